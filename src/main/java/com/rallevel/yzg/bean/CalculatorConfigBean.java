/*
 * Pairs two text values with no further structure. Both stay null until set, and any number stored
 * in them must be parsed by the reader.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * 房贷计算器-配置项
 */
public class CalculatorConfigBean implements Serializable {

    private String value1;
    private String value2;

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }
}
