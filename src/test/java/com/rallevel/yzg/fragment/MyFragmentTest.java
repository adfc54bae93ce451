/*
 * Drives the personal tab under Robolectric. Each test logs in as a seeded employee code, clicks
 * through views and the activities they start, then checks what the screens show. It also checks
 * what the backend rows, preferences, local database and started intents hold afterwards. The
 * helpers myTab and open chain so a test goes login, tab, then screen after screen, each new
 * activity taken from the one that started it. Some tests change the backend partway through to
 * steer what the app gets next.
 */
package com.rallevel.yzg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.OSSClient;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.yzg.App;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.AboutActivity;
import com.rallevel.yzg.activity.LoginActivity;
import com.rallevel.yzg.activity.MyAchievement;
import com.rallevel.yzg.activity.MyCommission;
import com.rallevel.yzg.activity.SalaryActivity;
import com.rallevel.yzg.serivices.VersionUpdateService;
import com.rallevel.yzg.sqlite.DatabaseHelper;
import com.rallevel.yzg.sqlite.SqliteDaoFactory;
import com.tencent.android.tpush.XGPushConfig;
import com.velnetor.rylib.JrmfWalletActivity;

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
public class MyFragmentTest {

    /**
     * Read to check what the app saved on the server side, and changed to steer what it answers
     * next, as the version check does.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    /** Logs in and shows the me tab. */
    static Activity myTab(String code) throws Exception {
        // Every account here shares one password; the code alone picks whose record, tab contents
        // and local data appear.
        Activity main = App.login(code, "abc12345");
        App.click(main, R.id.radioMy);
        return main;
    }

    /**
     * Clicks a view in one screen and returns the activity that click started, so tests can chain
     * screen after screen.
     */
    static Activity open(Activity from, int id) throws Exception {
        App.click(from, id);
        return App.follow(from);
    }

    @Test
    public void theHeaderShowsTheRecordAndTwoSignatureEditsAreStored() throws Exception {
        Activity main = myTab("10003");
        // The header lists the name, the employee code, the role, the company and the superior
        // with their code in brackets, all from the logged-in record.
        assertTrue(App.texts(main).containsAll(Arrays.asList("王强", "10003", "置业顾问", "上海公司", "李娜[10002]")));
        // the offline copy
        assertEquals("王强", SqliteDaoFactory.getMyUserInfoDao(main).selectSysMeData().getName());

        Activity detail = open(main, R.id.ivHeadDetail);
        assertTrue(App.texts(detail).contains("个性签名    暂无签名"));
        // The second text is six repeats of a six-character phrase, 36 characters in all, so it
        // runs past the limit.
        for (String typed : new String[]{"先把事情做好", "今天也要加油今天也要加油今天也要加油今天也要加油今天也要加油今天也要加油"}) {
            Activity sign = open(detail, R.id.userdetail_signature);
            App.type(sign, R.id.sign_edtext, typed);
            App.click(sign, R.id.signnatrue);
            // Hands the editor's result back to the detail screen with request code 4, as its
            // onActivityResult would get it. It then settles so the save and refresh finish before
            // the next round opens a fresh editor.
            App.returnResult(sign, detail, 4);
            App.settle();
        }
        // over 30 characters is cut to 30
        String saved = "今天也要加油今天也要加油今天也要加油今天也要加油今天也要加油";
        // The server keeps the signature Base64-encoded, so it is decoded before comparing; only
        // the second, cut edit remains.
        String stored = backend.find("users", "code", "10003").getString("signature");
        assertEquals(saved, new String(Base64.decode(stored, Base64.DEFAULT)));
        assertTrue(App.texts(detail).contains("个性签名    " + saved));
        assertTrue(App.texts(main).contains("签名 " + saved));
    }

