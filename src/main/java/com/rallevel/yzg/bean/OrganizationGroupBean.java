package com.rallevel.yzg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 组织架构分组
 */
public class OrganizationGroupBean implements Serializable {

    private String name;
    private List<OrganizationOneBean> empGroup;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<OrganizationOneBean> getEmpGroup() {
        return empGroup;
    }

    public void setEmpGroup(List<OrganizationOneBean> empGroup) {
        this.empGroup = empGroup;
    }
}
