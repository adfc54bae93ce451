/*
 * Robolectric tests drive login through the App helpers and check the results on screen and in the
 * Backend returned by App.backend(). A good password lands on MainActivity with the login info
 * set, a stored token that the backend's sessions map knows, a RongIM client that sends as that
 * user, and a push token. A wrong or empty password stays on LoginActivity and stores no token.
 * The last test reopens the app with App.start() on the stored login, then empties the backend's
 * sessions to show that a dead token leads back to login.
 */
package com.rallevel.yzg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.yzg.App;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Backend;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Kept in a field so each test can read server-side state, such as sessions, after driving the
     * UI.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    @Test
    public void aSeededEmployeeLogsInToTheFiveTabs() throws Exception {
        Activity main = App.login("10002", "abc12345");

        assertTrue(main instanceof MainActivity);
        // the centre (reports) tab shows only its icon
        assertTrue(App.texts(main).containsAll(Arrays.asList("消息", "应用", "通讯录", "我的")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.excle_table).getVisibility());
        assertEquals("10002", BaseApplication.mLoginInfo.getCode());
        // The token saved in preferences must be a key of backend.sessions, which ties the
        // client's stored login to a live server session.
        String token = SharePreferenceUtil.getStringValue(SharePreferenceUtil.login_TOKEN, "");
        assertTrue(backend.sessions.containsKey(token));
        // Sending to 10001 with null callbacks returns the message itself; sender id 10002 shows
        // the IM client is connected as the user who just logged in.
        Message sent = RongIMClient.getInstance().sendMessage(
                Message.obtain("10001", Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好")), null, null, null);
        assertEquals(Message.SentStatus.SENT, sent.getSentStatus());
        assertEquals("10002", sent.getSenderUserId());
        assertNotNull(XGPushConfig.getToken(main));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        Activity screen = App.login("10002", "wrong1234");

        assertTrue(screen instanceof LoginActivity);
        assertTrue(App.dialogTexts().contains("用户名或密码错误"));
        // The empty default comes back, so the refused login stored no token.
        assertEquals("", SharePreferenceUtil.getStringValue(SharePreferenceUtil.login_TOKEN, ""));
    }

    @Test
    public void anEmptyPasswordIsRefusedBeforeAnyRequest() throws Exception {
        Activity screen = App.login("10002", "");

        assertTrue(screen instanceof LoginActivity);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_username_nullpassword),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStoredLoginStartsAtTheTabsAndALostSessionReturnsToLogin() throws Exception {
        App.login("10001", "abc12345");
        Activity main = App.start();
        assertTrue(main instanceof MainActivity);

        // Emptying sessions invalidates the stored token on the server side only; the next
        // request, made from the My tab, is what runs into it.
        backend.sessions.clear();
        App.click(main, R.id.radioMy);
        Activity screen = App.follow(main);

        assertTrue(screen instanceof LoginActivity);
        // The client dropped its stored token when it was sent back to login.
        assertEquals("", SharePreferenceUtil.getStringValue(SharePreferenceUtil.login_TOKEN, ""));
    }
}
