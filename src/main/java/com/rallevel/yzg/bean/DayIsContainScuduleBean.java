/*
 * Pairs a date with a flag, both as text, so checks on either compare strings; the class does no
 * date parsing.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * 某天是否有日程
 */
public class DayIsContainScuduleBean implements Serializable {

    private String date;
    private String flag;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
