/*
 * Describes a department search hit with its id, short name, employee count, navigation path and a
 * selection flag.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 联系人搜索-部门
 */
public class ContactSearchDeptListBean implements Serializable {

    private String id;
    private String deptShortName;
    /**
     * empNum is text, so a count must be parsed before arithmetic or numeric sorting.
     */
    private String empNum;
    /**
     * navigation holds the path as ContactSearchDeptBean levels. It is stored and returned by
     * reference and is null until set.
     */
    private List<ContactSearchDeptBean> navigation;
    /**
     * checkTag is a primitive and starts as false, so a new hit is unselected.
     */
    private boolean checkTag;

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

    public String getEmpNum() {
        return empNum;
    }

    public void setEmpNum(String empNum) {
        this.empNum = empNum;
    }

    public List<ContactSearchDeptBean> getNavigation() {
        return navigation;
    }

    public void setNavigation(List<ContactSearchDeptBean> navigation) {
        this.navigation = navigation;
    }

    public boolean isCheckTag() {
        return checkTag;
    }

    public void setCheckTag(boolean checkTag) {
        this.checkTag = checkTag;
    }
}
