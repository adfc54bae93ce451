/*
 * Robolectric tests drive the contact search screens end to end against the backend from
 * App.backend(). Each test starts either from the contacts tab or from the member picker, types a
 * query through search(), and follows each screen a tap starts with App.follow. The checks cover
 * four behaviours: the overview list groups hits by category and adds a "more" row when a category
 * has enough of them; the "more" screen loads results twenty at a time; a pick made there travels
 * back to the picker as activity results; and the typed search also takes speech results. search()
 * and searchFromTheTab() are package-level so other tests can reuse the same path.
 */
package com.rallevel.yzg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevel.yzg.App;
import com.rallevel.yzg.R;
import com.rallevel.yzg.fragment.ContactTabTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.Backend;

/**
 * A tall screen gives the lists room to build a view for every row, which the text lookups need
 * because a ListView only creates views for rows that fit.
 */
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner.class)
public class ContactSearchTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // The backend handle lets a test add rows that the screens then load.
        backend = App.backend();
    }

    /** Types the words and presses the keyboard's search key. */
    static void search(Activity screen, String words) throws Exception {
        EditText input = (EditText) screen.findViewById(R.id.search_et_input);
        input.setText(words);
        // Setting the text alone starts no query; the search action from the keyboard does, and
        // App.settle lets that work finish before the caller reads the screen.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        App.settle();
    }

    static Activity searchFromTheTab() throws Exception {
        // The tab's search box opens the list-style search, and the assert confirms it is
        // ContactSearchListActivity before callers rely on its view ids.
        Activity main = ContactTabTest.tab("10002", "项目小组");
        App.click(main, R.id.tv_search);
        Activity list = App.follow(main);
        assertTrue(list instanceof ContactSearchListActivity);
        return list;
    }

    @Test
    public void theOverviewFindsStaffJobsAndDepartmentsAndOpensThem() throws Exception {
        Activity list = searchFromTheTab();
        search(list, "销售");
        // Results appear only after the query runs, so the test waits for a department row before
        // checking which sections are visible.
        App.waitForText(list, "销售一组");
        // no name holds it; one job and three departments (so "more" of them) do
        assertEquals(View.GONE, list.findViewById(R.id.emplist_lay).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.jobempList_more).getVisibility());
        assertTrue(App.texts(list).containsAll(Arrays.asList("李娜", "销售部", "销售二部", "更多部门")));

        // A job hit opens that person's contact card, which the test recognises by the job title
        // it shows.
        App.tapRow(list, R.id.jobempList_listview, "李娜");
        Activity card = App.follow(list);
        assertTrue(card instanceof ContactDetailsActivity);
        App.waitForText(card, "销售经理");
    }

    @Test
    public void theMoreListPagesByTwenty() throws Exception {
        // Adds 23 departments whose short names all contain the query, so the more-list needs a
        // second page: 20 rows on the first load and 3 more after the pull.
        for (int i = 1; i <= 23; i++) {
            backend.table("departments").add(JSON.parseObject("{\"id\": \"t" + i + "\", \"orgId\": \"o2\", \"parentId\": \"\","
                    + " \"deptShortName\": \"项目部" + i + "\", \"leaderCode\": \"\"}"));
        }
        Activity list = searchFromTheTab();
        search(list, "项目部");
        App.waitForText(list, "更多部门");
        App.click(list, R.id.deptlist_more);
        Activity more = App.follow(list);
        final ListView rows = ((PullToRefreshListView) more.findViewById(R.id.listview)).getRefreshableView();
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter count includes the pull-to-refresh list's header and footer views,
                // so these are subtracted to count only data rows.
                return rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 20;
            }
        });
        ((PullToRefreshListView) more.findViewById(R.id.listview)).pull(true);
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 23;
            }
        });
        App.tapRow(more, R.id.listview, "项目部2");
        Activity dept = App.follow(more);
        assertTrue(dept instanceof DeptHomeActivity);
        // The added department has no staff, so its home screen shows the empty marker, along with
        // the company name taken from its orgId.
        App.waitForText(dept, "暂无数据");
        assertTrue(App.texts(dept).contains("北京公司"));
    }

    @Test
    public void aPickOnAMoreListGoesBackToTheMemberPicker() throws Exception {
        // Entering the search from AddUserMemberActivity puts it in pick mode, so tapping a row
        // returns a result instead of opening a card.
        Activity main = ContactTabTest.tab("10002", "项目小组");
        App.click(main, R.id.contact_mygroup_relay);
        Activity groups = App.follow(main);
        App.click(groups, R.id.rl_add_group);
        Activity picker = App.follow(groups);
        assertTrue(picker instanceof AddUserMemberActivity);
        App.click(picker, R.id.tv_search);
        Activity list = App.follow(picker);
        // every code starts so: more than three staff
        search(list, "1000");
        App.waitForText(list, "更多联系人");
        App.click(list, R.id.emplist_more);
        Activity more = App.follow(list);
        App.waitForText(more, "赵磊");
        App.tapRow(more, R.id.listview, "赵磊");

        // In pick mode, tapping a row finishes the more screen. The test then hands its result
        // back by hand, with request code 1, to the search list; that list also finishes and
        // passes the pick on to the picker under REQUEST_SEARCH.
        assertTrue(more.isFinishing());
        App.returnResult(more, list, 1);
        assertTrue(list.isFinishing());
        App.returnResult(list, picker, AddUserMemberActivity.REQUEST_SEARCH);
        // The confirm button's count and the picker's stored selection both reflect the single
        // pick.
        App.waitForText(picker, "确定(1)");
        assertEquals("赵磊", AddUserMemberActivity.dataHelperDao.selectSysMeData().get(0).getName());
    }

    @Test
    public void theTypedSearchFindsByJobAndByVoice() throws Exception {
        Activity list = searchFromTheTab();
        // This row opens the single-category search, ContactSearchActivity.
        App.click(list, R.id.type_jobempname_lay);
        Activity typed = App.follow(list);
        assertTrue(typed instanceof ContactSearchActivity);
        search(typed, "置业顾问");
        App.waitForText(typed, "赵磊");
        assertTrue(App.texts(typed).contains("王强"));

        // The speech button creates a recognizer. The shadow feeds it one result, which replaces
        // the input text and runs the search again, so the earlier job hits disappear.
        App.click(typed, R.id.search_et_speech);
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("会计")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        App.waitForText(typed, "陈静");
        assertFalse(App.texts(typed).contains("赵磊"));
        assertEquals("会计", ((EditText) typed.findViewById(R.id.search_et_input)).getText().toString());

        App.tapRow(typed, R.id.listview, "陈静");
        Activity card = App.follow(typed);
        assertTrue(card instanceof ContactDetailsActivity);
        // The contact card shows the staff code in brackets.
        App.waitForText(card, "[10005]");
    }
}
