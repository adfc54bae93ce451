/*
 * Robolectric tests cover the to-do screen that user 10002 opens from the 待办 row of the message
 * tab: list order, marking a to-do read, the done tab, the OA banner with its paged details, the
 * footer row and search. Every test starts on the to-do screen held in working, after a fresh
 * login in setUp. App.clearLastTest() is called both before setUp's login and in tearDown.
 */
package com.rallevel.yzg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevel.yzg.App;
import com.rallevel.yzg.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.Backend;

/** To-dos from the message tab: to do / done, mark read and open, the OA banner and its details, search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OnWorkingTest {

    private Backend backend;
    private Activity working;

    @Before
    public void setUp() throws Exception {
        App.clearLastTest();
        backend = App.backend();
        Activity main = App.login("10002", "abc12345");
        // Clicks the 待办 row found in the main screen's view tree, and App.follow then yields the
        // to-do screen.
        App.clickRow(main.getWindow().getDecorView(), "待办", false);
        working = App.follow(main);
    }

    @Test
    public void toDosOpenAndTurnReadDoneOnesAndTheOaBannerPages() throws Exception {
        assertTrue(working instanceof OnWorkingActivity);
        List<String> texts = App.texts(working);
        // 王强's request is listed above 赵磊's, and 李娜's purchase request does not show on this tab.
        assertTrue(texts.indexOf("王强的报销申请") < texts.indexOf("赵磊的请假申请"));
        assertFalse(texts.contains("李娜的采购申请"));

        App.clickRow(working.getWindow().getDecorView(), "赵磊的请假申请", false);
        assertEquals(1, backend.find("todos", "id", 2).getIntValue("isRead"));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(page.getStringExtra("linkURL").contains("/h5/todo/2?yzg_ticket="));

        App.click(working, R.id.onworking_top_donetext);
        // The done tab shows finished to-dos such as 付款8000元.
        assertTrue(App.texts(working).contains("付款8000元"));

        App.clickText(working, "您有 11 条OA待办消息需要在电脑端处理！");
        Activity details = App.follow(working);
        assertTrue(App.texts(details).contains("OA待办明细 （11）"));
        PullToRefreshListView list = (PullToRefreshListView) details.findViewById(R.id.agentworkingdetails_listview);
        // The banner counts 11 OA to-dos, but the details list shows 10 at first. The count is
        // read from the wrapped adapter, so header and footer rows are left out.
        assertEquals(10, ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount());
        // The pull loads the eleventh entry, so the count goes from 10 to 11.
        list.pull(true);
        App.settle();
        assertEquals(11, ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void theNoMoreRowUnderAShortListOpensNothing() throws Exception {
        android.widget.ListView list = ((PullToRefreshListView) working.findViewById(R.id.agentworking_listview)).getRefreshableView();
        // The last position is the footer row under a short list. Clicking it must start no
        // activity.
        int footer = list.getCount() - 1;
        list.performItemClick(list.getChildAt(footer), footer, footer);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void searchFindsTheShownTabsToDosByWord() throws Exception {
        // Search is opened from the done tab, so 付款 finds the done payment.
        App.click(working, R.id.onworking_top_donetext);
        App.click(working, R.id.view_right);
        Activity search = App.follow(working);
        App.type(search, R.id.search_et_input, "付款");
        App.settle();
        assertTrue(App.texts(search).contains("付款8000元"));
        // a to-do not done yet isn't found among the done ones: the empty notice
        App.type(search, R.id.search_et_input, "请假");
        App.settle();
        // The empty notice shows and the earlier result is gone.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_nodata).getVisibility());
        assertFalse(App.texts(search).contains("付款8000元"));
    }

    @After
    public void tearDown() throws Exception {
        App.clearLastTest();
    }
}
