/*
 * Delivers private messages to the IM client as if they had been received, then checks the message
 * tab's rows and the screens those rows open. receive builds a text message with optional user
 * info and an extra, hands it to the client, then settles, so every assertion after it sees the
 * updated hub. setUp gets the backend before any login, and tearDown calls App.release after each
 * test. Messages whose extra names a letter type gather under one row for that type; others get a
 * row per partner.
 */
package com.rallevel.yzg.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevel.yzg.App;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.ConversationActivity;
import com.rallevel.yzg.activity.PrivateApartmentActivity;
import com.rallevel.yzg.activity.PrivateLetterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

/** The IM rows of the message hub; the hub itself is served by MessageApi (issue 8). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ImHubTest {

    @Before
    public void setUp() throws Exception {
        App.backend();
    }

    @After
    public void tearDown() throws Exception {
        App.release();
    }

    /** A private text from someone, with their info (none when no name) and the extra the sending client stamps. */
    static void receive(String from, String name, String extra, String text) throws Exception {
        TextMessage content = TextMessage.obtain(text);
        // With a null name the message carries no user info, so the hub has to find the partner's
        // name itself.
        content.setUserInfo(name == null ? null : new UserInfo(from, name, Uri.EMPTY));
        content.setExtra(extra);
        // The partner's id is both target and sender, as in a private chat received from them.
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, from, from, content);
        App.settle();
    }

    @Test
    public void aReceivedMessageShowsInItsHubRow() throws Exception {
        final Activity main = App.login("10001", "abc12345");
        receive("10003", "王强[10003]", null, "在吗？客户到了");

        // The 1 is the new chat's unread count.
        assertTrue(App.texts(main).containsAll(Arrays.asList("王强[10003]", "在吗？客户到了", "1")));
        App.clickItem(main, "王强[10003]");
        Activity chat = App.follow(main);
        assertTrue(chat instanceof ConversationActivity);
        assertTrue(App.texts(chat).contains("在吗？客户到了"));
        // Going back returns to main, so the next messages update the hub the test is still
        // reading.
        App.back(chat);

        // messages without user info: each chat is named after its own partner, also after a refresh
        receive("10004", null, null, "发票已寄出");
        receive("10005", null, null, "报销单已提交");
        // Two messages from 10005 must still make a single row named after that partner.
        receive("10005", null, null, "请审核");
        final List<String> partners = Arrays.asList("刘洋[10004]", "陈静[10005]");
        App.waitUntil(() -> App.texts(main).containsAll(partners));
        PullToRefreshListView hub = (PullToRefreshListView) main.findViewById(R.id.messag_choice_listview);
        // setRefreshing starts a reload. The wait needs both the end of refreshing and both names,
        // since the names must still be shown after the rows are rebuilt.
        hub.setRefreshing();
        App.waitUntil(() -> !hub.isRefreshing() && App.texts(main).containsAll(partners));
        App.clickItem(main, "陈静[10005]");
        assertTrue(App.texts(App.follow(main)).containsAll(Arrays.asList("陈静[10005]", "请审核")));
    }

    @Test
    public void aServicesPrivateLettersListTheirChats() throws Exception {
        Activity main = App.login("10001", "abc12345");
        // The extra is JSON whose type names the letter row the chat goes under, with a serviceId
        // and, here, the visitor's display name.
        receive("RC_501", "访客", "{\"type\":\"楼盘私信\",\"serviceId\":12,\"name\":\"访客小李\"}", "这套还在吗");
        receive("RC_7001", "租客", "{\"type\":\"公寓私信\",\"serviceId\":-6}", "想看两居室");
        // a colleague's picture carries no extra: the letter rows stay beside its chat
        ImageMessage picture = ImageMessage.obtain(Uri.parse("file:///sdcard/a.jpg"), false);
        picture.setUserInfo(new UserInfo("10003", "王强[10003]", Uri.EMPTY));
        // The picture goes through the same receive call but without an extra, so it gets its own
        // chat row.
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "10003", "10003", picture);
        App.settle();
        assertTrue(App.texts(main).containsAll(Arrays.asList("楼盘私信", "公寓私信", "王强[10003]")));

        App.clickItem(main, "楼盘私信");
        Activity letters = App.follow(main);
        assertTrue(letters instanceof PrivateLetterActivity);
        // The visitor is found by the name from the extra, not by the name in the message's user
        // info.
        App.tapText(letters.getWindow().getDecorView(), "访客小李");
        Activity chat = App.follow(letters);
        assertTrue(App.texts(chat).containsAll(Arrays.asList("访客小李", "这套还在吗")));
    }

    @Test
    public void apartmentLettersOpenMyClientsChats() throws Exception {
        Activity main = App.login("10001", "abc12345");
        receive("RC_7001", "租客", "{\"type\":\"公寓私信\",\"serviceId\":-6}", "想看两居室");

        App.clickItem(main, "公寓私信");
        Activity clients = App.follow(main);
        assertTrue(clients instanceof PrivateApartmentActivity);
        // A sender whose extra has no name is listed as 匿名用户 with its id in brackets.
        App.clickItem(clients, "匿名用户[RC_7001]");
        Activity chat = App.follow(clients);
        assertTrue(App.texts(chat).containsAll(Arrays.asList("匿名用户[RC_7001]", "想看两居室")));
    }
}
