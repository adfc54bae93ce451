/*
 * Tests group and private chats on the IM client: history, mentions, search, file download, read
 * receipts and conversation settings. Each test starts the backend, logs in and injects incoming
 * messages through RongIMClient.receiveMessage. It then walks the screens with App and reads the
 * client's stored history to see what was sent. tearDown calls App.release() after every test. The
 * history, openGroup, openGroupWithHistory and receive helpers are not private, so other tests can
 * reach them; receive always posts to group g1.
 */
package com.rallevel.yzg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.rallevel.yzg.BuildConfig;

import com.rallevel.yzg.App;
import com.rallevel.yzg.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private static final Conversation.ConversationType GROUP = Conversation.ConversationType.GROUP;
    private static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;

    @Before
    public void setUp() throws Exception {
        App.backend();
    }

    @After
    public void tearDown() throws Exception {
        App.release();
    }

    /** Messages stored in a conversation, oldest first. */
    public static List<Message> history(Conversation.ConversationType type, String id) {
        // Returns at most 100 messages, so a longer conversation would be cut short.
        return RongIMClient.getInstance().getHistoryMessages(type, id, -1, 100);
    }

    /** Contacts tab → 我的群聊 → a group: its chat. */
    public static Activity openGroup(Activity main, String group) throws Exception {
        // Each step starts a new screen that follow() returns, and the group is chosen by the text
        // of its row.
        App.click(main, R.id.radioContact);
        App.click(main, R.id.ll_my_group_conversation);
        Activity groups = App.follow(main);
        App.clickItem(groups, group);
        return App.follow(groups);
    }

    @Test
    public void aGroupChatShowsItsHistoryAndSendsTypedTextWithAMention() throws Exception {
        RongIMClient client = RongIMClient.getInstance();
        Activity chat = openGroupWithHistory(client);
        assertTrue(chat instanceof ConversationActivity);
        assertTrue(App.texts(chat).containsAll(Arrays.asList("销售部项目群", "明天去看房", "好的")));

        EditText input = App.first(chat.getWindow().getDecorView(), EditText.class);
        input.setText("请");
        // The @ typed into the input opens the group member picker, which follow() picks up as the
        // next screen.
        input.append("@");
        input.setSelection(input.length());
        Activity members = App.follow(chat);
        assertTrue(members instanceof ConversationGroupContactsActivity);
        App.clickItem(members, "张伟");
        // The logged-in user 10001 is 张伟, so picking that row only toasts and the picker stays
        // open.
        assertEquals("不能@自己", ShadowToast.getTextOfLatestToast());
        App.clickItem(members, "王强");
        // Hands the pick back to the chat. The sent text below shows the pick inserted as
        // 王强[10003] plus a space, and the mention list holds 10003.
        App.returnResult(members, chat, 0xbd);
        input.append("带客户");
        App.clickText(chat, "发送");

        List<Message> sent = history(GROUP, "g1");
        // The last stored message in g1 is the one just sent.
        TextMessage text = (TextMessage) sent.get(sent.size() - 1).getContent();
        assertEquals("请@王强[10003] 带客户", text.getContent());
        assertEquals(Arrays.asList("10003"), text.getMentionedInfo().getMentionedUserIdList());
        assertTrue(App.texts(chat).contains("请@王强[10003] 带客户"));
    }

    static Activity openGroupWithHistory(RongIMClient client) throws Exception {
        Activity main = App.login("10001", "abc12345");
        // The history must exist before the chat opens, so the messages are received first.
        receive("10002", "明天去看房");
        receive("10003", "好的");
        return openGroup(main, "销售部项目群");
    }

    /** A text in g1 from a colleague, carrying the sender's info as the IM client sends it. */
    static void receive(String code, String text) {
        TextMessage content = TextMessage.obtain(text);
        // The sender's info travels on the content itself, with the display name 同事 and the code
        // in brackets.
        content.setUserInfo(new UserInfo(code, "同事[" + code + "]", Uri.EMPTY));
        RongIMClient.getInstance().receiveMessage(GROUP, "g1", code, content);
    }

    @Test
    public void aHistoryHitFoundFromTheSettingsIsJumpedTo() throws Exception {
        Activity main = App.login("10001", "abc12345");
        receive("10002", "第1条：明早看房");
        // Together with the first and last, 31 filler messages make 33. This pushes the first
        // message out of what the chat shows when it opens, hence the assertFalse below.
        for (int i = 2; i <= 32; i++) {
            receive("10003", "消息" + i);
        }
        receive("10002", "下午再看房");
        Activity chat = openGroup(main, "销售部项目群");
        assertFalse(App.texts(chat).contains("第1条：明早看房"));

        App.click(chat, R.id.rl_right);
        Activity settings = App.follow(chat);
        App.click(settings, R.id.tv_search_conversation_record);
        Activity search = App.follow(settings);
        EditText keyword = (EditText) search.findViewById(R.id.search_et_input);
        keyword.setText("看房");
        // The search fires on the IME search action, not on a text change; settle() lets the
        // results load.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        App.settle();
        // Two hits: the first and the last message both contain 看房.
        assertTrue(App.texts(search).contains("共2条与看房相关的聊天记录"));
        App.clickItem(search, "第1条：明早看房");

        // Picking a hit finishes both search and settings, and the chat then shows the older
        // message.
        assertTrue(search.isFinishing() && settings.isFinishing());
        assertTrue(App.texts(chat).contains("第1条：明早看房"));
    }

    @Test
    public void aFileMessageOpensTheFileScreenWhichDownloadsIt() throws Exception {
        Activity main = App.login("10001", "abc12345");
        // The file's URL points at the backend, which serves the content for the download.
        RongIMClient.getInstance().receiveMessage(GROUP, "g1", "10003", FileMessage.obtain("yzg.apk", 5, null,
                Uri.parse(BuildConfig.BASE_URL + "/download/yzg.apk")));
        Activity chat = openGroup(main, "销售部项目群");
        App.clickText(chat, "[文件] yzg.apk");
        final Activity file = App.follow(chat);
        assertTrue(App.texts(file).containsAll(Arrays.asList("yzg.apk", "下载文件")));

        App.click(file, R.id.bt_down_or_browsing);
        // The button's text changes from 下载文件 to 打开文件 once the download completes; the second
        // click then asks the system to view the file.
        App.waitUntil(() -> App.texts(file).contains("打开文件"));
        App.click(file, R.id.bt_down_or_browsing);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", view.getType());
        // The viewed file is the local copy, and its bytes are what the backend served.
        assertEquals("YZG 1.0", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void aSentGroupTextShowsWhoHasReadIt() throws Exception {
        Activity chat = openGroup(App.login("10002", "abc12345"), "销售部项目群");
        App.first(chat.getWindow().getDecorView(), EditText.class).setText("收到请回复");
        App.clickText(chat, "发送");
        List<Message> sent = history(GROUP, "g1");
        // 10003 reports reading the sent message; settle() lets the chat update its count to 1人已读.
        RongIMClient.getInstance().receiveReadReceipt(sent.get(sent.size() - 1).getMessageId(), "10003");
        App.settle();
        App.clickText(chat, "1人已读");

        ConversationReadReceiptDetailActivity detail = (ConversationReadReceiptDetailActivity) App.follow(chat);
        assertTrue(App.texts(detail).containsAll(Arrays.asList("李娜[10002]", "收到请回复", "1人已读", "1人未读")));
        // Of the two other members, 王强 read it and 张伟 did not.
        assertEquals(Arrays.asList("王强"), App.texts(detail.mReadFragment.getView()));
        assertEquals(Arrays.asList("张伟"), App.texts(detail.mUneradyReadFragment.getView()));
    }

    @Test
    public void aPrivateChatsSettingsShowTheColleagueAndPinMuteAndClearIt() throws Exception {
        Activity main = App.login("10001", "abc12345");
        TextMessage text = TextMessage.obtain("今晚加班吗");
        text.setUserInfo(new UserInfo("10003", "王强", Uri.EMPTY));
        // A private message from 10003 raises a notification, and the test opens the chat through
        // that notification's content intent.
        RongIMClient.getInstance().receiveMessage(PRIVATE, "10003", "10003", text);
        App.settle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // on a Turkish device too, where "private" upper-cases with a dotted İ
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        Activity chat;
        try {
            shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
            chat = App.follow(main);
        } finally {
            Locale.setDefault(locale);
        }
        App.click(chat, R.id.rl_right);
        Activity settings = App.follow(chat);
        assertTrue(settings instanceof ConversationMessageActivity);
        assertTrue(App.texts(settings).contains("王强"));

        // The two switches are driven by touch events rather than clicks.
        App.touch(settings.findViewById(R.id.sb_set_top));
        App.touch(settings.findViewById(R.id.sb_no_disturb));
        App.click(settings, R.id.tv_clean_record);
        // Clearing asks for confirmation, and the dialog's 确定 performs it.
        App.clickText(App.dialogRoot(), "确定");
        // The stored conversation reflects all three actions: pinned, muted and with an empty
        // history.
        Conversation c = RongIMClient.getInstance().getConversation(PRIVATE, "10003", false);
        assertTrue(c.isTop());
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, c.getNotificationStatus());
        assertTrue(history(PRIVATE, "10003").isEmpty());
    }
}
