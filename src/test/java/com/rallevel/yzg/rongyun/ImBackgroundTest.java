/*
 * Checks how the app handles IM events while a user is logged in. An incoming private text is
 * saved as the latest text and posted as one notification titled with the sender's name, and
 * tapping it opens that chat. Being kicked offline returns the user to login, with the token
 * cleared and a dialog shown.
 */
package com.rallevel.yzg.rongyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.yzg.App;
import com.rallevel.yzg.activity.ConversationActivity;
import com.rallevel.yzg.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class ImBackgroundTest {

    @Before
    public void setUp() throws Exception {
        App.backend();
    }

    @After
    public void tearDown() throws Exception {
        App.release();
    }

    @Test
    public void aReceivedMessageIsNotifiedAndTheNotificationOpensItsChat() throws Exception {
        Activity main = App.login("10001", "abc12345");
        TextMessage text = TextMessage.obtain("在吗？客户到了");
        // The name on the notification and in the chat title comes from this attached user info.
        text.setUserInfo(new UserInfo("10003", "王强", Uri.EMPTY));
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "10003", "10003", text);
        // Settling lets the receive handling finish before preferences and notifications are read.
        App.settle();

        assertEquals("在吗？客户到了", SharePreferenceUtil.getStringValue("u1001" + SharePreferenceUtil.RONGYUN_NEWTEXT, ""));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly one notification is posted for the one message.
        assertEquals(1, shown.size());
        assertEquals("王强", shadowOf(shown.get(0)).getContentTitle());
        assertEquals("在吗？客户到了", shadowOf(shown.get(0)).getContentText());

        shown.get(0).contentIntent.send();
        Activity chat = App.follow(main);
        assertTrue(chat instanceof ConversationActivity);
        // The chat title shows the name with the sender's code in brackets.
        assertTrue(App.texts(chat).contains("王强[10003]"));
        assertTrue(App.texts(chat).contains("在吗？客户到了"));
    }

    @Test
    public void beingLoggedInElsewhereReturnsToLogin() throws Exception {
        Activity main = App.login("10001", "abc12345");
        // Ends the IM session as when the account signs in on another device, which the app must
        // answer by leaving for login.
        RongIMClient.getInstance().kickedOffline();
        Activity login = App.follow(main);

        assertTrue(login instanceof LoginActivity);
        assertEquals("", SharePreferenceUtil.getStringValue(SharePreferenceUtil.login_TOKEN, ""));
        assertTrue(App.dialogTexts().contains("用户账户在其他设备登录,请重新登录！"));
    }
}
