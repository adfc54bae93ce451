package com.rallevel.yzg.tools;

import static org.junit.Assert.assertEquals;

import com.rallevel.yzg.bean.CaculateListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CaculaterToolTest {

    private static final double FUND = 3.25 / 1200, BUSINESS = 4.9 / 1200;

    private static double principal(List<CaculateListBean> rows) {
        double sum = 0;
        for (CaculateListBean row : rows) {
            sum += row.getYgbj();
        }
        return sum;
    }

    @Test
    public void bothMethodsRepayTheWholeLoan() {
        // equal instalment: the same payment every month, principal rising, nothing left at the end
        List<CaculateListBean> bx = CaculaterTool.getmonthlistData(100, "20", "4.9");
        assertEquals(240, bx.size());
        assertEquals(6544.44, bx.get(239).getYg(), 0);
        assertEquals(2461.11, bx.get(0).getYgbj(), 0);
        assertEquals(1000000, principal(bx), 2);
        assertEquals(0, bx.get(239).getSy(), 1);
        assertEquals(57.07, CaculaterTool.syDebxCaculateLX(100, "20", "4.9"), 0.005);
        // equal principal: the same principal, interest falling with the balance
        List<CaculateListBean> bj = CaculaterTool.getBJmonthlistData(100, BUSINESS, 240);
        assertEquals(8250.00, bj.get(0).getYg(), 0);
        assertEquals(4183.68, bj.get(239).getYg(), 0);
        assertEquals(0, bj.get(239).getSy(), 0);
        // the year header: month 13 opens year 2
        assertEquals(1, bj.get(12).getYeartag(), 0);
        assertEquals(2, bj.get(12).getYearInt());
    }

    @Test
    public void aCombinedLoanPaysTheShorterPartOnlyForItsOwnMonths() {
        double fund = CaculaterTool.monthprovide(60, "10", "3.25"), business = CaculaterTool.monthprovide(150, "20", "4.9");
        // either part may be the shorter one
        List<CaculateListBean> shortFirst = CaculaterTool.getGoupbxMonthlistData(fund, 60, FUND, 120, business, 150, BUSINESS, 240);
        List<CaculateListBean> shortSecond = CaculaterTool.getGoupbxMonthlistData(business, 150, BUSINESS, 240, fund, 60, FUND, 120);
        for (List<CaculateListBean> bx : new List[]{shortFirst, shortSecond}) {
            assertEquals(240, bx.size());
            assertEquals(fund + business, bx.get(119).getYg(), 0.01);
            assertEquals(business, bx.get(120).getYg(), 0.01);
            assertEquals(2100000, principal(bx), 5);
        }
        List<CaculateListBean> bjShortFirst = CaculaterTool.getGoupbjMonthlistData(60, FUND, 120, 150, BUSINESS, 240);
        List<CaculateListBean> bjShortSecond = CaculaterTool.getGoupbjMonthlistData(150, BUSINESS, 240, 60, FUND, 120);
        for (List<CaculateListBean> bj : new List[]{bjShortFirst, bjShortSecond}) {
            assertEquals(11250.00, bj.get(119).getYgbj(), 0);
            assertEquals(6250.00, bj.get(120).getYgbj(), 0);
            assertEquals(2100000, principal(bj), 5);
        }
    }
}
