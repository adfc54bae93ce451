/*
 * Covers the contact picker that either starts a chat or opens a schedule. pick() launches the
 * picker with the caller's intent, waits for the team group, expands it and taps the named
 * contact. The intent's extras then decide the outcome. With extra_start_chat the pick opens the
 * chat and finishes the picker; adding extra_start_chat_content first shows a confirm dialog, and
 * the content travels in the chat URI. Without these extras the person's schedule is started. The
 * last test picks a department leader through the organisation screen in start-chat mode.
 */
package com.rallevel.yzg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.rallevel.yzg.App;
import com.rallevel.yzg.R;
import com.rallevel.yzg.fragment.ContactTabTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Picking a contact from the contacts list hosted by ChoiceContactLookScuduleAndStartChatActivity. */
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner.class)
public class ChoiceContactTest {

    @Before
    public void setUp() throws Exception {
        App.backend();
    }

    /** Opens the picker as its callers do, and taps the team member. */
    private static Activity pick(Activity main, Intent intent, String name) throws Exception {
        Activity picker = App.open(intent.setClass(main, ChoiceContactLookScuduleAndStartChatActivity.class));
        // The list loads asynchronously, so the group is expanded only after its title shows.
        App.waitForText(picker, "本团队联系人");
        ((ExpandableListView) picker.findViewById(R.id.country_lvcountry)).expandGroup(0);
        App.settle();
        // Rows are found by the contact's name through ContactTabTest.row, and the click goes to
        // the child layout inside the row.
        ContactTabTest.row(picker, R.id.country_lvcountry, name).findViewById(R.id.ll_contact_chid).performClick();
        App.settle();
        return picker;
    }

    @Test
    public void aPickedContactsChatOpens() throws Exception {
        Activity main = App.login("10002", "abc12345");
        Activity picker = pick(main, new Intent().putExtra("extra_start_chat", true), "王强");
        Activity chat = App.follow(picker);
        assertTrue(chat instanceof ConversationActivity);
        // The chat is opened through a URI whose targetId query parameter carries 王强's code,
        // 10003.
        assertEquals("10003", chat.getIntent().getData().getQueryParameter("targetId"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aLinkIsForwardedToThePickedContactAfterConfirming() throws Exception {
        Activity main = App.login("10002", "abc12345");
        String link = "StartChatLink{\"mSharedTitle\":\"本周简报\"}";
        Activity picker = pick(main, new Intent().putExtra("extra_start_chat", true)
                .putExtra("extra_start_chat_content", link), "王强");
        // The dialog names the recipient and previews the link by its mSharedTitle with a [链接]
        // prefix.
        assertTrue(App.dialogTexts().containsAll(java.util.Arrays.asList("王强", "[10003]", "[链接]本周简报")));
        App.clickText(App.dialogRoot(), "确定");
        Activity chat = App.follow(picker);
        assertTrue(chat instanceof ConversationActivity);
        // The forwarded content arrives unchanged as the StartChatContent parameter.
        assertEquals(link, chat.getIntent().getData().getQueryParameter("StartChatContent"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void withoutAChatThePickOpensThatPersonsSchedule() throws Exception {
        Activity main = App.login("10002", "abc12345");
        pick(main, new Intent(), "王强");
        // The schedule screen is only recorded as started, so its intent is read from the
        // application shadow.
        Intent schedule = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScuduleActivity.class.getName(), schedule.getComponent().getClassName());
        // The user id extra is 1003, not the login code 10003 that the chats use.
        assertEquals("1003", schedule.getStringExtra("EXTRA_USER_ID"));
        assertEquals("王强的日程", schedule.getStringExtra("EXTRA_TITLE"));
    }

    @Test
    public void aDepartmentLeaderIsPickedForAChat() throws Exception {
        Activity main = App.login("10003", "abc12345");
        // the organisation in start-chat mode, as the chat pickers open it
        Activity org = App.open(new Intent(main, ChioceOrganizationActivity.class).putExtra("extra_start_chat", true));
        App.waitForText(org, "销售部");
        App.click(org, R.id.organization_mygroup_relay);
        Activity dept = App.follow(org);
        App.waitForText(dept, "李娜");
        // Leaders are ticked with their own choice icon, and the name button then starts the chat
        // with 10002.
        ContactTabTest.row(dept, R.id.leaderlistview, "李娜").findViewById(R.id.organization_leader_chiceicon).performClick();
        App.click(dept, R.id.addusermember_chioce_name);
        Activity chat = App.follow(dept);
        assertTrue(chat instanceof ConversationActivity);
        assertEquals("10002", chat.getIntent().getData().getQueryParameter("targetId"));
    }
}
