/*
 * Checks that the left icon of the message tab's title shows the unread state of system messages
 * and opens them. The test compares the icon's drawable resource before and after the messages are
 * read, using the resource id Robolectric records on the drawable. It also checks the list order
 * of the messages and the read mark stored in the backend. tearDown clears the test's state
 * afterwards.
 */
package com.rallevel.yzg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rallevel.yzg.App;
import com.rallevel.yzg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SystemMsgTest {

    /** The icon the message tab's title shows on its left (system messages; a dot while some are unread). */
    private static int leftIcon(Activity main) {
        // The icon is the first child of the title's left slot.
        ImageView icon = (ImageView) ((ViewGroup) main.findViewById(R.id.view_left)).getChildAt(0);
        // Robolectric records which resource a drawable was created from, so the icon is compared
        // by resource id.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theTitlesLeftOpensSystemMessagesAndReadingThemClearsTheDot() throws Exception {
        Backend backend = App.backend();
        final Activity main = App.login("10002", "abc12345");
        // With unread messages, the icon is icon_work_news.
        assertEquals(R.drawable.icon_work_news, leftIcon(main));

        App.click(main, R.id.view_left);
        Activity messages = App.follow(main);
        assertTrue(messages instanceof SystemMsgActivity);
        List<String> texts = App.texts(messages);
        // mine and everyone's, newest first; another user's are not here
        assertTrue(texts.indexOf("你的登录密码将在7天后过期，请及时修改") < texts.indexOf("系统将于周六凌晨两点升级，期间暂停服务"));
        assertTrue(texts.indexOf("系统将于周六凌晨两点升级，期间暂停服务") < texts.indexOf("云掌柜1.0已发布"));

        App.back(messages);
        // Going back refreshes the icon asynchronously, so the test waits for ic_message.
        App.waitUntil(() -> leftIcon(main) == R.drawable.ic_message);
        // Reading writes a "sys" read mark for message 3.
        assertTrue(backend.table("reads").toString().contains("\"kind\":\"sys\",\"id\":3"));
    }

    @After
    public void tearDown() throws Exception {
        App.clearLastTest();
    }
}
