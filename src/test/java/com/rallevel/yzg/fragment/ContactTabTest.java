/*
 * Exercises the contacts tab: log in, switch to it, wait for a known text, then read the counts
 * and rows, act on rows, and check the Backend's groups table. row only searches the list's
 * current child views, so a group must be expanded and settled before its members can be found.
 * The pull-to-refresh test adds a group straight to the backend and then drags the scroll area to
 * reload. The offline test loads once online, then cuts the network and resets the backend, so
 * only the app's local copy can fill the tab.
 */
package com.rallevel.yzg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rallevel.yzg.App;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

// a tall screen, so every row of the lists is laid out
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner.class)
public class ContactTabTest {

    /**
     * Backend whose groups table the tests add to and check for deletions.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    /** Logs in and opens the Contacts tab, waiting until it shows the given text. */
    public static Activity tab(String code, String shown) throws Exception {
        Activity main = App.login(code, "abc12345");
        App.click(main, R.id.radioContact);
        App.waitForText(main, shown);
        return main;
    }

    /** The tab's own view (the other tabs share some of its ids). */
    public static View view(Activity main) {
        // Finds the fragment tagged "tag3" and returns its root view, so ids that repeat in other
        // tabs resolve inside this one. It throws NullPointerException if no fragment holds that
        // tag.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("tag3").getView();
    }

    /** The row of the list showing the text (a group or a contact). */
    public static View row(Activity screen, int listId, String text) {
        // Only children that exist now are checked, so rows in a collapsed group are not found.
        // The first match wins, and the error lists every text in the list.
        ViewGroup list = (ViewGroup) screen.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (App.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + App.texts(list));
    }

    public static void confirm() throws Exception {
        // Presses 确定 in the dialog App.dialogRoot returns, the one the preceding click opened.
        App.clickText(App.dialogRoot(), "确定");
    }

    @Test
    public void theTabShowsTeamAndGroupsAndDeletesAMemberAndAGroup() throws Exception {
        Activity main = tab("10002", "项目小组");

        List<String> texts = App.texts(main);
        // counts: the whole organisation, my groups (the frequent contacts aside), my group chats
        assertEquals("6", ((TextView) main.findViewById(R.id.contact_organization__count)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.contact_mygroup_group_count)).getText().toString());
        assertTrue(texts.containsAll(java.util.Arrays.asList("本团队联系人", "项目小组", "常用联系人")));
        // the frequent contacts come last, open, under their initial
        assertTrue(texts.indexOf("张伟") > texts.indexOf("常用联系人"));
        // The text just before the contact is its index letter, so a frequent contact sits under
        // the initial of its name, here Z.
        assertEquals("Z", texts.get(texts.indexOf("张伟") - 1));

        ((ExpandableListView) main.findViewById(R.id.country_lvcountry)).expandGroup(1);
        App.settle();
        row(main, R.id.country_lvcountry, "陈静").findViewById(R.id.item_right).performClick();
        confirm();
        // The removal reaches the backend asynchronously, so the test polls until group 1's JSON
        // no longer contains 1005.
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !JSON.toJSONString(backend.find("groups", "contactGroupId", "1")).contains("1005");
            }
        });
        assertFalse(App.texts(main).contains("陈静"));
        assertTrue(App.texts(main).contains("王强"));

        // On a group row the same item_right button deletes the whole group, after which
        // backend.find returns null for its id.
        row(main, R.id.country_lvcountry, "项目小组").findViewById(R.id.item_right).performClick();
        confirm();
        App.settle();
        assertEquals(null, backend.find("groups", "contactGroupId", "1"));
        assertFalse(App.texts(main).contains("项目小组"));
    }

    @Test
    public void withoutATeamTheGroupsShowAndAPullReloadsThem() throws Exception {
        // 张伟 is alone in his department
        Activity main = tab("10001", "本团队联系人");
        assertEquals("6", ((TextView) main.findViewById(R.id.contact_organization__count)).getText().toString());
        // User 10001 starts with no groups, so the count reads 0 before the reload.
        assertEquals("0", ((TextView) main.findViewById(R.id.contact_mygroup_group_count)).getText().toString());

        // The group is added straight to the backend, so the tab can show it only after reloading.
        backend.table("groups").add(JSON.parseObject("{\"contactGroupId\": \"9\", \"userId\": \"u1001\", \"name\": \"财务\","
                + " \"type\": \"false\", \"users\": [{\"userContactId\": \"109\", \"empId\": \"1004\"}, {\"userContactId\": \"110\", \"empId\": \"1005\"}]}"));
        // Looked up inside the tab's own view, since other tabs share the scrollView id.
        View scroll = view(main).findViewById(R.id.scrollView);
        // the finger goes down on the list's scroll area and is pulled 900 pixels down
        View.OnTouchListener pull = shadowOf(scroll).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        // A down at y=10, moves to 300, 600 and 900, and an up at 900 make an 890-pixel pull. All
        // events share one timestamp.
        for (int y : new int[]{10, 300, 600, 900}) {
            pull.onTouch(scroll, MotionEvent.obtain(t, t, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        pull.onTouch(scroll, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 900, 0));
        App.waitForText(main, "财务");
        assertEquals("1", ((TextView) main.findViewById(R.id.contact_mygroup_group_count)).getText().toString());
        // The added group lists two users, and a 2 must appear in the tab.
        assertTrue(App.texts(main).contains("2"));
    }

    @Test
    public void offlineTheTabShowsTheCopyKeptFromTheLastLoad() throws Exception {
        App.login("10002", "abc12345");
        // the first launch after a login starts a fresh local database
        Activity main = App.start();
        App.click(main, R.id.radioContact);
        App.waitForText(main, "项目小组");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With the network off and the backend reset, nothing can come from the server.
        backend.reset();

        // the tabs again, with no network
        main = App.open(new Intent(main, MainActivity.class));
        App.click(main, R.id.radioContact);
        App.waitForText(main, "项目小组");
        List<String> texts = App.texts(main);
        assertTrue(texts.containsAll(java.util.Arrays.asList("常用联系人", "张伟")));
        // Offline the organisation count stays empty instead of the 6 shown online.
        assertEquals("", ((TextView) main.findViewById(R.id.contact_organization__count)).getText().toString());
    }
}