    @Test
    public void aPickedAndCroppedHeadImageIsUploadedAndStored() throws Exception {
        Activity main = myTab("10004");
        Activity detail = open(main, R.id.ivHeadDetail);
        App.click(detail, R.id.userdetail_head_lay);
        App.clickText(App.dialogRoot(), "从相册选择");
        // Choosing the album starts a pick for result, which the test answers itself with a
        // content URI; the app must then ask the system crop action for a result.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop answer carries the image as a Bitmap in the data extra, here a plain 140 by 140
        // square.
        Bitmap cropped = Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.BLUE);
        shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        final JSONObject user = backend.find("users", "code", "10004");
        // The upload completes asynchronously, so the test waits for the photo field to fill
        // before settling and reading the toast.
        App.waitUntil(() -> user.getString("userPhoto").length() > 0);
        App.settle();
        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
        // The stored photo is the resource URL from the login answer followed by the object key,
        // and that object exists in the bucket and is not empty.
        assertEquals(BaseApplication.mLoginInfo.getResourceUrl() + user.getString("userKey"), user.getString("userPhoto"));
        assertTrue(OSSClient.getObjectFile(detail, BaseApplication.mLoginInfo.getBucketName(), user.getString("userKey")).length() > 0);
    }

    @Test
    public void aboutClearCacheAndTheVersionCheckFromTheTab() throws Exception {
        Activity main = myTab("10001");
        Activity about = open(main, R.id.llMyAbout);
        assertTrue(about instanceof AboutActivity);
        assertTrue(App.texts(about).toString().contains("版本 V"));

        App.click(main, R.id.fra_my_clearcache_layout);
        App.clickText(App.dialogRoot(), "确定");
        assertEquals("清除缓存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharePreferenceUtil.getStringValue(SharePreferenceUtil.HISTORY_USERNAME, ""));

        App.click(main, R.id.fra_my_checkvesion_layout);
        assertEquals("已经是最新版本了...", ShadowToast.getTextOfLatestToast());

        // Raising the server's version number makes the next check offer an update with this
        // description.
        backend.db.getJSONObject("version").put("version", 99);
        backend.db.getJSONObject("version").put("describe", "新增我的钱包");
        App.click(main, R.id.fra_my_checkvesion_layout);
        assertTrue(App.dialogTexts().contains("新增我的钱包"));
        App.clickText(App.dialogRoot(), "确定");
        // Confirming starts the update service with a download URL. The version answer prefixes
        // the stored path with the request's host, so only the ending is checked.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VersionUpdateService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getStringExtra("url").endsWith("/download/yzg.apk"));
    }

    @Test
    public void theItemsOpenTheirPages() throws Exception {
        Activity main = myTab("10002");
        assertTrue(open(main, R.id.llMyAchievement) instanceof MyAchievement);
        assertTrue(open(main, R.id.llMyCommission) instanceof MyCommission);
        assertTrue(open(main, R.id.llMyWage) instanceof SalaryActivity);
        Activity wallet = open(main, R.id.fra_my_mywallet);
        assertTrue(wallet instanceof JrmfWalletActivity);
        assertTrue(App.texts(wallet).contains("余额：0.00元"));
    }

    @Test
    public void loggingOutEndsTheSessionAndAnotherAccountGetsItsOwnData() throws Exception {
        Activity main = myTab("10003");
        SharePreferenceUtil.setStringValue(SharePreferenceUtil.SQL_WORKING_NEWTIME, "2024-01-01 08:00:00");

        Activity login = open(main, R.id.fra_my_backlogin);
        assertTrue(login instanceof LoginActivity);
        // Logging out leads to login and empties the saved token, the sync time set just before,
        // and the push token.
        assertEquals("", SharePreferenceUtil.getStringValue(SharePreferenceUtil.login_TOKEN, ""));
        assertEquals("", SharePreferenceUtil.getStringValue(SharePreferenceUtil.SQL_WORKING_NEWTIME, ""));
        assertNull(XGPushConfig.getToken(login));
        // With the session ended, a message sent through the IM client comes back failed.
        Message sent = RongIMClient.getInstance().sendMessage(
                Message.obtain("10001", Conversation.ConversationType.PRIVATE, TextMessage.obtain("在吗")), null, null, null);
        assertEquals(Message.SentStatus.FAILED, sent.getSentStatus());

        main = myTab("10006");
        assertTrue(App.texts(main).contains("赵磊"));
        assertFalse(App.texts(main).contains("王强"));
        // The local database is named after the account now logged in, and its user row belongs to
        // the new account.
        assertEquals("10006.db", DatabaseHelper.DATABASE_NAME);
        assertEquals("赵磊", SqliteDaoFactory.getMyUserInfoDao(main).selectSysMeData().getName());
    }
}
