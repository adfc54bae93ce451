/*
 * Groups five named MonthWageBean entries with an open-ended others list, all through getter and
 * setter pairs. firstDeductionTotal and secondDeductionTotal are stored values, not sums of the
 * other fields, so changing an entry leaves them unchanged. Fields have package access, so
 * same-package code may set them without the setters.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this object writes each non-null MonthWageBean and the others list, so those objects
 * must be serializable when it is written.
 */
public class DeductionsBean implements Serializable {

    MonthWageBean incomeTax;//个税
    MonthWageBean firstDeductionTotal;//第一部分， 扣款合计
    MonthWageBean selfGjj;//公积金
    MonthWageBean selfSb;//社保

    List<MonthWageBean> others;
    MonthWageBean secondDeductionTotal;//第二部分， 扣款合计

    public MonthWageBean getIncomeTax() {
        return incomeTax;
    }

    public void setIncomeTax(MonthWageBean incomeTax) {
        this.incomeTax = incomeTax;
    }

    public MonthWageBean getFirstDeductionTotal() {
        return firstDeductionTotal;
    }

    public void setFirstDeductionTotal(MonthWageBean firstDeductionTotal) {
        this.firstDeductionTotal = firstDeductionTotal;
    }

    public MonthWageBean getSelfGjj() {
        return selfGjj;
    }

    public void setSelfGjj(MonthWageBean selfGjj) {
        this.selfGjj = selfGjj;
    }

    public MonthWageBean getSelfSb() {
        return selfSb;
    }

    public void setSelfSb(MonthWageBean selfSb) {
        this.selfSb = selfSb;
    }

    public List<MonthWageBean> getOthers() {
        return others;
    }

    public void setOthers(List<MonthWageBean> others) {
        this.others = others;
    }

    public MonthWageBean getSecondDeductionTotal() {
        return secondDeductionTotal;
    }

    public void setSecondDeductionTotal(MonthWageBean secondDeductionTotal) {
        this.secondDeductionTotal = secondDeductionTotal;
    }
}
