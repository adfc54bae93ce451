/*
 * Assembles an organization view from four OrganizationOneBean lists and a single leader
 * ContactBean. The fields are public and also have getters and setters, so direct writes and
 * setter calls change the same state.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录——组织架构
 */

public class OrganizationAllBean implements Serializable{

    /** 合并公司 */
    public List<OrganizationOneBean> mergerCompanys;
    /** 片区公司 */
    public List<OrganizationOneBean> areaCompanys;
    /** 我的部门 */
    public List<OrganizationOneBean> myDepts;
    /** 其他部门---抽屉*/
    public List<OrganizationOneBean> otherDepts;

    /** 领导-我的上级*/
    public ContactBean leader;

    /**
     * Every list and leader stays null until assigned. leader holds one ContactBean rather than a
     * list, so an absent leader is null rather than empty, and code reading the lists must check
     * each for null before iterating.
     */
    public List<OrganizationOneBean> getAreaCompanys() {
        return areaCompanys;
    }

    public void setAreaCompanys(List<OrganizationOneBean> areaCompanys) {
        this.areaCompanys = areaCompanys;
    }

    public List<OrganizationOneBean> getMergerCompanys() {
        return mergerCompanys;
    }

    public void setMergerCompanys(List<OrganizationOneBean> mergerCompanys) {
        this.mergerCompanys = mergerCompanys;
    }

    public List<OrganizationOneBean> getMyDepts() {
        return myDepts;
    }

    public void setMyDepts(List<OrganizationOneBean> myDepts) {
        this.myDepts = myDepts;
    }

    public List<OrganizationOneBean> getOtherDepts() {
        return otherDepts;
    }

    public void setOtherDepts(List<OrganizationOneBean> otherDepts) {
        this.otherDepts = otherDepts;
    }

    public ContactBean getLeader() {
        return leader;
    }

    public void setLeader(ContactBean leader) {
        this.leader = leader;
    }
}
