/*
 * Combines three MonthWageBean figures, an issued-date string and a special-mark string with an
 * AmountPaidBean and a DeductionsBean into one salary record. MonthWagesAllBean holds two of
 * these, firstSalary and secondSalary, so the same structure serves both.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;

public class FirstSalaryBean implements Serializable{

    MonthWageBean lastMonth;    // 上月实发
    MonthWageBean thisMonth;    // 本月实发
    MonthWageBean totalIssued;// 累计实发
    /** 上月实发发放时间 */
    String issuedDate;
    /** 特殊标记 */
    String specialMark;
    /**
     * Both nested beans are Serializable themselves, so serializing this record carries their
     * contents along, including whatever MonthWageBean objects they hold.
     */
    AmountPaidBean amountPaid;
    DeductionsBean deductions;

    public String getSpecialMark() {
        return specialMark;
    }

    public void setSpecialMark(String specialMark) {
        this.specialMark = specialMark;
    }

    public AmountPaidBean getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(AmountPaidBean amountPaid) {
        this.amountPaid = amountPaid;
    }

    public DeductionsBean getDeductions() {
        return deductions;
    }

    public void setDeductions(DeductionsBean deductions) {
        this.deductions = deductions;
    }

    /**
     * issuedDate is a plain String, so no date parsing or validation happens here, and callers get
     * back exactly what was set.
     */
    public String getIssuedDate() {
        return issuedDate;
    }

    public void setIssuedDate(String issuedDate) {
        this.issuedDate = issuedDate;
    }

    public MonthWageBean getLastMonth() {
        return lastMonth;
    }

    public void setLastMonth(MonthWageBean lastMonth) {
        this.lastMonth = lastMonth;
    }

    public MonthWageBean getThisMonth() {
        return thisMonth;
    }

    public void setThisMonth(MonthWageBean thisMonth) {
        this.thisMonth = thisMonth;
    }

    public MonthWageBean getTotalIssued() {
        return totalIssued;
    }

    public void setTotalIssued(MonthWageBean totalIssued) {
        this.totalIssued = totalIssued;
    }
}
