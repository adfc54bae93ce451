/*
 * Holds one row of values as plain fields. The class performs no calculation, so whatever fills it
 * decides the values and their rounding.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * 房贷计算器-每期还款明细
 */
public class CaculateListBean implements Serializable {

    private int qs;
    /**
     * These four amounts are doubles, so they keep fractions but carry binary rounding error.
     * Format them before display instead of comparing them for exact equality.
     */
    private double yg;
    private double ygbj;
    private double yglx;
    private double sy;
    /**
     * yearInt and yeartag are separate int fields, both 0 until set.
     */
    private int yearInt;
    private int yeartag;

    public int getQs() {
        return qs;
    }

    public void setQs(int qs) {
        this.qs = qs;
    }

    public double getYg() {
        return yg;
    }

    public void setYg(double yg) {
        this.yg = yg;
    }

    public double getYgbj() {
        return ygbj;
    }

    public void setYgbj(double ygbj) {
        this.ygbj = ygbj;
    }

    public double getYglx() {
        return yglx;
    }

    public void setYglx(double yglx) {
        this.yglx = yglx;
    }

    public double getSy() {
        return sy;
    }

    public void setSy(double sy) {
        this.sy = sy;
    }

    public int getYearInt() {
        return yearInt;
    }

    public void setYearInt(int yearInt) {
        this.yearInt = yearInt;
    }

    public int getYeartag() {
        return yeartag;
    }

    public void setYeartag(int yeartag) {
        this.yeartag = yeartag;
    }
}
