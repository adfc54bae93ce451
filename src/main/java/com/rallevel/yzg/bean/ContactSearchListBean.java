/*
 * Holds the result of a keyword contact search split into three lists: ContactSearchDeptListBean
 * entries in deptList and two separate ContactBean lists.
 */
package com.rallevel.yzg.bean;

import java.util.List;

/**
 * 联系人关键字搜索
 */

public class ContactSearchListBean {
    private List<ContactSearchDeptListBean> deptList; //部门
    /**
     * empList and jobEmpList share the ContactBean type but are filled and read independently, and
     * each stays null until its setter runs.
     */
    private List<ContactBean> empList;//员工
    private List<ContactBean> jobEmpList;//兼岗搜索结果

    public List<ContactSearchDeptListBean> getDeptList() {
        return deptList;
    }

    public void setDeptList(List<ContactSearchDeptListBean> deptList) {
        this.deptList = deptList;
    }

    public List<ContactBean> getEmpList() {
        return empList;
    }

    public void setEmpList(List<ContactBean> empList) {
        this.empList = empList;
    }

    public List<ContactBean> getJobEmpList() {
        return jobEmpList;
    }

    public void setJobEmpList(List<ContactBean> jobEmpList) {
        this.jobEmpList = jobEmpList;
    }
}
