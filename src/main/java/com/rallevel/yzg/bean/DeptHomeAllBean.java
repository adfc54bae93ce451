/*
 * Holds two ContactBean lists, leader and emps, plus two OrganizationOneBean lists, navigation and
 * lowerLevel, for one department view.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Class: DeptHomeAllBean
 * Description:团队首页所有数据实体类
 */

public class DeptHomeAllBean implements Serializable{

    /**
     * The fields are public and also have getters and setters, so direct field writes and setter
     * calls change the same state, and either route can leave a list null.
     */
    public List<ContactBean> leader; //领导
    public List<ContactBean> emps;//员工

    /** 当前部门 */
    public List<OrganizationOneBean> navigation;
    public List<OrganizationOneBean> lowerLevel;

    public List<ContactBean> getLeader() {
        return leader;
    }

    public void setLeader(List<ContactBean> leader) {
        this.leader = leader;
    }

    public List<ContactBean> getEmps() {
        return emps;
    }

    public void setEmps(List<ContactBean> emps) {
        this.emps = emps;
    }

    public List<OrganizationOneBean> getNavigation() {
        return navigation;
    }

    public void setNavigation(List<OrganizationOneBean> navigation) {
        this.navigation = navigation;
    }

    public List<OrganizationOneBean> getLowerLevel() {
        return lowerLevel;
    }

    public void setLowerLevel(List<OrganizationOneBean> lowerLevel) {
        this.lowerLevel = lowerLevel;
    }
}
