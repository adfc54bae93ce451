/*
 * Tests user 10002's message tab after setUp has delivered one private text from 10003. refresh
 * pulls the list, waits for refreshing to end, then settles so partner lookups finish. assertRows
 * checks row order and each row's unread count from the flat list of texts. Long-press dialogs
 * pin, delete or mute rows. The app keeps the pins and deletes itself, so they survive a refresh
 * the server knows nothing of. The plus menu tests read started intents off the shadow queue, and
 * scan feeds a generated QR image to the capture screen.
 */
package com.rallevel.yzg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.rallevel.assistproject.utils.Base64Utils;
import com.rallevel.yzg.App;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ConversationGroupCodeBean;
import com.rallevel.yzg.utils.QRCodeUtil;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.Backend;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** The message tab (MessageFragment): its list, the long-press menu, the offline copy behind it, the + menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MessageHubTest {

    private Backend backend;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Cleared both here and in tearDown, so nothing left by an earlier test reaches this
        // login.
        App.clearLastTest();
        backend = App.backend();
        main = App.login("10002", "abc12345");
        // Delivered before every test body, so each test starts with an unread chat from 10003.
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "10003", "10003",
                TextMessage.obtain("明天九点开会"));
        App.settle();
    }

    private View hub() {
        return main.findViewById(R.id.messag_choice_listview);
    }

    private void refresh() throws Exception {
        final PullToRefreshListView list = (PullToRefreshListView) hub();
        list.setRefreshing();
        App.waitUntil(() -> !list.isRefreshing());
        // Settles only after refreshing ends, so the name lookups the reload started also finish
        // before the rows are read.
        App.settle(); // the partner lookups the reload started
    }

    /** The texts in the order shown, each row's unread count just before its name. */
    private static void assertRows(List<String> texts, String... rows) {
        // rows alternates name and expected count, and at holds the index of the last name
        // matched. For "待办","2" with texts [...,"2","待办",...], 待办 must come after at and the text
        // just before it must be "2". A missing name gives -1, which fails name > at. A name at
        // index 0 makes get(-1) throw.
        int at = -1;
        for (int i = 0; i < rows.length; i += 2) {
            int name = texts.indexOf(rows[i]);
            assertTrue(rows[i] + " after the row before it in " + texts, name > at);
            assertEquals(rows[i], rows[i + 1], texts.get(name - 1));
            at = name;
        }
    }

    @Test
    public void theHubListsToDosSubscriptionsServicesAndChatsWithUnreadCounts() throws Exception {
        // the partner's name comes from the server (looked up by the load the message started)
        refresh();
        // to-dos and the subscription folder first, then the newest: the chat, the news, the service
        assertRows(App.texts(hub()), "待办", "2", "订阅号", "3", "王强[10003]", "1", "集团资讯", "1", "考勤服务", "2");
        assertTrue(App.texts(hub()).containsAll(Arrays.asList("王强的报销申请", "十二月签约统计", "明天九点开会")));

        // looking the partner up left my own IM identity alone
        App.clickRow(hub(), "王强[10003]", false);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chat is opened with the partner's id in the intent data's targetId parameter.
        assertEquals("10003", chat.getData().getQueryParameter("targetId"));
        Message reply = Message.obtain("10003", Conversation.ConversationType.PRIVATE, TextMessage.obtain("好的"));
        RongIM.getInstance().sendMessage(reply, null, null, null);
        // The reply's user info must still be 10002, so looking up 10003's name did not replace
        // the signed-in user.
        assertEquals("10002", reply.getContent().getUserInfo().getUserId());
    }

    @Test
    public void longPressPinsDeletesAndMutesAndTheLocalCopyKeepsIt() throws Exception {
        App.clickRow(hub(), "考勤服务", true);
        App.clickText(App.dialogRoot(), "置顶公众号");
        App.clickRow(hub(), "集团资讯", true);
        App.clickText(App.dialogRoot(), "删除该公众号");
        refresh();
        // the server knows nothing of it: the pin and the delete live in FirstMessageDao
        assertRows(App.texts(hub()), "订阅号", "3", "考勤服务", "2", "王强[10003]", "1");
        assertFalse(App.texts(hub()).contains("集团资讯"));

        // a newer message brings a deleted subscription back
        JSONObject news = new JSONObject();
        news.put("msgId", 1099);
        news.put("serviceId", 101);
        news.put("title", "元旦放假安排");
        news.put("publishTime", System.currentTimeMillis());
        backend.table("subMessages").add(news);
        refresh();
        // The row comes back with its unread count raised from 1 to 2, still after the pinned
        // service.
        assertRows(App.texts(hub()), "考勤服务", "2", "集团资讯", "2");
        assertTrue(App.texts(hub()).contains("元旦放假安排"));

        App.clickRow(hub(), "王强[10003]", true);
        App.clickText(App.dialogRoot(), "开启消息免打扰");
        App.clickRow(hub(), "王强[10003]", true);
        App.clickText(App.dialogRoot(), "置顶聊天");
        // Mute and pin are read from the IM client's own conversation, where the dialog's choices
        // are stored.
        Conversation chat = RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "10003", false);
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, chat.getNotificationStatus());
        assertTrue(chat.isTop());
        App.clickRow(hub(), "王强[10003]", true);
        App.clickText(App.dialogRoot(), "删除该聊天");
        // The chat row disappears without any refresh.
        assertFalse(App.texts(hub()).contains("王强[10003]"));
    }

    private String opened() {
        // getShortClassName is relative to the package, hence the leading dot in the expected
        // names.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName();
    }

    private String plus(String item) throws Exception {
        main.findViewById(R.id.view_right).performClick();
        // view_right opens a popup, and the item is clicked inside the latest popup's content
        // view.
        App.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
        return opened();
    }

    /** Scans a picture of the code with the camera stand-in and hands the result back to the tab. */
    private void scan(String code) throws Exception {
        // sFrame is set to a 300x300 QR image of the code before the capture screen opens. Its
        // result is then returned to main and settled.
        CaptureActivity.sFrame = QRCodeUtil.createQRImage(code, 300, 300, null, false);
        plus("扫一扫");
        Activity capture = App.open(new Intent(main, CaptureActivity.class));
        App.returnResult(capture, main, 0);
        App.settle();
    }

    @Test
    public void thePlusMenuOpensItsScreensAndFollowsAScannedCode() throws Exception {
        assertEquals(".activity.ChoiceContactLookScuduleAndStartChatActivity", plus("发起聊天"));
        assertEquals(".activity.AddIMUserMemberActivity", plus("发起群聊"));
        assertEquals(".activity.CreateSuduleActivity", plus("新建日程"));
        assertEquals(".activity.FeedBackActivity", plus("意见反馈"));

        // A scanned URL opens a web screen whose linkURL is that URL with a yzg_ticket appended.
        scan("http://127.0.0.1/h5/notice");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(web.getStringExtra("linkURL").startsWith("http://127.0.0.1/h5/notice?yzg_ticket="));

        ConversationGroupCodeBean group = new ConversationGroupCodeBean();
        group.setId("g1");
        group.setName("销售群");
        group.setUserCode("10001");
        group.setNum(3);
        // A group share code is SHAREGROUP_ followed by the Base64 of the bean's Gson JSON.
        scan("SHAREGROUP_" + Base64Utils.getBase64(new Gson().toJson(group)));
        assertEquals(".activity.AddGroupConversationTipActivity", opened());
        // a code from more than seven days ago is refused
        group.setTime(group.getTime() - 8 * 24 * 3600);
        scan("SHAREGROUP_" + Base64Utils.getBase64(new Gson().toJson(group)));
        assertEquals("二维码已过期", ShadowToast.getTextOfLatestToast());
        // The refused code starts no activity, so the started-activity queue is empty.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @After
    public void tearDown() throws Exception {
        App.clearLastTest();
    }
}
