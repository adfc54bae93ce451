/*
 * Pairs two FirstSalaryBean records, firstSalary and secondSalary, with plain accessors; unlike
 * the record type, this holder does not implement Serializable.
 */
package com.rallevel.yzg.bean;

public class MonthWagesAllBean {

    FirstSalaryBean firstSalary;
    FirstSalaryBean secondSalary;

    public FirstSalaryBean getFirstSalary() {
        return firstSalary;
    }

    public void setFirstSalary(FirstSalaryBean firstSalary) {
        this.firstSalary = firstSalary;
    }

    public FirstSalaryBean getSecondSalary() {
        return secondSalary;
    }

    public void setSecondSalary(FirstSalaryBean secondSalary) {
        this.secondSalary = secondSalary;
    }
}
