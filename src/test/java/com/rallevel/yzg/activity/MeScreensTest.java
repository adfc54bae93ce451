/*
 * Robolectric tests cover the screens reached from the My tab: settings with cache clearing and
 * logout, password change, the gesture lock, app recommendation with its QR code and sharing, and
 * feedback with picture upload. open() clicks a view and follows to the screen it started.
 * fromMyTab() logs in with the shared password abc12345, selects the My tab and opens one entry,
 * so each test starts as a logged-in user. Results are checked in the Backend's tables, shared
 * preferences, toasts, dialog texts and the OSS object store.
 */
package com.rallevel.yzg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.OSSClient;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.yzg.App;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.BuildConfig;
import com.rallevel.yzg.R;
import com.rallevel.yzg.utils.IConstants;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    /**
     * Clicks the view with the given id on from and returns the screen that App.follow finds
     * started by that click.
     */
    private static Activity open(Activity from, int id) throws Exception {
        App.click(from, id);
        return App.follow(from);
    }

    /**
     * Each test passes a different user code (10002, 10005, 10001, 10004, 10006), all with the
     * password abc12345.
     */
    private static Activity fromMyTab(String code, int id) throws Exception {
        Activity main = App.login(code, "abc12345");
        App.click(main, R.id.radioMy);
        return open(main, id);
    }

    @Test
    public void settingsClearTheCacheAndLogOut() throws Exception {
        Activity setting = fromMyTab("10002", R.id.llMySetting);
        // The login itself stored the username history, which the cache clearing below is shown to
        // erase.
        assertEquals("10002", SharePreferenceUtil.getStringValue(SharePreferenceUtil.HISTORY_USERNAME, ""));

        App.click(setting, R.id.llClearCache);
        assertEquals(Arrays.asList("是否清除缓存", "取消", "确定"), App.dialogTexts());
        // Confirms with the dialog's 确定 button. The emptied history name is the visible effect of
        // clearing the cache.
        App.clickText(App.dialogRoot(), "确定");
        assertEquals("清除缓存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharePreferenceUtil.getStringValue(SharePreferenceUtil.HISTORY_USERNAME, ""));

        // Logging out opens LoginActivity and removes the stored token.
        Activity login = open(setting, R.id.btnExit);
        assertTrue(login instanceof LoginActivity);
        assertEquals("", SharePreferenceUtil.getStringValue(SharePreferenceUtil.login_TOKEN, ""));
    }

    @Test
    public void aChangedPasswordIsNeededForTheNextLogin() throws Exception {
        Activity pwd = open(fromMyTab("10005", R.id.llMySetting), R.id.llPwd);
        assertTrue(pwd instanceof ChangePwdActivity);

        // no symbol: refused before any request
        submit(pwd, "abc12345", "abc123456", "abc123456");
        assertTrue(App.dialogTexts().contains("请输入7-16位新密码，字母数字符号组合"));
        // A wrong old password gets the server's message, and the users table still holds abc12345
        // for 10005.
        submit(pwd, "abc99999", "abc@2024", "abc@2024");
        assertTrue(App.dialogTexts().contains("原密码错误"));
        assertEquals("abc12345", backend.find("users", "code", "10005").getString("password"));
        // The right old password, with a new one containing a symbol entered twice, succeeds.
        submit(pwd, "abc12345", "abc@2024", "abc@2024");
        assertTrue(App.dialogTexts().contains("新密码设置成功！请牢记您设置的密码"));

        // Removes the stored token before the two logins below. The old password is then refused
        // and the new one accepted.
        SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.login_TOKEN);
        assertTrue(App.login("10005", "abc12345") instanceof LoginActivity);
        assertTrue(App.login("10005", "abc@2024") instanceof MainActivity);
    }

    /**
     * Fills the old, new and repeated new password fields in that order, then presses submit.
     * Callers read the outcome from the dialog texts afterwards.
     */
    private static void submit(Activity pwd, String old, String once, String again) throws Exception {
        App.type(pwd, R.id.cetOldPwd, old);
        App.type(pwd, R.id.cetNewPwdOnce, once);
        App.type(pwd, R.id.cetNewPwdSec, again);
        App.click(pwd, R.id.btnSubmit);
    }

    @Test
    public void aGestureIsSetThenChecked() throws Exception {
        // The settings screen stays open, so the gesture screen can be opened from it a second
        // time to check the saved gesture.
        Activity setting = fromMyTab("10001", R.id.llMySetting);
        Activity gesture = open(setting, R.id.llGesture);
        assertTrue(App.texts(gesture).contains("请绘制手势密码"));
        // On an empty gesture store the first pattern is saved. A different one drawn straight
        // after is reported 不正确, and the stored pattern stays 1,5,9,6.
        draw(gesture, 1, 5, 9, 6);
        assertEquals("手势密码保存成功", ShadowToast.getTextOfLatestToast());
        draw(gesture, 1, 2, 3);
        assertEquals("不正确", ShadowToast.getTextOfLatestToast());
        // The stored form lists the cell numbers, each followed by a comma.
        assertEquals("1,5,9,6,", SharePreferenceUtil.getStringValue(IConstants.GESTURE_DATA, ""));

        gesture = open(setting, R.id.llGesture);
        // With a gesture saved, the screen asks for the old one. Its prefix 1,5,9 is wrong and the
        // full pattern is right.
        assertTrue(App.texts(gesture).contains("请绘制旧的手势密码"));
        draw(gesture, 1, 5, 9);
        assertEquals("不正确", ShadowToast.getTextOfLatestToast());
        draw(gesture, 1, 5, 9, 6);
        assertEquals("正确", ShadowToast.getTextOfLatestToast());
    }

    /** Drags a finger through the cells (1-9, row by row) of the gesture grid. */
    private static void draw(Activity gesture, int... cells) throws Exception {
        View grid = gesture.findViewById(R.id.gestureLockGroup);
        // The width alone sets both the column and the row size of the three by three grid.
        float cell = grid.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        // The loop runs one step past the last cell. Step 0 is ACTION_DOWN on the first cell, each
        // later cell gets ACTION_MOVE, and the extra step repeats the last cell as ACTION_UP. For
        // 1,5,9,6 that gives DOWN(1), MOVE(5), MOVE(9), MOVE(6), UP(6).
        for (int i = 0; i <= cells.length; i++) {
            int id = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each event lands in the centre of its cell. Cell 6 gives column 5 % 3 = 2 and row 5
            // / 3 = 1, so x = 2.5 * cell and y = 1.5 * cell. Event times rise by 1 ms per step
            // from the same down time t.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action,
                    ((id - 1) % 3 + 0.5f) * cell, ((id - 1) / 3 + 0.5f) * cell, 0));
        }
        // Lets pending UI work run, so the toast for the finished gesture is in place before the
        // caller reads it.
        App.settle();
    }

    @Test
    public void recommendingTheAppSharesTheDownloadPageAndItsQrCode() throws Exception {
        Activity shared = fromMyTab("10004", R.id.LLSharedYZG);
        // The download page URL, which both the QR image and the share target must carry.
        String url = BuildConfig.BASE_URL + "/api/pub/submessage/getAppDownLoadPage";
        // The QR image is set later than the screen opens, so the test waits for a drawable before
        // reading its bitmap.
        App.waitUntil(() -> ((android.widget.ImageView) shared.findViewById(R.id.imageViewQRCode)).getDrawable() != null);
        Bitmap qr = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) shared.findViewById(R.id.imageViewQRCode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Copies the bitmap into ARGB ints for ZXing's RGBLuminanceSource. Decoding them must give
        // back exactly the URL.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(url, new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        InputStream page = new URL(url).openStream();
        // The \A delimiter makes Scanner return the whole response as one token, and that page
        // must link the apk download.
        assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("/download/yzg.apk"));

        App.click(shared, R.id.LLSharedWXCircle);
        // ShareAction.sLastShare holds the last share, so its platform, link and title can be
        // checked after the WeChat Moments click.
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.sLastShare.getPlatform());
        assertEquals(url, ShareAction.sLastShare.getTargetUrl());
        assertEquals("刘洋邀请您使用YZG", ShareAction.sLastShare.getTitle());
        assertTrue(App.dialogTexts().contains("分享成功！"));
    }

    @Test
    public void feedbackWithTwoPicturesIsUploadedAndStored() throws Exception {
        Activity feedback = fromMyTab("10006", R.id.LLFeedBack);
        // Submitting with no text is refused with a dialog and writes no feedback row.
        App.click(feedback, R.id.buttonCommitFeedBack);
        assertTrue(App.dialogTexts().contains("请输入具体信息后提交！"));
        assertEquals(0, backend.table("feedbacks").size());

        // Choosing 从相册选择 opens a picture selector. Its own pick request is answered with two
        // files, then the selector's result goes back to the feedback screen with request code
        // 1002.
        App.click(feedback, R.id.RLAddPicture);
        App.clickText(App.dialogRoot(), "从相册选择");
        Activity selector = App.follow(feedback);
        Intent pick = shadowOf(selector).getNextStartedActivityForResult().intent;
        // picture() makes the two images. The first goes in through newRawUri and the second as an
        // added ClipData item.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(picture(feedback, "a.png", Color.RED)));
        clip.addItem(new ClipData.Item(Uri.fromFile(picture(feedback, "b.png", Color.GREEN))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(selector).receiveResult(pick, Activity.RESULT_OK, picked);
        App.returnResult(selector, feedback, 1002);
        App.type(feedback, R.id.editTextInputMessage, "审批页面偶尔打不开");
        // offline the submit fails, and the button is back for another try
        ConnectivityManager cm = (ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the submit fails. Waiting until the button is enabled again shows
        // it can be pressed once more, and the saved NetworkInfo is restored before the second
        // try.
        shadowOf(cm).setActiveNetworkInfo(null);
        App.click(feedback, R.id.buttonCommitFeedBack);
        App.waitUntil(() -> feedback.findViewById(R.id.buttonCommitFeedBack).isEnabled());
        shadowOf(cm).setActiveNetworkInfo(online);
        App.click(feedback, R.id.buttonCommitFeedBack);

        // Waits for exactly one row, so the failed offline attempt must not have added one.
        App.waitUntil(() -> backend.table("feedbacks").size() == 1);
        JSONObject row = backend.table("feedbacks").getJSONObject(0);
        assertEquals("审批页面偶尔打不开", row.getString("content"));
        assertEquals("10006", row.getString("code"));
        JSONArray attach = row.getJSONArray("attach");
        assertEquals(2, attach.size());
        for (int i = 0; i < 2; i++) {
            // Each attachKey starts with the user's resource URL. Cutting off that prefix leaves
            // the object key, and a non-empty object in the user's bucket shows that each picture
            // was uploaded.
            String key = attach.getJSONObject(i).getString("attachKey").substring(BaseApplication.mLoginInfo.getResourceUrl().length());
            assertTrue(OSSClient.getObjectFile(feedback, BaseApplication.mLoginInfo.getBucketName(), key).length() > 0);
        }
    }

    /**
     * Writes a solid-colour 600x450 bitmap as a PNG into the activity's cache dir and closes the
     * stream before returning the file.
     */
    private static File picture(Activity activity, String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(600, 450, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(activity.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
