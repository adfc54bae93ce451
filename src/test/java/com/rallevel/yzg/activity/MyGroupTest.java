/*
 * Robolectric tests cover the contact groups of user 10002: creating a group and filling it,
 * renaming it and changing its members, including one picked through the organisation, saving
 * picked people as a new group, and adding frequent contacts from the tab's title button. Screens
 * are reached with ContactTabTest helpers and App.follow, and rows are ticked with tick(). Each
 * outcome is checked in the Backend's groups table, looked up by name or contactGroupId, with
 * holds() testing membership. The tests run on a 2000dp-high screen.
 */
package com.rallevel.yzg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rallevel.yzg.App;
import com.rallevel.yzg.R;
import com.rallevel.yzg.fragment.ContactTabTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner.class)
public class MyGroupTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    /** Ticks the person (or group) shown in the list. */
    static void tick(Activity screen, int listId, String name, int checkId) throws Exception {
        ContactTabTest.row(screen, listId, name).findViewById(checkId).performClick();
        App.settle();
    }

    /** My group of that name as the server keeps it. */
    private JSONObject group(String name) {
        // Looks the group up in the backend's groups table by its name field, for the tests to
        // read its type and users.
        return backend.find("groups", "name", name);
    }

    /**
     * Membership is tested on the JSON text of the users array. It holds when some entry has
     * "empId":"<empId>" exactly, and the closing quote keeps 1003 from matching a longer id that
     * starts with it.
     */
    private static boolean holds(JSONObject group, String empId) {
        return JSON.toJSONString(group.getJSONArray("users")).contains("\"empId\":\"" + empId + "\"");
    }

    @Test
    public void aNewGroupIsNamedAndFilledFromTheTeam() throws Exception {
        Activity main = ContactTabTest.tab("10002", "项目小组");
        App.click(main, R.id.rl_add_group);
        Activity add = App.follow(main);
        assertTrue(add instanceof AddGroupActivity);
        App.click(add, R.id.bt_next);
        // The empty-name check refuses the click with a toast before any member picker opens.
        assertEquals("添加的组名为空！", ShadowToast.getTextOfLatestToast());
        EditText name = (EditText) add.findViewById(R.id.et_group_name);
        // Appends 21 characters. The field keeps 20 and shows the length toast, as the next two
        // asserts check.
        name.append("一二三四五六七八九十一二三四五六七八九十多");
        assertEquals("组名不能超过20位！", ShadowToast.getTextOfLatestToast());
        assertEquals(20, name.getText().length());
        name.setText("拓展组");
        App.click(add, R.id.bt_next);
        Activity members = App.follow(add);
        assertTrue(members instanceof AddMemberActivity);
        App.waitForText(members, "王强");
        tick(members, R.id.country_lvcountry, "王强", R.id.iv_check);
        // Confirming the picked members saves the group on the server and finishes the member
        // picker. The new group has type "false" and holds 王强 as empId 1003.
        App.click(members, R.id.view_right);

        assertTrue(members.isFinishing());
        JSONObject made = group("拓展组");
        assertEquals("false", made.getString("type"));
        assertTrue(holds(made, "1003"));
        // Delivers the member picker's result to AddGroupActivity with request code 1, which
        // finishes that screen too. The group then shows on the tab.
        App.returnResult(members, add, 1);
        assertTrue(add.isFinishing());
        App.waitForText(main, "拓展组");
    }

    @Test
    public void aGroupIsRenamedAndItsMembersChangedThroughThePickers() throws Exception {
        Activity main = ContactTabTest.tab("10002", "项目小组");
        App.click(main, R.id.contact_mygroup_relay);
        Activity mine = App.follow(main);
        assertTrue(mine instanceof MyGroupActivity);
        App.waitForText(mine, "项目小组");
        ContactTabTest.row(mine, R.id.mygroup_listview, "项目小组").findViewById(R.id.item_tv_edite).performClick();
        Activity edit = App.follow(mine);
        assertTrue(edit instanceof EditeGroupActivity);
        App.waitForText(edit, "陈静");

        // Delete mode gives each member row a delete control. Removing 陈静 (empId 1005) takes her
        // off the screen before anything is saved.
        App.click(edit, R.id.savegroup_del);
        ContactTabTest.row(edit, R.id.saveggroup_listview, "陈静").findViewById(R.id.contact_child_del).performClick();
        App.settle();
        assertFalse(App.texts(edit).contains("陈静"));
        // the finance head, picked from another department of the organisation
        App.click(edit, R.id.savegroup_add);
        Activity picker = App.follow(edit);
        App.click(picker, R.id.contact_organization_relay);
        Activity org = App.follow(picker);
        App.waitForText(org, "财务部");
        App.tapRow(org, R.id.organization_otherDepts_listview, "财务部");
        Activity dept = App.follow(org);
        App.waitForText(dept, "刘洋");
        ContactTabTest.row(dept, R.id.leaderlistview, "刘洋").findViewById(R.id.organization_leader_chiceicon).performClick();
        App.settle();
        App.click(dept, R.id.addusermember_chioce_name);
        App.waitForText(edit, "刘洋");

        EditText name = (EditText) edit.findViewById(R.id.et_group_name);
        // An empty name is refused with a toast and the screen stays open.
        name.setText("");
        App.click(edit, R.id.view_right);
        assertEquals("请输入组名称再提交！", ShadowToast.getTextOfLatestToast());
        name.setText("项目一组");
        App.click(edit, R.id.view_right);
        assertTrue(edit.isFinishing());
        // Group 项目小组 is contactGroupId 1. After saving it has the new name, keeps 1003, gains 1004
        // and has lost 1005.
        JSONObject g = backend.find("groups", "contactGroupId", "1");
        assertEquals("项目一组", g.getString("name"));
        assertTrue(holds(g, "1003") && holds(g, "1004") && !holds(g, "1005"));
        App.waitForText(mine, "项目一组");

        ContactTabTest.row(mine, R.id.mygroup_listview, "项目一组").findViewById(R.id.item_tv_edite).performClick();
        edit = App.follow(mine);
        // Deleting the group needs the confirm dialog, answered by ContactTabTest.confirm().
        // Afterwards the backend has no group with id 1.
        App.click(edit, R.id.edite_delet_relayout);
        ContactTabTest.confirm();
        assertNull(backend.find("groups", "contactGroupId", "1"));
    }

    @Test
    public void membersPickedFromTeamAndGroupsAreSavedAsANewGroup() throws Exception {
        Activity main = ContactTabTest.tab("10002", "项目小组");
        App.click(main, R.id.contact_mygroup_relay);
        Activity mine = App.follow(main);
        App.click(mine, R.id.rl_add_group);
        Activity picker = App.follow(mine);
        assertTrue(picker instanceof AddUserMemberActivity);
        App.waitForText(picker, "本团队联系人");
        ((ExpandableListView) picker.findViewById(R.id.country_lvcountry)).expandGroup(0);
        App.settle();
        tick(picker, R.id.country_lvcountry, "王强", R.id.iv_check);
        App.click(picker, R.id.contact_mygroup_relay);
        Activity groups = App.follow(picker);
        assertTrue(groups instanceof ChoiceMyGroupActivity);
        App.waitForText(groups, "项目小组");
        ((ExpandableListView) groups.findViewById(R.id.mygroup_listview)).expandGroup(0);
        App.settle();
        tick(groups, R.id.mygroup_listview, "陈静", R.id.iv_check);
        // The confirm button counts picks from both screens: 王强 from the team and 陈静 from a group
        // make 确定(2).
        App.waitForText(groups, "确定(2)");

        App.click(groups, R.id.addusermember_chioce_name);
        Activity save = App.follow(groups);
        assertTrue(save instanceof SaveNewGroupActyivity);
        App.click(save, R.id.view_right);
        assertEquals("添加的组名为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) save.findViewById(R.id.et_group_name)).setText("新项目");
        App.click(save, R.id.view_right);
        App.settle();
        // Saving the named group finishes the save, groups and picker screens together.
        assertTrue(save.isFinishing() && groups.isFinishing() && picker.isFinishing());
        JSONObject made = group("新项目");
        // The new group holds both people, although they were picked on different screens.
        assertTrue(holds(made, "1003") && holds(made, "1005"));
        App.waitForText(mine, "新项目");
    }

    @Test
    public void theTabsTitleButtonAddsFrequentContactsFromTheOrganisation() throws Exception {
        final Activity main = ContactTabTest.tab("10002", "项目小组");
        // The right-hand title button is in the contacts tab's own view, reached through
        // ContactTabTest.view, so it is clicked directly.
        ContactTabTest.view(main).findViewById(R.id.view_right).performClick();
        Activity org = App.follow(main);
        assertTrue(org instanceof ChioceOrganizationActivity);
        App.waitForText(org, "张伟");
        // my superior is a frequent contact already: his tick does nothing
        App.click(org, R.id.organization_leader_chiceicon);
        App.click(org, R.id.addusermember_chioce_name);
        assertEquals("请选择成员", ShadowToast.getTextOfLatestToast());

        App.click(org, R.id.organization_mygroup_relay);
        Activity dept = App.follow(org);
        App.waitForText(dept, "王强");
        tick(dept, R.id.depthome_emps_listview, "王强", R.id.iv_check);
        App.click(dept, R.id.addusermember_chioce_name);
        // Confirming on the department screen finishes it and the organisation screen. Frequent
        // contacts (contactGroupId 2) keep 1001 and gain 1003.
        assertTrue(dept.isFinishing() && org.isFinishing());
        JSONObject frequent = backend.find("groups", "contactGroupId", "2");
        assertTrue(holds(frequent, "1003") && holds(frequent, "1001"));
        // Passes once some 王强 text appears after the 常用联系人 header. If either text is missing the
        // indexes are -1 and the check fails.
        App.waitUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                java.util.List<String> texts = App.texts(main);
                return texts.lastIndexOf("王强") > texts.indexOf("常用联系人");
            }
        });
    }
}
