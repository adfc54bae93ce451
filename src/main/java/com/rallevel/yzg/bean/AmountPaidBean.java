/*
 * Groups seven separately named MonthWageBean entries with an open-ended others list for any
 * further entries, all read and replaced through getter and setter pairs. The fields have package
 * access, so classes in the same package can read or replace them directly without the accessors.
 * firstPaidTotal and secondPaidTotal are plain stored fields, not computed from the other entries,
 * so changing another entry leaves them as they were.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes each non-null field, so any MonthWageBean and list stored here must be
 * serializable when the object is written.
 */
public class AmountPaidBean implements Serializable {

    MonthWageBean monthJj;
    MonthWageBean monthTc;
    MonthWageBean firstPaidTotal;
    MonthWageBean secondPaidTotal;
    MonthWageBean fixedSalary;//固定工资
    MonthWageBean lanchBz;//午餐保障
    MonthWageBean trafficBz;//交通保障

    List<MonthWageBean> others;

    public List<MonthWageBean> getOthers() {
        return others;
    }

    public void setOthers(List<MonthWageBean> others) {
        this.others = others;
    }

    public MonthWageBean getFixedSalary() {
        return fixedSalary;
    }

    public void setFixedSalary(MonthWageBean fixedSalary) {
        this.fixedSalary = fixedSalary;
    }

    public MonthWageBean getLanchBz() {
        return lanchBz;
    }

    public void setLanchBz(MonthWageBean lanchBz) {
        this.lanchBz = lanchBz;
    }

    public MonthWageBean getTrafficBz() {
        return trafficBz;
    }

    public void setTrafficBz(MonthWageBean trafficBz) {
        this.trafficBz = trafficBz;
    }

    public MonthWageBean getFirstPaidTotal() {
        return firstPaidTotal;
    }

    public void setFirstPaidTotal(MonthWageBean firstPaidTotal) {
        this.firstPaidTotal = firstPaidTotal;
    }

    public MonthWageBean getMonthJj() {
        return monthJj;
    }

    public void setMonthJj(MonthWageBean monthJj) {
        this.monthJj = monthJj;
    }

    public MonthWageBean getMonthTc() {
        return monthTc;
    }

    public void setMonthTc(MonthWageBean monthTc) {
        this.monthTc = monthTc;
    }

    public MonthWageBean getSecondPaidTotal() {
        return secondPaidTotal;
    }

    public void setSecondPaidTotal(MonthWageBean secondPaidTotal) {
        this.secondPaidTotal = secondPaidTotal;
    }
}
