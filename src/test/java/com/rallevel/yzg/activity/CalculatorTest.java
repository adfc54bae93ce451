/*
 * Exercises the mortgage calculator's four tabs: commercial, provident fund, combined loans and
 * taxes. Each test logs in, opens the calculator from the Applications tab, fills a page's fields
 * and submits. It then follows the result screen and compares its texts and schedule rows with
 * hand-worked figures. Validation is checked through the latest toast. Sharing is checked through
 * the screenshot file and the static ShareAction.sLastShare, which setUp clears. The last test
 * builds the tax result screen directly from an intent for several second-hand cases.
 */
package com.rallevel.yzg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.yzg.App;
import com.rallevel.yzg.BuildConfig;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.CalculatorPagviewAdapter;
import com.rallevel.yzg.bean.CaculateListBean;
import com.rallevel.yzg.bean.CalculatorConfigBean;
import com.rallevel.yzg.tools.MyChatView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    private Backend backend;
    private Activity calc;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        // Cleared so share() waits for this test's own share, not one left by an earlier test.
        ShareAction.sLastShare = null;
    }

    /** From the start to the Applications tab, then the "calculator" module as AppModuleAdapter opens it. */
    private void open() throws Exception {
        Activity main = App.login("10003", "abc12345");
        App.click(main, R.id.radioApplication);
        // Starts the calculator the way the module adapter does instead of tapping its tile, then
        // follows the started activity.
        CommonUtils.changeActivity(main, MortgageCalculatorActivity.class, new Bundle());
        calc = App.follow(main);
    }

    /** Taps a tab of the strip and returns its page. */
    private View page(String tab, int index) throws Exception {
        App.clickText(calc, tab);
        ViewPager pager = (ViewPager) calc.findViewById(R.id.calculator_viewpage);
        // Checks that the tab tap also moved the pager, so a wrong index fails here rather than on
        // a missing view.
        assertEquals(index, pager.getCurrentItem());
        return ((CalculatorPagviewAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static void tap(View page, int id) throws Exception {
        page.findViewById(id).performClick();
        // Clicks can queue work on the main looper; settle() runs it before the next check.
        App.settle();
    }

    private static void type(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    private static CaculateListBean row(Activity result, int page, int index) {
        ViewPager pager = (ViewPager) result.findViewById(R.id.loanresult_viewpage);
        // Takes the pager's child at the page position, so both result pages must be attached.
        // Page 0 holds the equal-installment schedule and page 1 the equal-principal one.
        View view = ((ViewGroup) pager).getChildAt(page);
        return (CaculateListBean) ((ListView) view.findViewById(R.id.equalprincipal_listview)).getAdapter().getItem(index);
    }

    private static void share(Activity result, int platform) throws Exception {
        App.click(result, R.id.view_right);
        App.dialogRoot().findViewById(platform).performClick();
        // The share is not recorded at once, so the test polls for it and then requires a
        // non-empty screenshot in external storage.
        App.waitUntil(() -> ShareAction.sLastShare != null);
        assertNotNull(ShareAction.sLastShare.getMedia());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "screenshot.png").length() > 0);
    }

    @Test
    public void theRatesComeFromTheServerAndTheKnowledgePageShowsThem() throws Exception {
        // Set before open() so the rate the calculator reads is this value.
        backend.db.getJSONObject("calculator").put("syRate", "5.15");
        open();
        assertTrue(App.texts(calc).containsAll(Arrays.asList("商业贷", "公积金贷", "组合贷", "税费计算")));
        assertTrue(App.texts(page("商业贷", 0)).contains("最新基准利率(5.15)%"));

        // the title's "房贷知识" opens this page in the web view (after a web ticket from AppApi)
        String url = ((MortgageCalculatorActivity) calc).caculateURL;
        // The knowledge URL is built from BASE_URL; fetching it checks that the page shows the
        // same 5.15 rate.
        assertEquals(BuildConfig.BASE_URL + "/api/pub/submessage/getFdKnowledge", url);
        assertTrue(App.fetch(url).contains("商业贷款基准利率 5.15%"));
    }

    @Test
    public void aBusinessLoanShowsBothSchedulesAndSharesTheScreenshot() throws Exception {
        open();
        View business = page("商业贷", 0);
        tap(business, R.id.businessloan_submitbt);
        assertEquals("房价总额不能为空", ShadowToast.getTextOfLatestToast());
        // An empty price only toasts: follow() returns the calculator itself, so nothing was
        // started.
        assertSame(calc, App.follow(calc));

        tap(business, R.id.loantotal_relay);
        type(business, R.id.loantotal_housevalue_editext, "100");
        tap(business, R.id.businessloan_submitbt);
        Activity result = App.follow(calc);

        assertTrue(result instanceof LoanResultActivity);
        // 100万, 20 years at 4.9%: 6544.44 a month, 57.07万 interest; equal principal 8250.00 first, 49.20万
        List<String> texts = App.texts(result);
        assertTrue(texts.containsAll(Arrays.asList("商业贷", "100.00  万元", "57.07 万元", "6544.44", "49.20  万元", "8250.00")));
        // Equal installment, month 1: interest is 1,000,000 × 4.9% / 12 = 4083.33, so principal is
        // 6544.44 − 4083.33 = 2461.11. Equal principal starts at 1,000,000 / 240 = 4166.67 plus
        // the same 4083.33 of interest, which gives 8250.00.
        assertEquals(2461.11, row(result, 0, 0).getYgbj(), 0);
        // Index 239 is month 240, the last one; equal-principal principal stays 4166.67 every
        // month, this one included.
        assertEquals(4166.67, row(result, 1, 239).getYgbj(), 0);

        share(result, R.id.LLSharedWXFriend);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.sLastShare.getPlatform());
        assertEquals("房贷计算器", ShareAction.sLastShare.getTitle());
    }

    @Test
    public void aProvidentFundLoanTakesTheFundRateAndThePickedTerm() throws Exception {
        open();
        View fund = page("公积金贷", 1);
        type(fund, R.id.hometotal_housevalue_editext, "300");
        tap(fund, R.id.hometotal_loanyears_relay);
        // Picks the second entry of the open picker, which the next assertion shows as 10年(120期).
        App.pick(1);
        // The fund page defaults to 7成 and shows the fund rate 3.25, not the commercial one.
        assertTrue(App.texts(fund).containsAll(Arrays.asList("7成", "最新基准利率(3.25)%", "10年(120期)")));
        tap(fund, R.id.businessloan_submitbt);
        Activity result = App.follow(calc);

        // 7成 of 300万 = 210万 over 120 months at 3.25%
        assertTrue(App.texts(result).containsAll(Arrays.asList("公积金贷", "210.00  万元", "120", "20521.00")));
    }

    @Test
    public void aCombinedLoanOfDifferentLengthsEndsTheShorterPartOnTime() throws Exception {
        open();
        View combo = page("组合贷", 2);
        type(combo, R.id.combination_housevalue_editext, "300");
        tap(combo, R.id.combination_submitbt);
        assertEquals("请输入商贷金额", ShadowToast.getTextOfLatestToast());

        // 210万 to borrow: 60万 from the fund over 10 years, the rest (150万) commercial over 20
        type(combo, R.id.accumulation_money_editext, "60");
        // The commercial amount is derived: 300 × 7成 = 210, minus 60 from the fund, leaves 150.
        assertEquals("150", ((TextView) combo.findViewById(R.id.businessloan_money_editext)).getText().toString());
        tap(combo, R.id.accumulation_loanyears_relay);
        // Second term entry for the fund part, 10 years, while the commercial part keeps 20, so
        // the result spans 240 months.
        App.pick(1);
        tap(combo, R.id.combination_submitbt);
        Activity result = App.follow(calc);

        assertTrue(result instanceof GroupLoanResultActivity);
        assertTrue(App.texts(result).containsAll(Arrays.asList("210.00  万元", "240")));
        // month 120 is the fund's last: both payments; month 121 only the commercial 9816.66
        assertEquals(9816.66 + 5863.14, row(result, 0, 119).getYg(), 0.01);
        assertEquals(9816.66, row(result, 0, 120).getYg(), 0.01);
        // Equal principal pays 150万 / 240 = 6250.00 and 60万 / 120 = 5000.00 a month; from index
        // 120 only the 6250.00 remains.
        assertEquals(6250.00 + 5000.00, row(result, 1, 119).getYgbj(), 0.01);
        assertEquals(6250.00, row(result, 1, 120).getYgbj(), 0.01);
        // equal principal: 83.64万 interest on 210万 → 71% principal, 28% interest → bar 28 × 90 / 71
        assertTrue(App.texts(result).contains("83.64  万元"));
        View bj = ((ViewGroup) result.findViewById(R.id.loanresult_viewpage)).getChildAt(1);
        // Total paid is 210 + 83.64 = 293.64万. Principal is 71.5% and interest 28.5%, taken as 71
        // and 28, and 28 × 90 / 71 = 35.49 truncates to 35.
        assertEquals(35, ((ProgressBar) bj.findViewById(R.id.loanresult_lxprogress)).getProgress());
    }

    @Test
    public void aNewHousesTaxesShowInThePieChartAndAreShared() throws Exception {
        open();
        View tax = page("税费计算", 3);
        tap(tax, R.id.businessloan_submitbt);
        // Without a city, submit only toasts.
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

        tap(tax, R.id.taxcaculation_city_relay);
        App.pick(1);
        type(tax, R.id.housearea_editext, "120");
        type(tax, R.id.buyhouse_editext, "300");
        // Marks the purchase as the buyer's only home, which the 1.5% deed rate in the result
        // depends on.
        tap(tax, R.id.buy_firsthouse_rightarrow);
        tap(tax, R.id.businessloan_submitbt);
        Activity result = App.follow(calc);

        // 上海, only home, 120 m² of 300万: deed 1.5%, upkeep fund 2%, 3 元/m² fee, 80 元 registration
        assertTrue(App.texts(result).containsAll(Arrays.asList("90平及以上并且唯一，合同价1.5%", "45000.0 元",
                "房屋维修基金", "60000.0 元", "360.0 元", "80 元")));
        // Worked figures: deed 1.5% of 3,000,000 = 45000, upkeep 2% = 60000, and 120 m² × 3 = 360.
        // The pie chart is the first child of its layout.
        ViewGroup chart = (ViewGroup) result.findViewById(R.id.caculation_roundview_lay);
        assertTrue(chart.getChildAt(0) instanceof MyChatView);

        share(result, R.id.LLSharedQQFriend);
        assertEquals(SHARE_MEDIA.QQ, ShareAction.sLastShare.getPlatform());
    }

    private static List<String> taxes(String city, double area, double price, double original, String from, String to,
                                      boolean onlyHome, boolean fiveYearsOnly) {
        // Only value1 and value2 of the years bean are set; a null leaves one side open, as in
        // under 2 (null, "2") or over 5 ("5", null).
        CalculatorConfigBean years = new CalculatorConfigBean();
        years.setValue1(from);
        years.setValue2(to);
        // The inputs go under the keys "A" to "G" with houseTag "2", and the result screen is
        // created and set up on its own, without the calculator.
        Intent intent = new Intent().putExtra("A", city).putExtra("B", area).putExtra("C", price).putExtra("D", original)
                .putExtra("fczyearsbean", years).putExtra("F", onlyHome).putExtra("G", fiveYearsOnly).putExtra("houseTag", "2");
        return App.texts(Robolectric.buildActivity(CalculationResultActivity.class, intent).setup().get());
    }

    /**
     * 北京: 3% of 2,000,000 = 60000, VAT 5% = 100000, income tax 1% = 20000. 上海: deed 1.5% of
     * 5,000,000 = 75000, and VAT 5% of the 2,000,000 gain = 100000. Other city: 2% of 1,500,000 =
     * 30000, with VAT 0.0.
     */
    @Test
    public void secondHandTaxesFollowCityAreaAndYearsHeld() throws Exception {
        // under 2 years in 北京, 80 m², not the only home: deed 3%, VAT 5% of the price, income tax 1%
        assertTrue(taxes("北京", 80, 200, 0, null, "2", false, false).containsAll(Arrays.asList(
                "非唯一住房，合同价3%", "60000.0 元", "100000.0 元", "20000.0 元", "5 元")));
        // 2 to 5 years in 上海, 150 m²: VAT 5% of the gain (500万 − 300万), income tax 2%
        assertTrue(taxes("上海", 150, 500, 300, "2", "5", true, false).containsAll(Arrays.asList(
                "75000.0 元", "144平米以上，满2年收取差价5%", "100000.0 元", "144平以上，未满5年或满5不唯一征收合同价2%")));
        // over 5 years and the seller's only home elsewhere, 100 m², not the buyer's only: deed 2%, no VAT, no income tax
        assertTrue(taxes("其他城市", 100, 150, 0, "5", null, false, true).containsAll(Arrays.asList(
                "90平以上并且不唯一，缴纳合同价2%", "30000.0 元", "0.0 元", "满5唯一个税免征")));
    }
}
