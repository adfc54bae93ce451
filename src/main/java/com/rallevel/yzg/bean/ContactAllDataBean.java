/*
 * Carries a list of ContactBean entries, two lists of ContactGroupBean entries and three integer
 * counts. The counts are stored separately from the lists, so nothing keeps imNum or groupNum
 * equal to any list's size.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录首页数据
 */

public class ContactAllDataBean implements Serializable{
    /**
     * The three list fields have package access and stay null until set, while the int counts read
     * 0 by default, so the explicit 0 on empNum changes nothing.
     */
    List<ContactBean> myTeam;//我的通讯录
    List<ContactGroupBean> myGroup;//群
    List<ContactGroupBean> alwaysContact;//常联系人
    private int imNum;//联系人数量
    private int groupNum;//群数量
    private int empNum = 0;//员工数量

    public List<ContactGroupBean> getAlwaysContact() {
        return alwaysContact;
    }

    public void setAlwaysContact(List<ContactGroupBean> alwaysContact) {
        this.alwaysContact = alwaysContact;
    }

    public int getImNum() {
        return imNum;
    }

    public void setImNum(int imNum) {
        this.imNum = imNum;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public int getEmpNum() {
        return empNum;
    }

    public void setEmpNum(int empNum) {
        this.empNum = empNum;
    }

    public List<ContactBean> getMyTeam() {
        return myTeam;
    }

    public void setMyTeam(List<ContactBean> myTeam) {
        this.myTeam = myTeam;
    }

    public List<ContactGroupBean> getMyGroup() {
        return myGroup;
    }

    public void setMyGroup(List<ContactGroupBean> myGroup) {
        this.myGroup = myGroup;
    }
}
