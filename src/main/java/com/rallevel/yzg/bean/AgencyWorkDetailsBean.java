/*
 * Carries a subject string and a primitive long creation time, which reads 0 until set, through
 * plain getter and setter pairs.
 */
package com.rallevel.yzg.bean;

public class AgencyWorkDetailsBean {
    private long createdTime;
    private String fldsubject;

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setFldsubject(String fldsubject) {
        this.fldsubject = fldsubject;
    }

    public String getFldsubject() {
        return fldsubject;
    }
}
