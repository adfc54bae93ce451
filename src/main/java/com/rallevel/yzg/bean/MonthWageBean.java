package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * 工资项
 */
public class MonthWageBean implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
