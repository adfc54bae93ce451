/*
 * Checks the report tab. Each subscribed report is a list row holding a WebView that loads the
 * report page with a login ticket, and rows are sized from the screen width. Tapping a row opens
 * its detail page and logs a visit. The manage screen adds or removes subscriptions on the
 * backend, and the tab follows. The tall screen set on the class keeps every row laid out so pages
 * can read them.
 */
package com.rallevel.yzg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevel.yzg.App;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bridge.JikeJSInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ReportFormTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    /**
     * The pull-to-refresh wrapper holds the ListView whose rows the tests read.
     */
    private static ListView reports(Activity main) {
        return ((PullToRefreshListView) main.findViewById(R.id.reportform_list)).getRefreshableView();
    }

    /** The report pages the tab's rows show (row 0 is the list's header). */
    private static List<String> pages(Activity main) {
        List<String> urls = new ArrayList<String>();
        ListView list = reports(main);
        // Positions 1 to count minus 2 skip the header and the last adapter position. getChildAt
        // counts laid-out children, so this matches adapter positions only while the list sits at
        // its top with all rows on screen.
        for (int i = 1; i <= list.getAdapter().getCount() - 2; i++) {
            urls.add(shadowOf((WebView) list.getChildAt(i).findViewById(R.id.webView)).getLastLoadedUrl());
        }
        return urls;
    }

    @Test
    @Config(qualifiers = "+xhdpi")
    public void myReportsShowEachInItsWebViewWithItsTicket() throws Exception {
        Activity main = App.login("10002", "abc12345");
        App.click(main, R.id.excle_table);

        List<String> pages = pages(main);
        assertEquals(2, pages.size());
        assertTrue(pages.get(0).contains("/h5/report?id=201&yzg_ticket="));
        assertTrue(pages.get(1).contains("/h5/report?id=202&yzg_ticket="));
        // The page behind the first ticketed URL is fetched to check its content for this user.
        assertTrue(App.fetch(pages.get(0)).contains("<p>李娜，您好</p><p>认购：12套</p>"));
        // a row keeps the report's designed 710 wide shape in the width left beside the margins
        View row = reports(main).getChildAt(1).findViewById(R.id.topView);
        // The width is the screen width less the margin dimension, and the height keeps the 300 to
        // 710 shape in integer maths. Multiplying first keeps it from truncating to zero: for
        // example, 640 pixels gives 192000 / 710 = 270.
        int width = main.getResources().getDisplayMetrics().widthPixels - (int) main.getResources().getDimension(R.dimen.dim40);
        assertEquals(300 * width / 710, row.getLayoutParams().height);
        // the page's bridge has no share or location host here: asking for them changes nothing
        JikeJSInterface js = (JikeJSInterface) shadowOf((WebView) row.findViewById(R.id.webView)).getJavascriptInterface("android");
        // The failure list is taken before the bridge calls and checked after settling, so work
        // the calls post to the main thread is counted.
        List<Throwable> crashes = App.crashes();
        js.shareManage("{\"shareUrl\":\"u\",\"logoUrl\":\"l\",\"shareTitle\":\"t\",\"shareMessage\":\"m\",\"forbidToPub\":\"1\"}", "onShare");
        js.getLocationInfo("", "onLocation");
        App.settle();
        assertEquals(0, crashes.size());

        row.performClick();
        Activity detail = App.follow(main);
        String url = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(App.fetch(url).contains("<h1>销售日报明细</h1><p>李娜，您好</p>"));
        // Opening the detail logs a visit for report 201 as the first entry.
        assertEquals(201, backend.db.getJSONArray("visitLogs").getJSONObject(0).getIntValue("serviceId"));
    }

    @Test
    public void reportsAddedAndRemovedShowOnTheTab() throws Exception {
        Activity main = App.login("10002", "abc12345");
        App.click(main, R.id.excle_table);
        ((View) main.findViewById(R.id.reportform_list).getParent()).findViewById(R.id.view_right).performClick();
        Activity manage = App.follow(main);
        assertEquals(Arrays.asList("报表上新", "已添加的报表", "销售日报", "回款周报", "可添加的报表", "来访统计", "费用月报"),
                App.texts(manage));

        // Tapping an addable report adds it and tapping an added one removes it, so 203 and 202
        // swap sections and the backend subscriptions follow.
        App.clickText(manage, "来访统计");
        App.clickText(manage, "回款周报");
        assertEquals(Arrays.asList("报表上新", "已添加的报表", "销售日报", "来访统计", "可添加的报表", "回款周报", "费用月报"),
                App.texts(manage));
        String subs = backend.db.getJSONArray("appSubs").toJSONString();
        assertTrue(subs.contains("{\"code\":\"10002\",\"serviceId\":203}"));
        assertTrue(!subs.contains("{\"code\":\"10002\",\"serviceId\":202}"));
        // a report the server has taken off meanwhile can't be added
        backend.db.getJSONArray("apps").remove(backend.find("apps", "serviceId", 204));
        App.clickText(manage, "费用月报");
        assertTrue(App.dialogTexts().contains("订阅报表失败!"));

        // Back on the tab, the rows show the changed subscriptions, 201 then 203.
        App.close(manage, main);
        List<String> pages = pages(main);
        assertEquals(2, pages.size());
        assertTrue(pages.get(0).contains("id=201&") && pages.get(1).contains("id=203&"));
    }
}
