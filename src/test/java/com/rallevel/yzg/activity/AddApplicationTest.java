/*
 * Drives the application market end to end against the in-process backend. A user logs in,
 * switches to the Applications tab and opens the market from the title's right button. Apps are
 * subscribed from the list or from a detail screen. Each subscription is checked in the backend's
 * stored appSubs and in the row texts, and the home tab is checked after the market closes. The
 * last test opens the market once to fill its cache. It then opens the market again while the
 * backend is held, so the request times out and the cached lists show.
 */
package com.rallevel.yzg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevel.yzg.App;
import com.rallevel.yzg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AddApplicationTest {

    /**
     * Fresh for each test from App.backend(); its db is read to check what the client stored.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    private boolean subscribed(String code, int serviceId) {
        // Matches the exact serialized text of one subscription, so key order and spacing must
        // equal the stored form; code 10002 with id 109 must appear as
        // {"code":"10002","serviceId":109}.
        return backend.db.getJSONArray("appSubs").toJSONString()
                .contains("{\"code\":\"" + code + "\",\"serviceId\":" + serviceId + "}");
    }

    private static Activity home(String code) throws Exception {
        Activity main = App.login(code, "abc12345");
        App.click(main, R.id.radioApplication);
        return main;
    }

    private static AddApplicationActivity market(Activity main) throws Exception {
        App.click(main, R.id.imgTexButtonRight);
        return (AddApplicationActivity) App.follow(main);
    }

    private static View list(AddApplicationActivity market) {
        // The market's first page lists the apps that can be subscribed; rows are looked up in its
        // inner list, not in the pull-to-refresh wrapper.
        return ((PullToRefreshListView) market.mCanSubscribeFragment.getView().findViewById(R.id.cansubscribe_listview))
                .getRefreshableView();
    }

    @Test
    public void appsAddedInTheMarketShowOnTheHome() throws Exception {
        Activity main = home("10002");
        AddApplicationActivity market = market(main);
        View list = list(market);

        assertEquals(Arrays.asList("会议室预订", "办公", "添加"), App.texts(App.rowOf(list, "会议室预订")));
        assertEquals(Arrays.asList("集客+", "业务", "已添加"), App.texts(App.rowOf(list, "集客+")));
        App.clickText(App.rowOf(list, "会议室预订"), "添加");
        // 109 is the service id this row subscribes in the backend; the same row's button then
        // reads 已添加.
        assertTrue(subscribed("10002", 109));
        assertEquals(Arrays.asList("会议室预订", "办公", "已添加"), App.texts(App.rowOf(list, "会议室预订")));

        // the detail screen subscribes too, and the market reloads when it comes back
        App.clickRow(list, "请假审批", false);
        Activity detail = App.follow(market);
        assertEquals(Arrays.asList("应用详情", "请假审批", "请假申请与审批", "添加"), App.texts(detail));
        App.clickText(detail, "添加");
        assertTrue(subscribed("10002", 108));
        // Sending result 2 back to the market makes it reload, and settle() lets that reload
        // finish before the row is read again.
        App.returnResult(detail, market, 2);
        App.settle();
        assertEquals(Arrays.asList("请假审批", "办公", "已添加"), App.texts(App.rowOf(list, "请假审批")));
        // Once subscribed, the detail's button reads 打开 and opens the app's H5 page with id 108
        // and a ticket.
        App.clickText(detail, "打开");
        Activity page = App.follow(detail);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl().contains("/h5/app?id=108&yzg_ticket="));

        App.close(market);
        assertTrue(App.texts(main).containsAll(Arrays.asList("请假审批", "会议室预订")));
        // this app draws its own navigation bar: it opens under a transparent title
        App.clickRow(main.getWindow().getDecorView(), "会议室预订", false);
        Activity web = App.follow(main);
        assertTrue(web instanceof TransparentWebActivity);
        String url = shadowOf((WebView) web.findViewById(R.id.main_webview)).getLastLoadedUrl();
        // The URL is fetched from the backend to check that the page greets the logged-in user
        // 10002 by name.
        assertTrue(App.fetch(url).contains("会议室预订") && App.fetch(url).contains("李娜，您好"));
    }

    @Test
    public void theClassesListEveryAppAndOpenItsDetailWithoutTheOpenButton() throws Exception {
        AddApplicationActivity market = market(home("10003"));
        App.clickText(market, "分类");
        ExpandableListView classes = ((PullToRefreshExpandableListView) market.mApplicationClassificationFragment
                .getView().findViewById(R.id.application_classification_swipeextlistview)).getRefreshableView();

        // Four groups in the classification view; expanding 办公 adds its apps below the group
        // titles.
        assertEquals(4, classes.getExpandableListAdapter().getGroupCount());
        App.clickRow(classes, "办公", false);
        assertTrue(App.texts(classes).containsAll(Arrays.asList("常用", "工具", "业务", "办公", "请假审批", "会议室预订")));
        App.clickRow(classes, "会议室预订", false);
        Activity detail = App.follow(market);
        // The detail opened from a class has no 添加 or 打开 button, so its texts are exactly these
        // three.
        assertEquals(Arrays.asList("应用详情", "会议室预订", "预订公司会议室"), App.texts(detail));
    }

    @Test
    public void aMarketTheServerLeavesUnansweredShowsItsCachedCopy() throws Exception {
        Activity main = home("10004");
        // Opening and closing the market once stores its lists, which the next open falls back on.
        App.close(market(main));

        final AddApplicationActivity market;
        // While this block holds the backend's monitor, the market's request stays unanswered. The
        // wait therefore lasts until the timeout dialog appears, and leaving the block releases
        // the backend.
        synchronized (backend) {
            market = market(main);
            App.waitUntil(() -> App.dialogTexts().contains("服务器超时，请稍后重试！"));
        }
        final View mine = market.mAleradySubscribeFragment.getView();
        // The subscribed page fills from the cached copy after the timeout; waitUntil polls
        // because that fill is not immediate.
        App.waitUntil(() -> App.texts(mine).contains("发票助手"));
        assertTrue(App.texts(list(market)).containsAll(Arrays.asList("工资条", "发票助手", "会议室预订")));
        assertTrue(App.texts(mine).contains("工资条"));
        // The two pages differ: 会议室预订 is on the subscribable list only.
        assertFalse(App.texts(mine).contains("会议室预订"));
    }
}
