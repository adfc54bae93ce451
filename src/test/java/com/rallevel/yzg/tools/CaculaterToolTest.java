/*
 * Checks both the equal-payment and the equal-principal schedules of a combined loan whose shorter
 * part is passed second.
 */
package com.rallevel.yzg.tools;

import static org.junit.Assert.assertEquals;

import com.rallevel.yzg.bean.CaculateListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CaculaterToolTest {

    /**
     * Monthly rates: the yearly percentages divided by 12 months and by 100.
     */
    private static final double FUND = 3.25 / 1200, BUSINESS = 4.9 / 1200;

    private static double principal(List<CaculateListBean> rows) {
        double sum = 0;
        for (CaculateListBean row : rows) {
            sum += row.getYgbj();
        }
        return sum;
    }

    @Test
    public void aCombinedLoanWithTheShorterPartSecondPaysItOnlyForItsOwnMonths() {
        double fund = CaculaterTool.monthprovide(60, "10", "3.25"), business = CaculaterTool.monthprovide(150, "20", "4.9");
        // the shorter part given second
        List<CaculateListBean> bx = CaculaterTool.getGoupbxMonthlistData(business, 150, BUSINESS, 240, fund, 60, FUND, 120);
        assertEquals(240, bx.size());
        assertEquals(fund + business, bx.get(119).getYg(), 0.01);
        assertEquals(business, bx.get(120).getYg(), 0.01);
        assertEquals(2100000, principal(bx), 5);
        // For equal principal, 1,500,000 over 240 months is 6250 and 600,000 over 120 is 5000. So
        // month 120 pays 11250 and month 121 only 6250, and the parts total 2,100,000.
        List<CaculateListBean> bj = CaculaterTool.getGoupbjMonthlistData(150, BUSINESS, 240, 60, FUND, 120);
        assertEquals(11250.00, bj.get(119).getYgbj(), 0);
        assertEquals(6250.00, bj.get(120).getYgbj(), 0);
        assertEquals(2100000, principal(bj), 5);
    }
}
