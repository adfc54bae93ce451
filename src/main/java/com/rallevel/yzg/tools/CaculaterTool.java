/*
 * Computes loan repayment figures for equal monthly payments and for equal principal, for one loan
 * or two combined. String-taking methods parse a year count and an annual percent rate, deriving
 * periods = years × 12 and monthly rate = percent ÷ 1200; double-taking methods expect those
 * already derived. The list builders emit one CaculateListBean per period holding period number,
 * month in year, year, payment, principal, interest and balance. All methods are static with no
 * shared state, rounding half-up to two decimals through mul, div and getvalueNumber. Schedule
 * methods scale the loan amount by 10000; the interest and total methods use it as passed.
 */
package com.rallevel.yzg.tools;

import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.bean.CaculateListBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CaculaterTool {

    /**
     * Multiplies the total by the ratio read as tenths, so totalValue "150" with loanratioStr "7"
     * gives 150 × 0.7 = 105.0. The result is not rounded, and an unparseable string throws
     * NumberFormatException.
     */
    public static double syDebxCaculateTotal(String totalValue, String loanratioStr) {
        Double debxdktotal = Double.parseDouble(totalValue);//总价
        Double loanratio = Double.parseDouble(loanratioStr);//按揭贷款成数
        loanratio = loanratio / 10;
        Double sydemecaltotal = mul(debxdktotal, loanratio);

        return sydemecaltotal;
    }

    /**
     * Total interest under equal monthly payments, n·P·r·(1+r)^n ÷ ((1+r)^n − 1) − P, with n =
     * years × 12 and r = percent ÷ 1200. For dktotal 12, years "1", rate "12": r = 0.01, (1.01)^12
     * ≈ 1.126825, the quotient ≈ 12.7943 is cut to 12.79 by div, and subtracting 12 leaves 0.79.
     */
    public static double syDebxCaculateLX(double dktotal, String ajyears, String dkrates) {
        //首页利息
        Double ajyearsDouble = Double.parseDouble(ajyears);
        LogUtils.d("按揭年限", "ajyearsDouble===》" + ajyearsDouble);
        Double dkratesDouble = Double.parseDouble(dkrates);
        LogUtils.d("贷款利率", "dkratesDouble===》" + dkratesDouble);
        Double dkperiodsDouble = ajyearsDouble * 12;
        LogUtils.d("贷款期数", "dkperiodsDouble===》" + dkperiodsDouble);
        Double monthdkratesDouble = dkratesDouble / 1200;
        LogUtils.d("月利率", "monthdkratesDouble===》" + monthdkratesDouble);
        // payrate1 is built as n·P·r·(1+r)^n in steps through mul, and payrate2 is the growth
        // factor minus one.
        Double payrate1 = mul(dktotal, dkperiodsDouble);
        payrate1 = mul(payrate1, monthdkratesDouble);
        payrate1 = mul(payrate1, Math.pow((1 + monthdkratesDouble), dkperiodsDouble));
        LogUtils.d("payrate1", "payrate1===》" + payrate1);
        Double payrate2 = Math.pow((1 + monthdkratesDouble), dkperiodsDouble) - 1;
        LogUtils.d("payrate2", "payrate2===》" + payrate2);
        // div rounds the full repayment to cents before the principal is subtracted, so the
        // interest inherits that rounding. A zero rate makes payrate2 zero and div throws
        // ArithmeticException.
        Double payrate = (div(payrate1, payrate2, 2) - dktotal);
        LogUtils.d("支付利息3", "支付利息3===》" + payrate);

        // The subtraction is done in double, so 12.79 − 12 can come out as 0.78999…; this rounding
        // restores 0.79.
        double f1 = new BigDecimal(payrate).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        return f1;
    }

    /**
     * Same computation as syDebxCaculateLX without subtracting the principal, so it returns the
     * whole repayment, n times the monthly payment; the example there gives 12.79.
     */
    public static double syDebxCaculatealltotoal(double dktotal, String ajyears, String dkrates) {
        Double ajyearsDouble = Double.parseDouble(ajyears);
        LogUtils.d("按揭年限", "ajyearsDouble===》" + ajyearsDouble);
        Double dkratesDouble = Double.parseDouble(dkrates);
        LogUtils.d("贷款利率", "dkratesDouble===》" + dkratesDouble);
        Double dkperiodsDouble = ajyearsDouble * 12;
        LogUtils.d("贷款期数", "dkperiodsDouble===》" + dkperiodsDouble);
        Double monthdkratesDouble = dkratesDouble / 1200;
        LogUtils.d("月利率", "monthdkratesDouble===》" + monthdkratesDouble);
        Double payrate1 = mul(dktotal, dkperiodsDouble);
        payrate1 = mul(payrate1, monthdkratesDouble);
        payrate1 = mul(payrate1, Math.pow((1 + monthdkratesDouble), dkperiodsDouble));
        LogUtils.d("payrate1", "payrate1===》" + payrate1);
        Double payrate2 = Math.pow((1 + monthdkratesDouble), dkperiodsDouble) - 1;
        LogUtils.d("payrate2", "payrate2===》" + payrate2);
        Double payrate = (div(payrate1, payrate2, 2));
        LogUtils.d("支付利息3", "支付利息3===》" + payrate);

        double f1 = new BigDecimal(payrate).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        return f1;
    }

    /**
     * Returns 10000 × datotoal × monthly rate ÷ periods, which is the step by which each
     * equal-principal payment in getBJmonthlistData falls from one period to the next. With
     * datotoal 100, years "10", rate "6": r = 0.005, 120 periods, 0.005 × 100 ÷ 120 × 10000 ≈
     * 41.67.
     */
    public static double monthDelet(double datotoal, String ajyears, String dkrates) {
//        月递增额＝总价（万元）×年递增比例÷贷款期数×10000

        //贷款总额(万元)
        //按揭年限（年）
        Double ajyearsDouble = Double.parseDouble(ajyears);
        LogUtils.d("按揭年限", "ajyearsDouble===》" + ajyearsDouble);
        //贷款年利率（%）
        Double dkratesDouble = Double.parseDouble(dkrates);
        LogUtils.d("贷款利率", "dkratesDouble===》" + dkratesDouble);
        //贷款期数
        Double dkperiodsDouble = ajyearsDouble * 12;
        LogUtils.d("贷款期数", "dkperiodsDouble===》" + dkperiodsDouble);
        //月利率
        Double monthdkratesDouble = dkratesDouble / 1200;
        double monthdeletDouble = (monthdkratesDouble * datotoal / dkperiodsDouble) * 10000;
        double f1 = new BigDecimal(monthdeletDouble).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        return f1;

    }


    /**
     * Builds the equal-monthly-payment schedule, one row per period, for a loan amount C scaled by
     * 10000. Each row takes the fixed payment from monthprovide, the principal from monthproBJ,
     * the interest as payment minus principal, and the balance from lastMoney, all evaluated for
     * period i + 1.
     */
    public static List<CaculateListBean> getmonthlistData(double C, String ajyears, String dkrates) {
        List<CaculateListBean> caculateList = null;
        //月供

        int ajyearsInt = Integer.parseInt(ajyears);
        // The year count was parsed with Integer.parseInt, so "10.5" throws NumberFormatException
        // here while the Double-parsing methods accept it; the loop below runs exactly years × 12
        // times.
        int dkperiodsInt = ajyearsInt * 12;
        Double dkratesDouble = Double.parseDouble(dkrates);
        Double monthdkratesDouble = dkratesDouble / 1200;

        caculateList = new ArrayList<>();
        CaculateListBean caculatelistbean;
        int n = 1;
        for (int i = 0; i < dkperiodsInt; i++) {
            caculatelistbean = new CaculateListBean();
            // yeartag cycles 1..12. n is raised on the row where yeartag reaches 12, and that row
            // still stores the previous n.
            int yearInt = (i + 1) % 12;
            if (yearInt == 0) {
                yearInt = 12;
                n += 1;
            }
            // For example row i = 11 stores yeartag 12 with year 1, and row i = 12 stores yeartag
            // 1 with year 2.
            caculatelistbean.setYeartag(yearInt);
            caculatelistbean.setQs(i + 1);
            caculatelistbean.setYearInt(yearInt == 12 ? n - 1 : n);

            // The payment does not depend on i, so every row repeats the same monthprovide result.
            double b = monthprovide(C, ajyears, dkrates);//月供
            caculatelistbean.setYg(b);
            double ygbj = monthproBJ(b, C, ajyears, dkrates, i + 1);
            caculatelistbean.setYgbj(ygbj);//月供本金；
            // Interest is the rounded payment minus the rounded principal, rounded again to clear
            // double residue; in the monthprovide example the first row gives 888.49 − 788.49 =
            // 100.00.
            double ygbj1 = b - ygbj;
            LogUtils.d("月供利息", "monthproLX===>" + ygbj1);
            ygbj1 = new BigDecimal(ygbj1).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            DecimalFormat df = new DecimalFormat("#.00");
            df.format(ygbj1);
            caculatelistbean.setYglx(ygbj1);
            // Because b is already rounded, the last row's balance need not be exactly zero; in
            // the monthprovide example period 12 yields about −0.03.
            double sy = lastMoney(b, C, ajyears, dkrates, i + 1);
            LogUtils.d("lastMoney", "lastMoney===>" + sy);
            caculatelistbean.setSy(sy);

            caculateList.add(caculatelistbean);

        }
        return caculateList;

    }

    /**
     * Fixed payment 10000·C·e·(1+e)^d ÷ ((1+e)^d − 1), with d = years × 12 and e = percent ÷ 1200.
     * For C 1, years "1", rate "12": e = 0.01, 100 × 1.126825 ÷ 0.126825 ≈ 888.4879, rounded to
     * 888.49. A zero rate gives 0 ÷ 0 = NaN, which the BigDecimal constructor rejects with
     * NumberFormatException.
     */
    public static double monthprovide(double C, String ajyears, String dkrates) {
        Double ajyearsDouble = Double.parseDouble(ajyears);
        Double dkratesDouble = Double.parseDouble(dkrates);
        Double d = ajyearsDouble * 12;
        Double e = dkratesDouble / 1200;
        double b = (C * 10000 * e * Math.pow((1 + e), d) / (Math.pow((1 + e), d) - 1));


        LogUtils.d("月供", "b===》" + b);

        double f1 = new BigDecimal(b).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        LogUtils.d("月供", "monthdeprovide===》" + f1);
        return f1;
    }

    /**
     * Principal part of payment n, counted from 1: the first period's principal b − 10000·C·e
     * grows by the factor (1+e) each period. With b 888.49, C 1, rate "12": n 1 gives 788.49 and n
     * 2 gives 796.37.
     */
    public static double monthproBJ(double b, double C, String ajyears, String dkrates, int n) {
        Double ajyearsDouble = Double.parseDouble(ajyears);
        Double dkratesDouble = Double.parseDouble(dkrates);
        Double e = dkratesDouble / 1200;
        double ygbj = ((b - 10000 * C * e) * (Math.pow((1 + e), n - 1)));
        LogUtils.d("monthproBJ", "monthproBJ===》" + ygbj);
        double f1 = new BigDecimal(ygbj).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        LogUtils.d("月供本金", "monthproBJ===》" + ygbj);
        LogUtils.d("月供本金", "f1===》" + f1);
        return f1;
    }

    /**
     * Balance after n payments: the amount minus the principal repaid so far, summed as a
     * geometric series of the first principal part. With b 888.49, C 1, rate "12", n 1: 10000 −
     * 788.49 = 9211.51. A zero rate divides 0 by e = 0, and the resulting NaN is rejected by the
     * BigDecimal constructor.
     */
    public static double lastMoney(double b, double C, String ajyears, String dkrates, int n) {
        Double ajyearsDouble = Double.parseDouble(ajyears);
        Double dkratesDouble = Double.parseDouble(dkrates);
        Double e = dkratesDouble / 1200;
        double daline79 = (10000 * C) - ((b - 10000 * C * e) * (Math.pow((1 + e), n) - 1) / e);
        LogUtils.d("lastMoney", "lastMoney===》" + daline79);

        double f1 = new BigDecimal(daline79).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return f1;
    }


    /**
     * 首页等额本金的方法
     */
    public static List<CaculateListBean> getBJmonthlistData(double C, double e, double d) {
        // Equal-principal schedule where e is the monthly rate and d the period count, both
        // already derived; the loop runs while i < d, so a fractional d adds one more row. Each
        // row repays 10000·C/d of principal plus interest on the balance left before it,
        // 10000·C·e·(d−i)/d.
        LogUtils.d("等额本金", "C==》" + C);
        LogUtils.d("等额本金", "e==》" + e);
        LogUtils.d("等额本金", "d==》" + d);
        List<CaculateListBean> bjcaculateList = null;
        //一个月的月供
        double debj_yg;
        bjcaculateList = new ArrayList<>();
        CaculateListBean caculatelistbean;

        int n = 1;
        for (int i = 0; i < d; i++) {
            caculatelistbean = new CaculateListBean();
            int yearInt = (i + 1) % 12;
            if (yearInt == 0) {
                n += 1;
                yearInt = 12;
            }
            caculatelistbean.setYeartag(yearInt);
            caculatelistbean.setQs(i + 1);
            caculatelistbean.setYearInt(yearInt == 12 ? n - 1 : n);

            // The payment is rounded from the unrounded sum, so it can differ by a cent from
            // principal plus interest: with C 1, e 0.005, d 120, row i = 1 stores payment 132.92,
            // principal 83.33 and interest 49.58.
            debj_yg = 10000 * C / d + 10000 * C * e * (d - i) / d;
            debj_yg = getvalueNumber(debj_yg, 2);
            caculatelistbean.setYg(debj_yg);
            LogUtils.d("等额本金", "月供==》" + caculatelistbean.getYg());

            double debj_ygbj = 10000 * C / d;
            debj_ygbj = getvalueNumber(debj_ygbj, 2);
            caculatelistbean.setYgbj(debj_ygbj);
            LogUtils.d("等额本金", "月供本金==》" + caculatelistbean);
            double debj_yglx = 10000 * C * e * (d - i) / d;
            debj_yglx = getvalueNumber(debj_yglx, 2);
            LogUtils.d("等额本金", "月供利息==》" + debj_yglx);
            caculatelistbean.setYglx(debj_yglx);

            // Balance after i + 1 payments; the row where i + 1 equals d gives 0.
            double debj_ygsy = (10000 * C) - (10000 * C * (i + 1) / d);
            debj_ygsy = getvalueNumber(debj_ygsy, 2);
            caculatelistbean.setSy(debj_ygsy);
            bjcaculateList.add(caculatelistbean);

        }
        return bjcaculateList;
    }

    /**
     * 首页组合贷计算月供的方法
     */
    public static List<CaculateListBean> getGoupbxMonthlistData(double b1, double C1, double e1, double d1, double b2, double C2, double e2, double d2) {

        // Combined equal-payment schedule for two loans: b is each loan's fixed payment, C its
        // amount scaled by 10000, e its monthly rate and d its period count. Each loan's
        // principal, interest and balance are computed inline by the monthproBJ and lastMoney
        // formulas with n = i + 1, and summed while both loans are active.
        LogUtils.d("getGoupbxMonthlistData", "b1==》" + b1);
        LogUtils.d("getGoupbxMonthlistData", "C1==》" + C1);
        LogUtils.d("getGoupbxMonthlistData", "e1==》" + e1);
        LogUtils.d("getGoupbxMonthlistData", "d1==》" + d1);

        LogUtils.d("getGoupbxMonthlistData", "b2==》" + b2);
        LogUtils.d("getGoupbxMonthlistData", "C2==》" + C2);
        LogUtils.d("getGoupbxMonthlistData", "e2==》" + e2);
        LogUtils.d("getGoupbxMonthlistData", "d2==》" + d2);

        List<CaculateListBean> bjcaculateList = null;
        double t;
        // t is the larger period count, so rows run to the end of the longer loan and the shorter
        // one drops out of later rows.
        if (d1 >= d2) {
            t = d1;
        } else {
            t = d2;
        }

        bjcaculateList = new ArrayList<>();
        CaculateListBean caculatelistbean;
        int n = 1;
        for (int i = 0; i < t; i++) {
            caculatelistbean = new CaculateListBean();
            // Like the other list builders, yeartag cycles 1..12.
            int yearInt = (i + 1) % 12;
            if (yearInt == 0) {
                n += 1;
                yearInt = 12;
            }
            caculatelistbean.setYeartag(yearInt);
            caculatelistbean.setYearInt(yearInt == 12 ? n - 1 : n);
            caculatelistbean.setQs(i + 1);

            // Here loan 2 is the longer or equal one and appears on every row. Loan 1 is added
            // only while i < d1.
            if (d1 <= d2) {
                LogUtils.d("d1<=d2", "d1<=d2==》");
                double s1 = b2;
                s1 = getvalueNumber(s1, 2);
                double ygbj1 = (b2 - 10000 * C2 * e2) * Math.pow((1 + e2), i);
                ygbj1 = getvalueNumber(ygbj1, 2);
                double yg1 = 0;
                LogUtils.d("等额本息", "月供本金==》" + yg1);
                yg1 = b2 - (b2 - 10000 * C2 * e2) * Math.pow((1 + e2), i);
                yg1 = getvalueNumber(yg1, 2);
                LogUtils.d("等额本息", "月供利息==》" + yg1);
                // With e2 zero this balance is NaN and getvalueNumber rejects it with
                // NumberFormatException; the same holds for loan 1's balances and the lastMoney
                // call with e1.
                double sy2 = 10000 * C2 - (b2 - 10000 * C2 * e2) * (Math.pow((1 + e2), i + 1) - 1) / e2;
                double sy3 = lastMoney(b1, C1, e1, i + 1);
                LogUtils.d("等额本息", "sy3==》" + sy3);
                LogUtils.d("等额本息", "ygsy2==》" + sy2);
                sy2 = getvalueNumber(sy2, 2);

                if (i < d1) {
                    LogUtils.d("i<=d1", "i<=d1==》");
                    double s = b1;
                    s = getvalueNumber(s, 2);
                    double d1Bj = (b1 - 10000 * C1 * e1) * Math.pow((1 + e1), i);
                    d1Bj = getvalueNumber(d1Bj, 2);

                    double d1Lx = b1 - (b1 - 10000 * C1 * e1) * Math.pow((1 + e1), i);
                    d1Lx = getvalueNumber(d1Lx, 2);
                    LogUtils.d("等额本息", "月供利息==》" + d1Lx);
                    double d1Sy = 10000 * C1 - (b1 - 10000 * C1 * e1) * (Math.pow((1 + e1), i + 1) - 1) / e1;//剩余
                    d1Sy = getvalueNumber(d1Sy, 2);
                    LogUtils.d("等额本息", "ygsy1==》" + d1Sy);
                    // These sums of separately rounded values are stored without a further
                    // getvalueNumber pass, unlike in getGoupbjMonthlistData, so they can carry
                    // double residue.
                    caculatelistbean.setYg(s + s1);
                    LogUtils.d("月供0801——s", "月供===》" + s);
                    LogUtils.d("月供0801——s1", "月供===》" + s1);

                    caculatelistbean.setYgbj(d1Bj + ygbj1);
                    caculatelistbean.setYglx(d1Lx + yg1);
                    caculatelistbean.setSy(d1Sy + sy2);

                } else {

                    caculatelistbean.setYg(s1);
                    LogUtils.d("月供0801——yg2", "月供===》" + s1);
                    caculatelistbean.setYgbj(ygbj1);
                    caculatelistbean.setYglx(yg1);
                    caculatelistbean.setSy(sy2);
                }

            } else {

                // Here loan 1 is the longer one and appears on every row. Loan 2 is added only
                // while i < d2.
                double s = b1;
                s = getvalueNumber(s, 2);
                double d1Bj = (b1 - 10000 * C1 * e1) * Math.pow((1 + e1), i);
                d1Bj = getvalueNumber(d1Bj, 2);
                double d1Lx = b1 - (b1 - 10000 * C1 * e1) * Math.pow((1 + e1), i);
                d1Lx = getvalueNumber(d1Lx, 2);
                LogUtils.d("d1>d2", "月供利息==》" + d1Lx);
                double d1Sy = 10000 * C1 - (b1 - 10000 * C1 * e1) * ((Math.pow((1 + e1), i + 1)) - 1) / e1;//剩余
                d1Sy = getvalueNumber(d1Sy, 2);
                LogUtils.d("d1>d2", "ygsy1==》" + d1Sy);

                if (i < d2) {
                    double s1 = b2;
                    s1 = getvalueNumber(s1, 2);
                    double ygbj1 = (b2 - 10000 * C2 * e2) * Math.pow((1 + e2), i);
                    ygbj1 = getvalueNumber(ygbj1, 2);
                    double yg1 = 0;

                    yg1 = b2 - (b2 - 10000 * C2 * e2) * Math.pow((1 + e2), i);
                    yg1 = getvalueNumber(yg1, 2);
                    LogUtils.d("等额本息", "月供利息==》" + yg1);
                    double sy2 = 10000 * C2 - (b2 - 10000 * C2 * e2) * (Math.pow((1 + e2), i + 1) - 1) / e2;
                    sy2 = getvalueNumber(sy2, 2);
                    LogUtils.d("d1>d2", "ygsy2==》" + sy2);
                    caculatelistbean.setYg(s + s1);
                    LogUtils.d("月供0801——1", "月供===》" + s);
                    LogUtils.d("月供0801——1", "月供===》" + s1);
                    caculatelistbean.setYgbj(d1Bj + ygbj1);
                    caculatelistbean.setYglx(d1Lx + yg1);
                    caculatelistbean.setSy(d1Sy + sy2);
                } else {
                    LogUtils.d("月供0801——3", "月供===》" + s);
                    caculatelistbean.setYg(s);
                    caculatelistbean.setYgbj(d1Bj);
                    caculatelistbean.setYglx(d1Lx);
                    caculatelistbean.setSy(d1Sy);
                }

            }
            bjcaculateList.add(caculatelistbean);
        }


        return bjcaculateList;
    }

    /**
     * 首页组合贷计算等额本金月供的方法
     */
    public static List<CaculateListBean> getGoupbjMonthlistData(double C1, double e1, double d1, double C2, double e2, double d2) {

        // Combined equal-principal schedule for two loans, each loan following the
        // getBJmonthlistData formulas, with rows running to the longer period count. Per-loan
        // figures are rounded, and their sums are rounded again through getvalueNumber.
        double t;
        if (d1 >= d2) {
            t = d1;
        } else {
            t = d2;
        }

        List<CaculateListBean> bjcaculateList = null;
        bjcaculateList = new ArrayList<>();
        CaculateListBean caculatelistbean;
        int n = 1;
        for (int i = 0; i < t; i++) {
            caculatelistbean = new CaculateListBean();
            int yearInt = (i + 1) % 12;
            if (yearInt == 0) {
                n += 1;
                yearInt = 12;
            }
            caculatelistbean.setYeartag(yearInt);
            caculatelistbean.setYearInt(yearInt == 12 ? n - 1 : n);
            caculatelistbean.setQs(i + 1);

            double debj1;
            double debj2;
            // In this branch debj1, d1Bj, d1Lx and d1Sy hold loan 2's figures from C2, e2 and d2,
            // while loan 1's figures sit in debj2, d1Bj1, d1Lx1 and d1Sy1; when d1 equals d2 both
            // loans appear on every row.
            if (d1 <= d2) {
                LogUtils.d("d1<=d2", "d1<=d2==》");
                debj1 = 10000 * C2 / d2 + 10000 * C2 * e2 * (d2 - i) / d2;
                debj1 = getvalueNumber(debj1, 2);
                double d1Bj = 10000 * C2 / d2;
                d1Bj = getvalueNumber(d1Bj, 2);

                double d1Lx = 10000 * C2 * e2 * (d2 - i) / d2;
                d1Lx = getvalueNumber(d1Lx, 2);
                double d1Sy = (10000 * C2) - (10000 * C2 * (i + 1) / d2);//剩余
                d1Sy = getvalueNumber(d1Sy, 2);
                if (i < d1) {
                    debj2 = 10000 * C1 / d1 + 10000 * C1 * e1 * (d1 - i) / d1;
                    debj2 = getvalueNumber(debj2, 2);
                    double d1Bj1 = 10000 * C1 / d1;
                    d1Bj1 = getvalueNumber(d1Bj1, 2);
                    double d1Lx1 = 10000 * C1 * e1 * (d1 - i) / d1;
                    d1Lx1 = getvalueNumber(d1Lx1, 2);
                    LogUtils.d("等额本金", "月供利息==》" + d1Lx1);
                    double d1Sy1 = (10000 * C1) - (10000 * C1 * (i + 1) / d1);//剩余
                    d1Sy1 = getvalueNumber(d1Sy1, 2);

                    double s = getvalueNumber((debj1 + debj2), 2);
                    double d1Bj2 = getvalueNumber((d1Bj1 + d1Bj), 2);
                    double d1Lx2 = getvalueNumber((d1Lx1 + d1Lx), 2);
                    double d1Sy2 = getvalueNumber((d1Sy1 + d1Sy), 2);

                    caculatelistbean.setYg(s);
                    caculatelistbean.setYgbj(d1Bj2);
                    caculatelistbean.setYglx(d1Lx2);
                    caculatelistbean.setSy(d1Sy2);
                } else {
                    caculatelistbean.setYg(debj1);//d1了就只有d2的月供
                    caculatelistbean.setYgbj(d1Bj);
                    caculatelistbean.setYglx(d1Lx);
                    caculatelistbean.setSy(d1Sy);


                }

            } else {
                // Here d1 > d2, so the names match their loan: debj1 and the d1 values are loan
                // 1's, and loan 2 joins only while i < d2.
                debj1 = 10000 * C1 / d1 + 10000 * C1 * e1 * (d1 - i) / d1;
                debj1 = getvalueNumber(debj1, 2);
                double d1Bj = 10000 * C1 / d1;
                d1Bj = getvalueNumber(d1Bj, 2);

                double d1Lx = 10000 * C1 * e1 * (d1 - i) / d1;
                d1Lx = getvalueNumber(d1Lx, 2);
                double d1Sy = (10000 * C1) - (10000 * C1 * (i + 1) / d1);//剩余
                d1Sy = getvalueNumber(d1Sy, 2);
                LogUtils.d("ygsy1", "ygsy1==》" + d1Sy);
                if (i < d2) {

                    debj2 = 10000 * C2 / d2 + 10000 * C2 * e2 * (d2 - i) / d2;
                    debj2 = getvalueNumber(debj2, 2);
                    double d2Bj = 10000 * C2 / d2;
                    d2Bj = getvalueNumber(d2Bj, 2);
                    double d2Lx = 10000 * C2 * e2 * (d2 - i) / d2;
                    d2Lx = getvalueNumber(d2Lx, 2);
                    double d2Sy = (10000 * C2) - (10000 * C2 * (i + 1) / d2);//剩余
                    d2Sy = getvalueNumber(d2Sy, 2);
                    LogUtils.d("ygsy2", "ygsy2==》" + d2Sy);

                    double s = getvalueNumber((debj1 + debj2), 2);
                    double d1Bj2 = getvalueNumber((d2Bj + d1Bj), 2);
                    double d1Lx2 = getvalueNumber((d1Lx + d2Lx), 2);
                    double d1Sy2 = getvalueNumber((d1Sy + d2Sy), 2);

                    caculatelistbean.setYg(s);
                    caculatelistbean.setYgbj(d1Bj2);
                    caculatelistbean.setYglx(d1Lx2);
                    caculatelistbean.setSy(d1Sy2);
                } else {
                    caculatelistbean.setYg(debj1);
                    caculatelistbean.setYgbj(d1Bj);
                    caculatelistbean.setYglx(d1Lx);
                    caculatelistbean.setSy(d1Sy);
                }
            }

            bjcaculateList.add(caculatelistbean);
        }

        return bjcaculateList;

    }


    /**
     * Same as syDebxCaculateLX but with the period count d and the monthly rate e passed directly;
     * the argument order is amount, periods, rate, so zhdCaculateLX(12, 12, 0.01) gives 0.79.
     */
    public static double zhdCaculateLX(double C, double d, double e) {
        //贷款期数
        LogUtils.d("贷款期数", "dkperiodsDouble===》" + d);
        //月利率
        LogUtils.d("月利率", "monthdkratesDouble===》" + e);
        Double payrate1 = mul(C, d);

        payrate1 = mul(payrate1, e);
        payrate1 = mul(payrate1, Math.pow((1 + e), d));
        LogUtils.d("payrate1", "payrate1===》" + payrate1);
        Double payrate2 = Math.pow((1 + e), d) - 1;
        LogUtils.d("payrate2", "payrate2===》" + payrate2);
        //可以支付的利息
        Double payrate = (div(payrate1, payrate2, 2) - C);
        LogUtils.d("支付利息3", "支付利息3===》" + payrate);

        double f1 = new BigDecimal(payrate).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        return f1;
    }

    /**
     * Overload of lastMoney taking the monthly rate directly; lastMoney(888.49, 1, 0.01, 1) gives
     * 9211.51.
     */
    public static double lastMoney(double b, double C, double e, int n) {
        double daline79 = (10000 * C) - ((b - 10000 * C * e) * (Math.pow((1 + e), n) - 1) / e);
        LogUtils.d("lastMoney", "lastMoney===》" + daline79);

        double f1 = new BigDecimal(daline79).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return f1;
    }

    //判断保留几位
    public static double getvalueNumber(double number, int a) {
        // Rounds half-up to a places from the exact binary value, so 2.675, stored as 2.67499…,
        // becomes 2.67. The "0.00" pattern then always yields two decimals whatever a is: a = 3
        // turns 1.23789 into 1.238 and then "1.24". Locale.US fixes the separator to '.', which
        // Double.parseDouble needs; NaN or infinite input throws NumberFormatException from
        // BigDecimal.
        double f1 = new BigDecimal(number).setScale(a, BigDecimal.ROUND_HALF_UP).doubleValue();
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

        String st = df.format(f1);
        return Double.parseDouble(st);
    }

    //精确的乘法运算
    public static double mul(double v1, double v2) {
        // Converts through Double.toString so the shortest decimal forms are multiplied: mul(0.1,
        // 0.2) returns 0.02, where plain double multiplication gives 0.020000000000000004. The
        // product is not rounded, and NaN or infinite arguments make the BigDecimal parse throw
        // NumberFormatException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    //精确的除法运算，scale为保留的小数位数
    public static double div(double v1, double v2, int scale) {
        // Divides the decimal forms of v1 and v2 and rounds half-up to scale places, so div(2, 3,
        // 2) = 0.67. A zero divisor throws ArithmeticException from BigDecimal.divide, and a
        // negative scale is refused before any division.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
