/*
 * Tests drive the group settings screen, reached from a group chat's title button. Any user can
 * pin, mute, clear and search the record; the owner can rename, post a notice, remove a member,
 * hand over the group and dissolve it; a member is refused a rename and can leave. Each change is
 * checked in two places: the backend's groupChats record, and the local RongIMClient conversation
 * and its history. settings() and lastNotice() are shared with the other group tests.
 */
package com.rallevel.yzg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.rallevel.yzg.App;
import com.rallevel.yzg.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.Backend;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class GroupSettingsTest {

    private static final Conversation.ConversationType GROUP = Conversation.ConversationType.GROUP;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    @After
    public void tearDown() throws Exception {
        App.release();
    }

    /** Logs in, opens the group from 我的群聊 and its settings from the chat's title button. */
    static Activity settings(String user, String group) throws Exception {
        // Logs in with the common test password and opens the group through ChatTest.openGroup.
        Activity chat = ChatTest.openGroup(App.login(user, "abc12345"), group);
        App.click(chat, R.id.rl_right);
        return App.follow(chat);
    }

    static String lastNotice(String group) {
        // Only the newest message is read. An empty history throws IndexOutOfBoundsException, and
        // a newest message that is not an information notice throws ClassCastException.
        List<Message> all = ChatTest.history(GROUP, group);
        return ((InformationNotificationMessage) all.get(all.size() - 1).getContent()).getMessage();
    }

    @Test
    public void theSettingsPinMuteAndClearTheChat() throws Exception {
        Activity main = App.login("10002", "abc12345");
        // The message is received before the chat opens, so it is already in g1's history when the
        // record search runs.
        RongIMClient.getInstance().receiveMessage(GROUP, "g1", "10003", TextMessage.obtain("客户到了"));
        Activity chat = ChatTest.openGroup(main, "销售部项目群");
        App.click(chat, R.id.rl_right);
        Activity settings = App.follow(chat);
        assertTrue(settings instanceof ConversationGroupMessageActivity);
        // "3人" is the member count, and the last text is the owner's dissolve-and-leave button; a
        // member sees a different label there.
        assertTrue(App.texts(settings).containsAll(Arrays.asList("李娜", "王强", "张伟", "3人", "销售部项目群", "本周五下午三点例会", "解散幷退出")));

        // the record is searched, received messages too
        App.click(settings, R.id.tv_search_conversation_record);
        Activity search = App.follow(settings);
        App.type(search, R.id.search_et_input, "客户");
        ((TextView) search.findViewById(R.id.search_et_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        App.settle();
        assertTrue(App.texts(search).contains("客户到了"));

        // The two switches are toggled by touch, and clearing the record asks for confirmation
        // before it runs.
        App.touch(settings.findViewById(R.id.sb_set_top));
        App.touch(settings.findViewById(R.id.sb_no_disturb));
        App.click(settings, R.id.tv_clean_record);
        App.clickText(App.dialogRoot(), "确定");

        // Pin and do-not-disturb are read back from the IM client's conversation, and clearing
        // leaves its history empty.
        Conversation g1 = RongIMClient.getInstance().getConversation(GROUP, "g1", false);
        assertTrue(g1.isTop());
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, g1.getNotificationStatus());
        assertTrue(ChatTest.history(GROUP, "g1").isEmpty());
    }

    @Test
    public void theOwnerRenamesTheGroupAndPostsANotice() throws Exception {
        Activity settings = settings("10002", "销售部项目群");
        App.click(settings, R.id.ll_conversation_name);
        Activity rename = App.follow(settings);
        App.type(rename, R.id.et_input, "华");
        App.click(rename, R.id.view_right);
        // A one-character name breaks the 2–20 length rule, so it is rejected and the rename
        // screen stays open.
        assertEquals("请输入正确的长度(2-20字符)", ShadowToast.getTextOfLatestToast());
        App.type(rename, R.id.et_input, "华东销售群");
        App.click(rename, R.id.view_right);
        // An accepted rename updates the backend, posts a notice to the group and finishes the
        // rename screen.
        assertEquals("华东销售群", backend.find("groupChats", "id", "g1").getString("name"));
        assertEquals("李娜修改群名称为[华东销售群]", lastNotice("g1"));
        assertTrue(rename.isFinishing());

        App.click(settings, R.id.ll_conversation_notic);
        Activity notice = App.follow(settings);
        App.type(notice, R.id.et_input, "周六加班看房");
        App.click(notice, R.id.view_right);
        // The notice is stored as the group's announcement and is also sent as a text prefixed
        // "@所有人 " with an ALL mention, which alerts every member.
        assertEquals("周六加班看房", backend.find("groupChats", "id", "g1").getString("announcement"));
        List<Message> all = ChatTest.history(GROUP, "g1");
        TextMessage sent = (TextMessage) all.get(all.size() - 1).getContent();
        assertEquals("@所有人 周六加班看房", sent.getContent());
        assertEquals(io.rong.imlib.model.MentionedInfo.MentionedType.ALL, sent.getMentionedInfo().getType());
    }

    @Test
    public void aMemberMayNotRenameTheGroup() throws Exception {
        Activity settings = settings("10003", "销售部项目群");
        // A member sees the delete-and-leave label instead of the owner's dissolve label.
        assertTrue(App.texts(settings).contains("删除幷退出"));
        App.click(settings, R.id.ll_conversation_name);
        assertEquals("只有群主可以修改群名称！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOwnerRemovesAMemberAndHandsOverTheGroup() throws Exception {
        Activity settings = settings("10002", "销售部项目群");
        GridView grid = (GridView) settings.findViewById(R.id.gd_show_contacts);
        // The last grid cell is the remove button, at position count − 1.
        int remove = grid.getCount() - 1;
        grid.performItemClick(grid.getChildAt(remove), remove, remove);
        Activity members = App.follow(settings);
        App.clickItem(members, "李娜");
        // The owner cannot remove themselves; a toast says so and nothing is picked.
        assertEquals("不能删除自己", ShadowToast.getTextOfLatestToast());
        App.clickItem(members, "王强");
        // The confirm label counts the picks, and a second confirmation in the dialog applies the
        // removal.
        App.clickText(members, "确定(1)");
        App.clickText(App.dialogRoot(), "确定");
        // Only 10003 is removed, and the remaining members keep their order.
        assertEquals(Arrays.asList("10002", "10001"), backend.find("groupChats", "id", "g1").getJSONArray("members"));
        assertFalse(App.texts(members).contains("王强"));

        App.click(settings, R.id.ll_conversation_trans);
        Activity trans = App.follow(settings);
        // The handover list leaves out the current owner.
        assertFalse(App.texts(trans).contains("李娜"));
        App.clickItem(trans, "张伟");
        App.clickText(App.dialogRoot(), "确定");
        // Ownership moves to 10001, and the notice names both the old and the new owner.
        assertEquals("10001", backend.find("groupChats", "id", "g1").getString("lord"));
        assertEquals("李娜将群主管理权转让给张伟", lastNotice("g1"));
    }

    @Test
    public void aMemberLeavesTheGroup() throws Exception {
        Activity settings = settings("10001", "销售部项目群");
        App.click(settings, R.id.tv_exit);
        App.clickText(App.dialogRoot(), "确定");
        // Leaving posts a notice, drops 10001 from the members, removes the local conversation and
        // finishes the settings screen.
        assertEquals("张伟退出群聊", lastNotice("g1"));
        assertEquals(Arrays.asList("10002", "10003"), backend.find("groupChats", "id", "g1").getJSONArray("members"));
        assertNull(RongIMClient.getInstance().getConversation(GROUP, "g1", false));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theOwnerDissolvesTheGroup() throws Exception {
        Activity main = App.login("10004", "abc12345");
        Activity chat = ChatTest.openGroup(main, "财务对接群");
        TextView chats = (TextView) main.findViewById(R.id.tv_conversation_group_number);
        // The main screen's group counter is read before and after; user 10004 starts in one
        // group.
        assertEquals("1", chats.getText().toString());
        App.click(chat, R.id.rl_right);
        Activity settings = App.follow(chat);
        App.click(settings, R.id.tv_exit);
        App.clickText(App.dialogRoot(), "确定");
        // Dissolving deletes the backend record, yet the notice still lands in g2's local history.
        assertNull(backend.find("groupChats", "id", "g2"));
        assertEquals("刘洋解散群聊", lastNotice("g2"));
        // the contacts tab hears of it and counts my group chats again
        assertEquals("0", chats.getText().toString());
    }
}
