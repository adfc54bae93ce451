/*
 * Tests user 10003's payslip screen: the password gate opens the current month, and the month
 * picker switches the figures. May's net 10319.30 is 12600.50 paid minus 2281.20 deducted, and the
 * year so far, 18293.80, is April's 7974.50 plus that net. In June, 9000.00 minus 1805.00 gives
 * 7195.00, 上月实发 shows May's 10319.30, and the year reaches 18293.80 + 7195.00 = 25488.80.
 */
package com.rallevel.yzg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.yzg.App;
import com.rallevel.yzg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SalaryTest {

    @Test
    public void theGateOpensTheMonthsPayslipAndThePickerTurnsTheMonth() throws Exception {
        // The returned Backend is not needed here, because only the screens are checked.
        App.backend();
        Activity main = App.login("10003", "abc12345");
        App.click(main, R.id.radioApplication);
        // the Applications tab opens the "salary" module this way (AppModuleAdapter)
        CommonUtils.changeActivity(main, AuthenticationActivity.class, null);
        Activity gate = App.follow(main);

        // The gate asks for the login password again, and the right one leads to SalaryActivity.
        App.type(gate, R.id.authentication_input_ed, "abc12345");
        App.click(gate, R.id.authentication_input_bt);
        Activity salary = App.follow(gate);

        assertTrue(salary instanceof SalaryActivity);
        // May 2017: 12600.50 paid, 2281.20 deducted; April's net 7974.50; the year so far 18293.80
        List<String> may = App.texts(salary);
        assertTrue(may.containsAll(Arrays.asList("固定工资", "8000.00", "4100.5", "12600.50", "781.20", "100.0",
                "2281.20", "上月实发", "7974.50", "10319.30", "含4月提成", "18293.80")));

        App.click(salary, R.id.monthwages_choicemonth_rel);
        // The picker opens on the month shown, 2017 and 5, and App.pick then chooses June.
        assertEquals(Arrays.asList("2017", "5"), App.dialogTexts().subList(0, 2));
        App.pick(2017, 6);

        List<String> june = App.texts(salary);
        assertTrue(june.containsAll(Arrays.asList("2017年6月", "8500.00", "9000.00", "1805.00", "10319.30", "7195.00", "25488.80")));
        // June has no other items or remark: May's are not left standing
        assertFalse(june.contains("4100.5") || june.contains("含4月提成"));

        // March has no payslip: none of June's figures stay below it
        App.click(salary, R.id.monthwages_choicemonth_rel);
        // A month with no payslip shows its title but clears the previous month's figures.
        App.pick(2017, 3);
        List<String> march = App.texts(salary);
        assertTrue(march.contains("2017年3月"));
        assertFalse(march.contains("8500.00") || march.contains("7195.00"));
    }
}
