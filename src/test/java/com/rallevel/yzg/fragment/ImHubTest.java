package com.rallevel.yzg.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.rallevel.yzg.App;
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

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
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

    /** A private text from someone, with their info and the extra the sending client stamps. */
    static void receive(String from, String name, String extra, String text) throws Exception {
        TextMessage content = TextMessage.obtain(text);
        content.setUserInfo(new UserInfo(from, name, Uri.EMPTY));
        content.setExtra(extra);
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, from, from, content);
        App.settle();
    }

    @Test
    public void aReceivedMessageShowsInItsHubRow() throws Exception {
        Activity main = App.login("10001", "abc12345");
        receive("10003", "王强[10003]", null, "在吗？客户到了");

        assertTrue(App.texts(main).containsAll(Arrays.asList("王强[10003]", "在吗？客户到了", "1")));
        App.clickItem(main, "王强[10003]");
        Activity chat = App.follow(main);
        assertTrue(chat instanceof ConversationActivity);
        assertTrue(App.texts(chat).contains("在吗？客户到了"));
    }

    @Test
    public void aServicesPrivateLettersListTheirChats() throws Exception {
        Activity main = App.login("10001", "abc12345");
        receive("RC_501", "访客", "{\"type\":\"楼盘私信\",\"serviceId\":12,\"name\":\"访客小李\"}", "这套还在吗");

        App.clickItem(main, "楼盘私信");
        Activity letters = App.follow(main);
        assertTrue(letters instanceof PrivateLetterActivity);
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
        App.clickItem(clients, "匿名用户[RC_7001]");
        Activity chat = App.follow(clients);
        assertTrue(App.texts(chat).containsAll(Arrays.asList("匿名用户[RC_7001]", "想看两居室")));
    }
}
