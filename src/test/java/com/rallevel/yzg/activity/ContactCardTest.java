/*
 * Tests the contact card reached from the contacts tab. It covers the card's message, mail, call,
 * copy and save actions and the link to the superior. It also covers adding the contact to
 * frequent contacts or to one of the user's groups. card() expands a group in the tab, taps the
 * named row and follows to the card. Intents the card starts are read back from the application
 * shadow, and changes are checked in the backend's groups records through backend.find.
 */
package com.rallevel.yzg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner.class)
public class ContactCardTest {

    private Backend backend;
    /**
     * Records the activities started in the application, read one at a time with
     * getNextStartedActivity().
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    /** Opens the card of a contact shown in the tab's group at the position. */
    private static Activity card(Activity main, int group, String name) throws Exception {
        ((ExpandableListView) main.findViewById(R.id.country_lvcountry)).expandGroup(group);
        App.settle();
        ContactTabTest.row(main, R.id.country_lvcountry, name).findViewById(R.id.ll_contact_chid).performClick();
        Activity card = App.follow(main);
        assertTrue(card instanceof ContactDetailsActivity);
        return card;
    }

    @Test
    public void theCardTextsMailsCallsCopiesSavesAndLeadsToTheSuperiorAndAChat() throws Exception {
        Activity main = ContactTabTest.tab("10003", "本团队联系人");
        Activity card = card(main, 0, "李娜");
        App.waitForText(card, "销售经理");

        // The SIM state is set to ready before the card's phone actions are used.
        shadowOf((TelephonyManager) card.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        App.click(card, R.id.contact_call_linearlay);
        // This layout starts an smsto intent to the mobile number.
        assertEquals("smsto:13800000002", app.getNextStartedActivity().getDataString());
        App.click(card, R.id.contact_email_linearlay);
        assertEquals("mailto:lina@example.com", app.getNextStartedActivity().getDataString());
        App.click(card, R.id.member_phone_img);
        // The office phone asks for confirmation before ACTION_CALL is started with
        // tel:021-60000002.
        App.clickText(App.dialogRoot(), "确定");
        Intent call = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021-60000002", call.getDataString());
        // A long press copies the mobile number to the clipboard.
        card.findViewById(R.id.member_mobile_lay).performLongClick();
        assertEquals("13800000002", ((ClipboardManager) card.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        App.click(card, R.id.contact_detail_toaddcontact);
        Intent insert = app.getNextStartedActivity();
        // The insert intent prefills the name and mobile number as extras.
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("李娜", insert.getStringExtra("name"));
        assertEquals("13800000002", insert.getStringExtra("phone"));

        App.click(card, R.id.member_superivor_lay);
        // The superior is 10001, 总经理, whose card offers a message button that opens a chat with
        // that code.
        Activity boss = App.follow(card);
        App.waitForText(boss, "总经理");
        assertTrue(App.texts(boss).contains("[10001]"));
        App.click(boss, R.id.contact_message_linearlay);
        Activity chat = App.follow(boss);
        assertTrue(chat instanceof ConversationActivity);
        assertEquals("10001", chat.getIntent().getData().getQueryParameter("targetId"));
    }

    @Test
    public void aContactIsAddedToAndRemovedFromTheFrequentContacts() throws Exception {
        Activity main = ContactTabTest.tab("10003", "本团队联系人");
        Activity card = card(main, 0, "李娜");
        App.waitForText(card, "销售经理");
        App.clickText(card, "添加为常用联系人");
        // Adding finishes the card at once. The backend's frequent record for u1003 is marked by
        // type "true" and now holds empId 1002.
        assertTrue(card.isFinishing());
        JSONObject frequent = backend.find("groups", "userId", "u1003");
        assertEquals("true", frequent.getString("type"));
        assertTrue(JSON.toJSONString(frequent).contains("\"empId\":\"1002\""));
        App.waitForText(main, "常用联系人");

        // now from the frequent contacts, not from the team
        ((ExpandableListView) main.findViewById(R.id.country_lvcountry)).collapseGroup(0);
        // With the team group collapsed, the frequent contacts are group 1, and this card offers
        // removal instead.
        card = card(main, 1, "李娜");
        App.waitForText(card, "删除常用联系人");
        App.clickText(card, "删除常用联系人");
        // The removal leaves the users array of that frequent record empty.
        assertEquals("[]", frequent.getJSONArray("users").toJSONString());
        // one's own card offers no such button
        card = App.open(new Intent(main, ContactDetailsActivity.class).putExtra("code", "10003"));
        App.waitForText(card, "置业顾问");
        assertFalse(App.texts(card).contains("添加为常用联系人"));
    }

    @Test
    public void aContactIsAddedToOneOfMyGroups() throws Exception {
        Activity main = ContactTabTest.tab("10002", "项目小组");
        Activity card = card(main, 2, "张伟");
        App.waitForText(card, "总经理");
        App.click(card, R.id.contact_detail_toaddmycontact);
        Activity groups = App.follow(card);
        assertTrue(groups instanceof AddToMyGroupActivty);
        App.waitForText(groups, "项目小组");
        // nothing ticked yet
        App.click(groups, R.id.view_right);
        // Confirming with no group ticked only toasts and keeps the screen open.
        assertEquals("请选择分组", ShadowToast.getTextOfLatestToast());

        // Ticking 项目小组 and confirming adds 张伟, empId 1001, to group 1 and finishes the screen.
        ContactTabTest.row(groups, R.id.addtomygroup_listview, "项目小组").findViewById(R.id.iv_choice).performClick();
        App.settle();
        App.click(groups, R.id.view_right);
        assertTrue(groups.isFinishing());
        assertTrue(JSON.toJSONString(backend.find("groups", "contactGroupId", "1")).contains("\"empId\":\"1001\""));
        // The tab refreshes asynchronously, so the test waits for it to show 3.
        App.waitForText(main, "3");
    }
}
