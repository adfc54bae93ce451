/*
 * Groups one MycompanyBean under mycompany, a list of MycompanyBean entries under favors, and a
 * selfName string, all through plain getters and setters with no checks. The favors list is stored
 * and returned as the same reference.
 */
package com.rallevel.yzg.bean;

import java.util.List;

public class SelfRelInvoiceBean {
    private MycompanyBean mycompany;

    public MycompanyBean getMycompany() {
        return mycompany;
    }

    public void setMycompany(MycompanyBean mycompany) {
        this.mycompany = mycompany;
    }

    public List<MycompanyBean> getFavors() {
        return favors;
    }

    public void setFavors(List<MycompanyBean> favors) {
        this.favors = favors;
    }

    private List<MycompanyBean> favors;

    public String getSelfName() {
        return selfName;
    }

    public void setSelfName(String selfName) {
        this.selfName = selfName;
    }

    private String selfName;
}
