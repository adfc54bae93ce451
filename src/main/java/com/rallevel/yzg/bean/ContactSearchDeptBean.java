/*
 * One level of a department path: an id with its short name, both Strings that stay null until
 * set. ContactSearchDeptListBean keeps a list of these.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * 部门导航的一级
 */
public class ContactSearchDeptBean implements Serializable {

    private String id;
    private String deptShortName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeptShortName() {
        return deptShortName;
    }

    public void setDeptShortName(String deptShortName) {
        this.deptShortName = deptShortName;
    }
}
