/*
 * Runs the push path. A test seeds a message row on the backend, posts a push whose custom JSON
 * names its type and target, and waits for the message tab to show it. It then taps the newest
 * notification. A service notice of type 5 leads to that service's messages, and a system notice
 * of type 1 leads to the system message list.
 */
package com.rallevel.yzg.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.rallevel.yzg.App;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.SubServiceActivity;
import com.rallevel.yzg.activity.SystemMsgActivity;
import com.tencent.android.tpush.XGPushManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.Backend;

/** Push: a shown notification refreshes the message tab; a tapped one opens its screen through the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PushTest {

    /** Taps the notification shown last, and follows the screens it opens. */
    private Activity tap(Activity from) throws Exception {
        // The newest notification is last in the shadow's list, and sending its content intent
        // acts as the tap.
        NotificationManager nm = (NotificationManager) from.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        shown.get(shown.size() - 1).contentIntent.send();
        return App.follow(from);
    }

    @Test
    public void aServiceNoticeRefreshesTheTabAndOpensTheServiceAndASystemOneItsList() throws Exception {
        Backend backend = App.backend();
        Activity main = App.login("10002", "abc12345");
        JSONObject m = new JSONObject();
        m.put("msgId", 2003);
        m.put("serviceId", 201);
        m.put("publisherId", 10001);
        m.put("title", "加班申请已通过");
        m.put("content", "周六加班申请已批准");
        m.put("publishTime", System.currentTimeMillis());
        // Seeded before the push so the backend already holds the message when the app reacts to
        // the notice.
        backend.table("subMessages").add(m);
        XGPushManager.pushNotification(main, "考勤服务", "加班申请已通过",
                "{\"msgType\":\"5\",\"serviceId\":\"201\",\"serviceName\":\"考勤服务\"}");
        final View hub = main.findViewById(R.id.messag_choice_listview);
        // The tab refreshes asynchronously, so the test waits for the new title before reading.
        App.waitUntil(() -> App.texts(hub).contains("加班申请已通过"));
        List<String> texts = App.texts(hub);
        // The unread count is the text just before the service name in the hub; after this notice
        // it reads 3.
        assertEquals("3", texts.get(texts.indexOf("考勤服务") - 1));

        Activity service = tap(main);
        assertTrue(service instanceof SubServiceActivity);
        assertTrue(App.texts(service).contains("周六加班申请已批准"));

        m = new JSONObject();
        m.put("id", 4);
        m.put("code", "10002");
        m.put("title", "异地登录提醒");
        m.put("content", "你的账号在另一台设备登录");
        m.put("creationDate", System.currentTimeMillis());
        backend.table("sysMessages").add(m);
        // The system notice carries only its type and the id 4 of the row just added.
        XGPushManager.pushNotification(main, "系统消息", "异地登录提醒", "{\"msgType\":\"1\",\"id\":\"4\"}");
        Activity messages = tap(main);
        assertTrue(messages instanceof SystemMsgActivity);
        assertTrue(App.texts(messages).contains("你的账号在另一台设备登录"));
    }

    @After
    public void tearDown() throws Exception {
        App.clearLastTest();
    }
}
