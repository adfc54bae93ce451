/*
 * Drives the application tab end to end: each test logs a user in through App, switches to the
 * tab, clicks rows, then checks which activity started, what URL its WebView loaded and what the
 * Backend recorded. The Backend from App.backend() is read and edited directly, so a test can
 * change server data before the tab loads or check a log after a click. home must run before any
 * row is clicked. Each started activity is taken off the shadow application's queue by next or
 * App.follow, one per click.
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
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.yzg.App;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.AuthenticationActivity;
import com.rallevel.yzg.activity.InvoiceAssistantActivity;
import com.rallevel.yzg.activity.MainActivity;
import com.rallevel.yzg.activity.MortgageCalculatorActivity;
import com.rallevel.yzg.activity.ScuduleActivity;
import com.rallevel.yzg.activity.WebViewActivity;
import com.rallevel.yzg.activity.mediaplayer.SlhMediaPlayerActivity;
import com.rallevel.yzg.bridge.JikeJSInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ApplicationTest {

    /**
     * Backend whose db JSON tables the tests edit before a screen loads and read afterwards to see
     * what the app sent.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    /**
     * Reads the last URL from the Robolectric shadow of the activity's webView, so query
     * parameters can be checked without a real page load.
     */
    static String loaded(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Uses the shared test password and switches to the application tab. The main activity it
     * returns is the one whose decor view the row helpers search.
     */
    private Activity home(String code) throws Exception {
        Activity main = App.login(code, "abc12345");
        App.click(main, R.id.radioApplication);
        return main;
    }

    /**
     * Each call takes one intent off the shadow queue, so one call per click keeps results
     * aligned. A click that started nothing leaves null, and getComponent then throws
     * NullPointerException.
     */
    private static String next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void myModulesShowUnderTheBannersAndEachOpensByItsKey() throws Exception {
        Activity main = home("10002");
        View root = main.getWindow().getDecorView();

        assertTrue(App.texts(main).containsAll(Arrays.asList("年度盛典", "新盘开售", "常用", "工资条", "日程", "工具",
                "房贷计算器", "发票助手", "业务", "视频播客", "集客+", "移动学堂", "办公", "考勤打卡")));
        // This module must not appear for user 10002 even though other modules do.
        assertFalse(App.texts(main).contains("请假审批"));
        // screens and names are parallel arrays: index i pairs a row label with the activity it
        // must start, so both need the same length and order.
        Class<?>[] screens = {AuthenticationActivity.class, ScuduleActivity.class, MortgageCalculatorActivity.class,
                SlhMediaPlayerActivity.class, InvoiceAssistantActivity.class};
        String[] names = {"工资条", "日程", "房贷计算器", "视频播客", "发票助手"};
        for (int i = 0; i < names.length; i++) {
            // false is a plain click; true is the long press that the third test uses for edit
            // mode.
            App.clickRow(root, names[i], false);
            // The label is the assertion message, so a failure names the module that started the
            // wrong screen.
            assertEquals(names[i], screens[i].getName(), next());
        }

        // a banner: its page, with a ticket
        java.util.ArrayList<View> slide = new java.util.ArrayList<View>();
        // The click goes to the parent of the first view showing the banner text, the view that
        // holds the slide.
        root.findViewsWithText(slide, "新盘开售", View.FIND_VIEWS_WITH_TEXT);
        ((View) slide.get(0).getParent()).performClick();
        Activity banner = App.follow(main);
        // The URL carries banner id 2 and a yzg_ticket, and fetching it from the backend must
        // return the banner's content.
        assertTrue(loaded(banner).contains("/h5/banner?id=2&yzg_ticket="));
        assertTrue(App.fetch(loaded(banner)).contains("滨江新盘本周六开盘"));

        // any other module: its page on the server, with a ticket the server gave this user; the visit is logged
        App.clickRow(root, "考勤打卡", false);
        Activity web = App.follow(main);
        assertTrue(web instanceof WebViewActivity);
        assertTrue(loaded(web).contains("/h5/app?id=110&yzg_ticket="));
        assertTrue(App.fetch(loaded(web)).contains("李娜，您好"));
        // Index 0 assumes no earlier step of this test wrote a visit log.
        JSONObject visit = backend.db.getJSONArray("visitLogs").getJSONObject(0);
        assertEquals("10002", visit.getString("code"));
        assertEquals(110, visit.getIntValue("serviceId"));
        // the learning app signs in with the login info the tab fetched
        App.clickRow(root, "移动学堂", false);
        web = App.follow(main);
        // The account parameter is the login code 10002, followed by a sign value.
        assertTrue(loaded(web).contains("/h5/yyx?account=10002&sign="));
        assertTrue(App.fetch(loaded(web)).contains("欢迎，李娜"));
        // Jike+: signs in with a ticket and opens the unpacked H5 bundle
        App.clickRow(root, "集客+", false);
        web = App.follow(main);
        // The page is parsed so its parts can be checked apart: the path is a local file of the
        // unpacked bundle, and the fragment names the view after the first character that
        // substring(1) drops.
        Uri page = Uri.parse(loaded(web));
        assertEquals("views/cuslist.html", page.getFragment().substring(1));
        assertTrue(new File(page.getPath()).exists());
        // The object the page sees as "android" is called directly, as page script would, with an
        // empty first argument and onUser as the callback name.
        JikeJSInterface js = (JikeJSInterface) shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("android");
        js.getUser("", "onUser");
        // After settling, the last loaded URL carries the user JSON handed to the callback, hence
        // the displayName check.
        App.settle();
        assertTrue(loaded(web).contains("\"displayName\":\"李娜\""));
    }

    @Test
    public void aNewerJikeBundleIsDownloadedAndUnpackedBeforeItOpens() throws Exception {
        // Raising versionNum and changing the bundle's files before login makes the backend offer
        // a newer bundle than the first test's.
        JSONObject h5 = backend.db.getJSONObject("jikeH5");
        h5.put("versionNum", "2");
        h5.getJSONObject("files").put("dist/views/cuslist.html", "<html><body><h1>客户列表 v2</h1></body></html>");
        h5.getJSONObject("files").put("dist/views/follow.html", "<html><body><h1>跟进记录</h1></body></html>");
        Activity main = home("10003");

        App.clickRow(main.getWindow().getDecorView(), "集客+", false);
        // Waits until the value stored under keys "1","1" equals "2", the versionNum set above.
        // Only then does it follow to the page, so the check below sees files from the new bundle.
        App.waitUntil(() -> "2".equals(SharePreferenceUtil.getStringValue("1", "1")));
        Activity web = App.follow(main);

        // The parent of the loaded page's file is the bundle root, so views/ paths resolve against
        // it. The file is read as UTF-8 to find the v2 marker.
        File page = new File(Uri.parse(loaded(web)).getPath()).getParentFile();
        String list = new String(Files.readAllBytes(new File(page, "views/cuslist.html").toPath()), StandardCharsets.UTF_8);
        assertTrue(list.contains("v2"));
        assertTrue(new File(page, "views/follow.html").exists());
    }

    @Test
    public void aModuleLeftIsGoneAndTheCachedHomeShowsOffline() throws Exception {
        Activity main = home("10002");
        View root = main.getWindow().getDecorView();

        // every app of this group is everyone's: nothing to delete
        App.clickRow(root, "工资条", true);
        assertEquals("此模块都是全员订阅的应用，不能删除！", ShadowToast.getTextOfLatestToast());
        App.clickRow(root, "视频播客", true);
        // edit mode: the apps one may leave get a delete button
        assertEquals(Arrays.asList("视频播客", "删除"), App.texts(App.rowOf(root, "视频播客")));
        assertEquals(Arrays.asList("日程"), App.texts(App.rowOf(root, "日程")));
        App.clickText(App.rowOf(root, "视频播客"), "删除");

        // The check matches the exact JSON text fastjson writes for the table, so it depends on
        // key order as well as values.
        assertFalse(backend.db.getJSONArray("appSubs").toJSONString().contains("{\"code\":\"10002\",\"serviceId\":104}"));
        assertFalse(App.texts(main).contains("视频播客"));
        assertTrue(App.texts(main).contains("集客+"));

        // With no active network, a fresh MainActivity builds the tab from its cached copy. That
        // copy already lacks the module just left, and the app shows the network warning toast.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = App.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        App.click(offline, R.id.radioApplication);
        assertTrue(App.texts(offline).containsAll(Arrays.asList("年度盛典", "常用", "日程", "集客+", "考勤打卡")));
        assertFalse(App.texts(offline).contains("视频播客"));
        assertEquals("请检查网络是否连接", ShadowToast.getTextOfLatestToast());
    }
}
