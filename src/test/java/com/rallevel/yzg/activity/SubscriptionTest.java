/*
 * Tests the subscription screens reached from the message tab: the folder of subscriptions, the
 * subscribe list, a subscription's detail, its messages, a service's items and the edit grid.
 * setUp clears any previous state, creates the backend and logs in as 10002, so every test starts
 * from that user's main screen. The tests navigate by row text through open, which clicks a row
 * and follows the activity it starts. They check results in the backend's subscribers and reads
 * tables and in the toasts.
 */
package com.rallevel.yzg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.alibaba.fastjson.JSONObject;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevel.yzg.App;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.SubMsgAdatpter;
import com.rallevel.yzg.bean.SubMsgBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** Subscriptions from the message tab: the folder, the subscribe list, detail, messages, services, the edit grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SubscriptionTest {

    /**
     * Shared backend, read to check subscriptions and read marks.
     */
    private Backend backend;
    /**
     * The logged-in main activity each test starts from.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Cleared before as well as after, so a test never sees state left by an earlier one.
        App.clearLastTest();
        backend = App.backend();
        main = App.login("10002", "abc12345");
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Clicks the row showing the text and returns the activity it started.
     */
    private Activity open(Activity from, String row) throws Exception {
        App.clickRow(root(from), row, false);
        return App.follow(from);
    }

    private boolean subscribed(String serviceId) {
        // Substring match on the subscribers table's JSON text; it relies on code being written
        // just before serviceId, and the id is matched unquoted as a number.
        return backend.table("subscribers").toString().contains("\"code\":\"10002\",\"serviceId\":" + serviceId);
    }

    @Test
    public void theFolderListsMySubscriptionsToPinAndDelete() throws Exception {
        Activity folder = open(main, "订阅号");
        assertTrue(folder instanceof SubscriptionNumberActivity);
        List<String> texts = App.texts(folder);
        // Subscriptions are listed in a set order, and the unsubscribed one is absent.
        assertTrue(texts.indexOf("销售资讯") < texts.indexOf("财务资讯"));
        assertFalse(texts.contains("培训资讯"));

        App.clickRow(root(folder), "财务资讯", true);
        // Pins one subscription from the row's dialog.
        App.clickText(App.dialogRoot(), "置顶公众号");
        App.clickRow(root(folder), "销售资讯", true);
        // Deletes another subscription from the row's dialog.
        App.clickText(App.dialogRoot(), "删除该公众号");
        final PullToRefreshListView pull = (PullToRefreshListView) folder.findViewById(R.id.pulltorefreshlistview);
        // A pull refresh reloads the folder, and the test waits until it has finished before
        // reading the list.
        pull.setRefreshing();
        App.waitUntil(() -> !pull.isRefreshing());
        texts = App.texts(folder);
        assertTrue(texts.contains("财务资讯"));
        assertFalse(texts.contains("销售资讯"));
    }

    @Test
    public void subscribeReadAndCancelThroughTheDetailAndTheMessages() throws Exception {
        Activity folder = open(main, "订阅号");
        App.click(folder, R.id.view_right);
        Activity list = App.follow(folder);
        assertTrue(list instanceof SubscribeActivity);

        Activity detail = open(list, "培训资讯");
        assertEquals("订阅", ((android.widget.TextView) detail.findViewById(R.id.msg_sub_detail_change_status_tv)).getText());
        App.click(detail, R.id.msg_sub_detail_change_status_tv);
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        // Subscribing writes a subscribers row for service 104.
        assertTrue(subscribed("104"));

        // its messages, a page of the newest oldest first; reading them marks them read
        for (int i = 0; i < 10; i++) {
            JSONObject m = new JSONObject();
            m.put("msgId", 1100 + i);
            m.put("serviceId", 102);
            m.put("publisherId", 10002);
            m.put("title", "销售日报" + i);
            m.put("publishTime", System.currentTimeMillis() - i * 60000L);
            backend.table("subMessages").add(m);
        }
        Activity messages = open(list, "销售资讯");
        assertTrue(messages instanceof SubMsgActivity);
        PullToRefreshListView pull = (PullToRefreshListView) messages.findViewById(R.id.sub_msg_listview);
        assertEquals(10, titles(pull).size());
        // The page is shown oldest first, so the oldest message, number 9, heads the list.
        assertEquals("销售日报9", titles(pull).get(0));
        // Loading the page marks its messages read, down to the oldest one.
        assertTrue(backend.table("reads").toString().contains("\"id\":1109"));
        // a tap opens the message page
        App.clickRow(root(messages), "销售日报0", false);
        // Tapping a message starts a page whose linkURL carries the message id and the user's
        // code.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(page.getStringExtra("linkURL").contains("getMsgDisplay?id=1100&code=10002"));
        // The backend serves that page with the message's title.
        assertTrue(App.fetch(page.getStringExtra("linkURL")).contains("销售日报0"));

        // offline, a pull for older ones shows the stored copy and ends
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pull.setRefreshing();
        App.settle();
        // Offline, the pull ends at once and the stored copy stays listed.
        assertFalse(pull.isRefreshing());
        assertTrue(titles(pull).contains("销售日报9"));
        // and the subscribe list shows the stored one
        App.click(folder, R.id.view_right);
        assertTrue(App.texts(App.follow(folder)).containsAll(Arrays.asList("培训资讯", "销售资讯")));
    }

    private static List<String> titles(PullToRefreshListView pull) {
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so the message
        // adapter is unwrapped before its items are read.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) pull.getRefreshableView().getAdapter();
        List<String> titles = new ArrayList<String>();
        for (SubMsgBean m : ((SubMsgAdatpter) adapter.getWrappedAdapter()).getList()) {
            titles.add(m.getTitle());
        }
        return titles;
    }

    @Test
    public void cancellingFromTheMessagesClosesThem() throws Exception {
        // a subscription everyone has can't be cancelled
        Activity messages = open(main, "集团资讯");
        App.click(messages, R.id.view_right);
        Activity detail = App.follow(messages);
        App.clickText(detail, "取消订阅");
        // Cancelling a subscription that everyone has is refused with a toast.
        assertEquals("该订阅不能取消", ShadowToast.getTextOfLatestToast());
        detail.finish();

        messages = open(open(main, "订阅号"), "销售资讯");
        App.click(messages, R.id.view_right);
        detail = App.follow(messages);
        App.clickText(detail, "取消订阅");
        assertEquals("已取消订阅", ShadowToast.getTextOfLatestToast());
        // Cancelling an ordinary subscription removes its subscribers row for service 102.
        assertFalse(subscribed("102"));
        detail.finish();
        // Result code 1 from the detail tells the messages screen to close itself.
        App.returnResult(detail, messages, 1);
        App.settle();
        assertTrue(messages.isFinishing());
    }

    @Test
    public void aServiceMarksAMessageReadThenOpensIt() throws Exception {
        Activity service = open(main, "考勤服务");
        assertTrue(service instanceof SubServiceActivity);
        // A service lists its own items.
        assertTrue(App.texts(service).containsAll(java.util.Arrays.asList("今天上午还没有打卡", "你还有5天年假")));
        App.clickRow(root(service), "今天上午还没有打卡", false);
        // Clicking an item first writes its read mark, with id 2001.
        assertTrue(backend.table("reads").toString().contains("\"id\":2001"));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Then it opens the item's page.
        assertTrue(page.getStringExtra("linkURL").contains("/h5/attendance/punch"));
    }

    @Test
    public void theEditGridSubscribesFromItsTiles() throws Exception {
        Activity folder = open(main, "订阅号");
        App.click(folder, R.id.view_right);
        Activity list = App.follow(folder);
        App.click(list, R.id.view_right);
        Activity grid = App.follow(list);
        assertTrue(grid instanceof EditMsgSubActivity);
        // The grid counts four subscriptions before the new one is added.
        assertTrue(App.texts(grid).contains("已添加4个消息订阅"));
        Activity detail = open(grid, "培训资讯");
        App.click(detail, R.id.msg_sub_detail_change_status_tv);
        detail.finish();
        // Returning result 1 from the detail makes the grid reload its count, four plus the new
        // one.
        App.returnResult(detail, grid, 1);
        App.settle();
        assertTrue(App.texts(grid).contains("已添加5个消息订阅"));
    }

    @After
    public void tearDown() throws Exception {
        App.clearLastTest();
    }
}
