/*
 * Bundles five independent lists of CalculatorConfigBean entries, one per named category, with
 * plain getters and setters and no logic linking the lists. Unlike most beans in this package, it
 * does not implement Serializable.
 */
package com.rallevel.yzg.bean;

import java.util.List;

/**
 * 贷款计算器-配置
 */

public class CalculatorConfigAllBean {
    /**
     * Each list stays null until its setter runs, and iterating an unset list throws
     * NullPointerException, so readers must check for null first.
     */
    private List<CalculatorConfigBean> gjjRate;
    private List<CalculatorConfigBean> syRate;
    private List<CalculatorConfigBean> fczYears;
    private List<CalculatorConfigBean> ajYears;
    private List<CalculatorConfigBean> dkRatio;

    public List<CalculatorConfigBean> getGjjRate() {
        return gjjRate;
    }

    public void setGjjRate(List<CalculatorConfigBean> gjjRate) {
        this.gjjRate = gjjRate;
    }

    public List<CalculatorConfigBean> getSyRate() {
        return syRate;
    }

    public void setSyRate(List<CalculatorConfigBean> syRate) {
        this.syRate = syRate;
    }

    public List<CalculatorConfigBean> getFczYears() {
        return fczYears;
    }

    public void setFczYears(List<CalculatorConfigBean> fczYears) {
        this.fczYears = fczYears;
    }

    public List<CalculatorConfigBean> getAjYears() {
        return ajYears;
    }

    public void setAjYears(List<CalculatorConfigBean> ajYears) {
        this.ajYears = ajYears;
    }

    public List<CalculatorConfigBean> getDkRatio() {
        return dkRatio;
    }

    public void setDkRatio(List<CalculatorConfigBean> dkRatio) {
        this.dkRatio = dkRatio;
    }
}
