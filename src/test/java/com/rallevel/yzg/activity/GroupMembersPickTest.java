/*
 * Tests cover picking colleagues for a group chat from several places: the team list, a department
 * reached through the organisation tree or through search, and the search's full staff list. Picks
 * on one picker carry across the screens it opens, so a colleague checked in the team list still
 * counts when the test confirms from a department screen. Results are read back from the backend's
 * groupChats table and from the group's newest notice through GroupSettingsTest.lastNotice.
 */
package com.rallevel.yzg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.rallevel.yzg.App;
import com.rallevel.yzg.R;
import com.rallevel.yzg.fragment.MessageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GroupMembersPickTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    @After
    public void tearDown() throws Exception {
        App.release();
    }

    @Test
    public void aGroupChatIsCreatedFromColleaguesPickedInTheTeamAndInADepartment() throws Exception {
        Activity main = App.login("10002", "abc12345");
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                // The "+" in the message fragment opens a menu window, and its "发起群聊" entry starts
                // the picker.
                f.getView().findViewById(R.id.view_right).performClick();
            }
        }
        App.clickText(App.lastWindow(), "发起群聊");
        Activity picker = App.follow(main);
        App.clickItem(picker, "本团队联系人");
        App.rowOf(picker, "王强").findViewById(R.id.iv_check).performClick();
        App.click(picker, R.id.contact_organization_relay);
        Activity org = App.follow(picker);
        // Tapping the middle of a department row opens the department instead of checking it.
        App.rowOf(org, "财务部").findViewById(R.id.item_emp_midlay).performClick();
        Activity dept = App.follow(org);
        // In this department the chosen colleague is shown as leader, and the leader row uses its
        // own check icon id.
        App.rowOf(dept, "刘洋").findViewById(R.id.organization_leader_chiceicon).performClick();
        App.click(dept, R.id.addusermember_chioce_name);

        Activity create = App.follow(dept);
        App.click(create, R.id.bt_sure);
        // Confirming with an empty name is refused with a toast, and the create screen stays open.
        assertEquals("请输入群聊名称", ShadowToast.getTextOfLatestToast());
        App.type(create, R.id.et_input_chat_name, "新盘攻坚群");
        Thread.sleep(1000);
        App.click(create, R.id.bt_sure);
        Activity chat = App.follow(create);
        assertTrue(App.texts(chat).contains("新盘攻坚群"));
        JSONObject g3 = backend.find("groupChats", "name", "新盘攻坚群");
        // Members are stored with the creator first and then the picks in order (10002, then 10003
        // and 10004), and the creator becomes lord.
        assertEquals(Arrays.asList("10002", "10003", "10004"), g3.getJSONArray("members"));
        assertEquals("10002", g3.getString("lord"));
        assertEquals("李娜邀请了王强、刘洋加入了群聊", GroupSettingsTest.lastNotice(g3.getString("id")));
    }

    @Test
    public void membersAreAddedFromASearchedDepartmentButNotTwice() throws Exception {
        Activity settings = GroupSettingsTest.settings("10002", "销售部项目群");
        GridView grid = (GridView) settings.findViewById(R.id.gd_show_contacts);
        // The grid ends with an add cell followed by a remove cell, so count − 2 is the add cell:
        // three members plus two cells give a count of 5, so add is 3.
        int add = grid.getCount() - 2;
        grid.performItemClick(grid.getChildAt(add), add, add);
        Activity picker = App.follow(settings);
        App.clickItem(picker, "本团队联系人");
        // The colleague tapped here is already a member, so nothing gets picked and confirming
        // shows the "please choose members" toast.
        App.touch(App.rowOf(picker, "王强").findViewById(R.id.iv_check));
        App.click(picker, R.id.addusermember_chioce_name);
        assertEquals("请选择成员", ShadowToast.getTextOfLatestToast());

        App.click(picker, R.id.tv_search);
        Activity search = App.follow(picker);
        EditText input = (EditText) search.findViewById(R.id.search_et_input);
        // The query "务部" matches the department name as a substring.
        input.setText("务部");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        App.settle();
        App.rowOf(search, "财务部").findViewById(R.id.item_emp_midlay).performClick();
        Activity dept = App.follow(search);
        App.rowOf(dept, "陈静").findViewById(R.id.iv_check).performClick();
        App.click(dept, R.id.addusermember_chioce_name);

        // Only 10005 is appended after the existing members; the earlier tap on 10003 added
        // nothing, which is what "not twice" refers to.
        assertEquals(Arrays.asList("10002", "10003", "10001", "10005"), backend.find("groupChats", "id", "g1").getJSONArray("members"));
        assertEquals("李娜邀请了陈静加入了群聊", GroupSettingsTest.lastNotice("g1"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aMemberPickedInTheSearchsFullListIsAdded() throws Exception {
        Activity settings = GroupSettingsTest.settings("10002", "销售部项目群");
        GridView grid = (GridView) settings.findViewById(R.id.gd_show_contacts);
        int add = grid.getCount() - 2;
        grid.performItemClick(grid.getChildAt(add), add, add);
        Activity picker = App.follow(settings);
        App.click(picker, R.id.tv_search);
        Activity search = App.follow(picker);
        EditText input = (EditText) search.findViewById(R.id.search_et_input);
        // Every staff code starts with "100", so the staff section gets a "more" row that leads to
        // the full list.
        input.setText("100");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        App.settle();
        App.click(search, R.id.emplist_more);
        Activity more = App.follow(search);
        App.rowOf(more, "赵磊").findViewById(R.id.imcontactlist_check).performClick();
        App.click(more, R.id.addusermember_chioce_name);

        assertEquals(Arrays.asList("10002", "10003", "10001", "10006"), backend.find("groupChats", "id", "g1").getJSONArray("members"));
        assertEquals("李娜邀请了赵磊加入了群聊", GroupSettingsTest.lastNotice("g1"));
    }
}
