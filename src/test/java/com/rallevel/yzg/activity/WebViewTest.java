/*
 * Exercises the JikeJSInterface bridge that the web container registers on its WebView under the
 * name "android", calling its methods directly as page script would. Each reply is read back as
 * the last javascript: URL the view loaded. setUp signs in and opens a web app from the
 * Application tab, then keeps the main screen, the container, its WebView and the bridge in fields
 * shared by every test. Started intents come off the application's queue one at a time through
 * next(), so each test reads them in the order the bridge started them. The tests cover user and
 * device info, dialing, SMS, navigation, link routing, location, contacts, calendar, pictures,
 * first-visit flags, cropping and sharing.
 */
package com.rallevel.yzg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallevel.yzg.App;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bridge.BaseJSInterface;
import com.rallevel.yzg.bridge.JikeJSInterface;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** The web container and the bridge object its pages call ("android"), called here as a page's JS would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class WebViewTest {

    /**
     * setUp fills these four fields before every test, and every test reaches the bridge only
     * through them.
     */
    private Activity main;
    private Activity web;
    private WebView view;
    private JikeJSInterface js;

    /** Signs in and opens a web app of the Application tab. */
    @Before
    public void setUp() throws Exception {
        App.backend();
        main = App.login("10002", "abc12345");
        App.click(main, R.id.radioApplication);
        App.clickRow(main.getWindow().getDecorView(), "考勤打卡", false);
        web = App.follow(main);
        view = web.findViewById(R.id.webView);
        // The cast holds only while the container registers a JikeJSInterface under "android"; any
        // other bridge type fails every test here with a ClassCastException.
        js = (JikeJSInterface) shadowOf(view).getJavascriptInterface("android");
    }

    /** What the page's callback got last. */
    private String answer() throws Exception {
        // Settling first lets the bridge's posted work run. The reply is loaded as
        // javascript:callback('...'), so the last loaded URL is the last answer, and a call that
        // answers nothing leaves the earlier URL in place.
        App.settle();
        return shadowOf(view).getLastLoadedUrl();
    }

    private static Intent next() {
        // Pops the oldest unread started-activity intent, or null when none is queued; each call
        // consumes one, so calls must follow the order in which activities were started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void thePageReadsTheUserAndTheAppAndOpensScreens() throws Exception {
        // The first argument carries the page's JSON parameters and the second names the JS
        // function to call back; no parameters are needed here, and only the reply's prefix is
        // checked because more user fields follow.
        js.getUserInfo("", "onUser");
        assertTrue(answer().startsWith("javascript:onUser('{\"userId\":\"u1002\",\"memberID\":\"10002\",\"code\":\"10002\",\"userName\":\"李娜\""));
        js.getVersion("", "onVersion");
        assertEquals("javascript:onVersion('{\"versionCode\":\"1\",\"versionName\":\"1.0\"}')", answer());
        js.getNetWorkType("", "onNet");
        assertEquals("javascript:onNet('mobile')", answer());

        // The number is passed raw here and comes back as a tel: URI on an ACTION_DIAL intent, so
        // the phone only dials after the user confirms.
        js.makeCallPhone("13800000003", "");
        App.settle();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());
        // a page sees only the methods marked for it
        assertNotNull(BaseJSInterface.class.getMethod("sendMessage", String.class, String.class).getAnnotation(JavascriptInterface.class));
        // Unlike makeCallPhone, sendMessage takes the number as a JSON string literal, quotes
        // included, and turns it into an smsto: intent.
        js.sendMessage("\"13800000003\"", "");
        App.settle();
        Intent sms = next();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000003", sms.getDataString());
        // loadPage chooses the screen from pageId and passes parms along: "employee" starts an
        // activity with the code as an extra, while "chat" starts one whose data URI targets the
        // conversation with that code.
        js.loadPage("{\"pageId\":\"employee\",\"parms\":{\"code\":\"10003\",\"name\":\"王强\"}}", "");
        App.settle();
        assertEquals("10003", next().getStringExtra("code"));
        js.loadPage("{\"pageId\":\"chat\",\"parms\":{\"code\":\"10003\",\"name\":\"王强\"}}", "");
        App.settle();
        assertTrue(next().getDataString().contains("conversation/private?targetId=10003"));

        // another page in a plain web view; its bridge has no location host and keeps running
        js.loadUrl("{\"title\":\"帮助\",\"url\":\"http://127.0.0.1/h5/banner?id=1\"}", "");
        App.settle();
        // The queued intent for the plain web screen is opened here, and its title and loaded URL
        // come from the JSON given to loadUrl.
        Activity other = App.open(next());
        WebView otherView = other.findViewById(R.id.otherWebView);
        assertEquals(Arrays.asList("帮助"), App.texts(other));
        assertEquals("http://127.0.0.1/h5/banner?id=1", shadowOf(otherView).getLastLoadedUrl());
        // The crash list is taken before the location call so the size check after settling sees
        // anything thrown by a bridge that has no location host.
        List<Throwable> crashes = App.crashes();
        ((BaseJSInterface) shadowOf(otherView).getJavascriptInterface("android")).getLocationInfo("", "onLocation");
        App.settle();
        assertEquals(0, crashes.size());
        // The URL is still the page itself, so no javascript: answer was loaded into this view for
        // the location request.
        assertEquals("http://127.0.0.1/h5/banner?id=1", shadowOf(otherView).getLastLoadedUrl());
        assertStaysOnItsSite(otherView, "http://127.0.0.1/h5/banner?id=2");
    }

    /** A page's links stay in the view (with the bridge) on its own site; another site opens outside the app. */
    @Test
    public void aPageKeepsTheBridgeOnItsOwnSite() throws Exception {
        // Only the path of the loaded page is replaced, so scheme, host and port match whatever
        // the container actually loaded, whatever the backend's address.
        String page = shadowOf(view).getLastLoadedUrl();
        assertStaysOnItsSite(view, Uri.parse(page).buildUpon().path("/h5/next").build().toString());
        // Pages loaded from file URLs may not read other origins through this view.
        assertFalse(view.getSettings().getAllowUniversalAccessFromFileURLs());
    }

    /**
     * A same-site URL makes shouldOverrideUrlLoading return false, so the view loads it itself and
     * no activity starts. A foreign host returns true and goes out on an ACTION_VIEW intent
     * carrying that exact URL.
     */
    private static void assertStaysOnItsSite(WebView view, String sameSite) {
        WebViewClient client = shadowOf(view).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(view, sameSite));
        // The check relies on earlier intents having been drained, because any leftover intent
        // would be returned here instead of null.
        assertNull(next());
        assertTrue(client.shouldOverrideUrlLoading(view, "http://other.example/page"));
        Intent outside = next();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://other.example/page", outside.getDataString());
    }

    @Test
    public void theDeviceAnswersThePage() throws Exception {
        // location
        LocationManager lm = (LocationManager) web.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(121.47);
        here.setLatitude(31.23);
        here.setTime(System.currentTimeMillis());
        // The GPS provider is enabled with a last known fix at longitude 121.47 and latitude
        // 31.23; the reply carries both as strings, e.g. "longitude":"121.47".
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        js.getLocationInfo("", "onLocation");
        String location = answer();
        assertTrue(location, location.startsWith("javascript:onLocation('{") && location.contains("\"longitude\":\"121.47\"")
                && location.contains("\"latitude\":\"31.23\""));

        // a contact picked in the phone's contacts: its mobile number; a short number is refused
        ContentResolver resolver = web.getContentResolver();
        // There are two rounds through the same pick flow. The toast read after the loop comes
        // from the short first number. The second number, written with spaces, is answered with
        // the spaces dropped ("138 0000 0009" becomes 13800000009).
        String[] numbers = {"0215550", "138 0000 0009"};
        for (String number : numbers) {
            js.getContacts("", "onContact");
            App.settle();
            // getNextStartedActivityForResult consumes the pick request, which is why each round
            // starts with a fresh getContacts call.
            Intent pick = shadowOf(web).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // Both cursors are set before receiveResult, because Robolectric runs the activity's
            // result handling at once. The contact row gives id 7 and a has-phone flag of 1, and
            // the phone row gives the number and name.
            Uri picked = Uri.parse("content://com.android.contacts/contacts/7");
            RoboCursor contact = new RoboCursor();
            contact.setColumnNames(Arrays.asList(ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER));
            contact.setResults(new Object[][]{{"7", 1}});
            shadowOf(resolver).setCursor(picked, contact);
            RoboCursor phone = new RoboCursor();
            phone.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            phone.setResults(new Object[][]{{number, "周敏"}});
            shadowOf(resolver).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
            shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        }
        assertEquals("联系人号码长度不正确！", ShadowToast.getTextOfLatestToast());
        String contact = answer();
        assertTrue(contact, contact.startsWith("javascript:onContact('{") && contact.contains("\"name\":\"周敏\"")
                && contact.contains("\"phone\":\"13800000009\""));

        // the device calendar (the user's calendar exists); a schedule without its times is refused
        RoboCursor calendar = new RoboCursor();
        calendar.setColumnNames(Arrays.asList(CalendarContract.Calendars._ID));
        // A single calendar row with id 3 is what the lookup of the user's calendar finds.
        calendar.setResults(new Object[][]{{3L}});
        shadowOf(resolver).setCursor(CalendarContract.Calendars.CONTENT_URI, calendar);
        // Times are epoch milliseconds: endTime minus beginTime is 3600000 ms, one hour, and
        // remindBefor is 600000 ms, ten minutes.
        js.saveScuduleToLocal("{\"title\":\"看房\",\"id\":\"77\",\"remark\":\"带客户看滨江新盘\",\"beginTime\":1800000000000,"
                + "\"endTime\":1800003600000,\"remindBefor\":600000}", "");
        // get(0) reads the first insert recorded on this resolver in the test; the event goes to
        // Events.CONTENT_URI with TITLE and DTSTART taken from the JSON.
        ShadowContentResolver.InsertStatement event = shadowOf(resolver).getInsertStatements().get(0);
        assertEquals(CalendarContract.Events.CONTENT_URI, event.getUri());
        assertEquals("看房", event.getContentValues().getAsString(CalendarContract.Events.TITLE));
        assertEquals(1800000000000L, (long) event.getContentValues().getAsLong(CalendarContract.Events.DTSTART));
        // Without beginTime and endTime, the save shows an error dialog instead of inserting.
        js.saveScuduleToLocal("{\"title\":\"看房\",\"id\":\"78\"}", "");
        App.settle();
        assertTrue(App.dialogTexts().contains("参数缺少！"));

        // the page's pictures, shown large
        js.webPhotoBrowser("{\"imgUrls\":[\"http://img/1.png\",\"http://img/2.png\"],\"index\":1}", 0);
        App.settle();
        assertTrue(App.dialogTexts().contains("2/2"));
    }

    @Test
    public void aFirstVisitIsKeptPerPageAndVersion() throws Exception {
        // Each row holds page tag, version and expected reply. The flag is kept per tag and
        // version: home 1.2 is fresh once and then not, home 1.1 and 1.3 each count as fresh
        // again, and guide is tracked apart from home.
        String[][] visits = {{"home", "1.2", "true"}, {"home", "1.2", "false"}, {"home", "1.1", "true"},
                {"guide", "1", "true"}, {"home", "1.3", "true"}, {"guide", "1", "false"}};
        for (String[] visit : visits) {
            // The version is inserted unquoted, so the JSON carries it as a number such as 1.2 or
            // 1.
            js.isFreshUser("{\"pageTag\":\"" + visit[0] + "\",\"version\":" + visit[1] + "}", "onFresh");
            // The tag and version form the failure message, naming the row that broke.
            assertEquals(visit[0] + " " + visit[1], "javascript:onFresh('" + visit[2] + "')", answer());
        }
    }

    @Test
    public void anIdCardPhotoAndAHeadImageComeBackCropped() throws Exception {
        // An 85:54 aspect ratio is requested, and the camera screen that opens is titled for an ID
        // card front.
        js.cropImageView("{\"aspectX\":\"85\",\"aspectY\":\"54\"}", "onImage");
        App.settle();
        App.clickText(App.dialogRoot(), "拍照");
        Activity camera = App.open(next());
        assertEquals(Arrays.asList("添加身份证", "取消", "拍照", "身份证正面"), App.texts(camera));
        // the system creates the preview surface, the shutter is pressed, the screen is drawn
        SurfaceView surface = (SurfaceView) ((ViewGroup) camera.findViewById(R.id.surfaceView)).getChildAt(0);
        // Every callback registered on the fake holder is told surfaceCreated by hand before the
        // shutter is pressed.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        App.click(camera, R.id.cutphoto_takephoto);
        // After the shutter press, the buttons change to retake, rotate and confirm.
        assertEquals(Arrays.asList("添加身份证", "重拍", "旋转", "确定"), App.texts(camera));
        draw(camera);
        App.click(camera, R.id.cutimg_surephoto);
        App.returnResult(camera, web, 3);
        assertTrue(answer().startsWith("javascript:onImage('/9j/"));

        // a head image from the album: cropped, uploaded, and its address handed to the page
        js.headImgAlbum("", "onHead");
        App.settle();
        Intent pick = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 400 by 300 PNG written to the cache directory is returned as the album choice through
        // a file URI.
        File picture = new File(web.getCacheDir(), "album.png");
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        App.settle();
        Activity cut = App.open(next());
        draw(cut);
        App.click(cut, R.id.cutimg_surephoto);
        App.returnResult(cut, web, 3);
        // The head-image callback can arrive after more than one settle, so the test polls for it
        // instead of reading once.
        App.waitUntil(() -> answer().startsWith("javascript:onHead("));
        assertTrue(answer().endsWith("images/10002/userHeadImg.png')"));
        // The uploaded object is checked under files/oss/yzg-bucket/images/10002/, where 10002 is
        // the signed-in user's code.
        assertTrue(new File(web.getFilesDir(), "oss/yzg-bucket/images/10002/userHeadImg.png").length() > 0);
    }

    /**
     * Renders the decor view into a bitmap of its own size. A zero width or height makes
     * createBitmap throw, so the window must already be laid out.
     */
    private static void draw(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aPageSharesWhatItSet() throws Exception {
        // The share button is absent until a page calls shareWebInfo with display "1".
        assertFalse(App.texts(web).contains("分享"));
        js.shareWebInfo("{\"display\":\"1\",\"params\":{\"shareUrl\":\"http://127.0.0.1/h5/app?id=110\",\"logoUrl\":\"http://img/clock.png\","
                + "\"shareTitle\":\"考勤打卡\",\"shareMessage\":\"每天记得打卡\"}}", "");
        App.settle();
        assertTrue(App.texts(web).contains("分享"));
        // An empty logoUrl is still accepted. Picking the first target in the panel records the
        // share with the given title and URL and answers the page with true.
        js.shareManage("{\"shareUrl\":\"http://127.0.0.1/h5/app?id=110\",\"logoUrl\":\"\","
                + "\"shareTitle\":\"考勤打卡\",\"shareMessage\":\"每天记得打卡\"}", "onShared");
        App.settle();
        App.dialogRoot().findViewById(R.id.LLSharedWXFriend).performClick();
        assertEquals("考勤打卡", ShareAction.sLastShare.getTitle());
        assertEquals("http://127.0.0.1/h5/app?id=110", ShareAction.sLastShare.getTargetUrl());
        assertEquals("javascript:onShared('true')", answer());

        // With only shareUrl, the title and message are missing, so the call is refused with a
        // toast.
        js.shareManage("{\"shareUrl\":\"http://127.0.0.1/h5/app?id=110\"}", "onShared");
        App.settle();
        assertEquals("H5传递参数缺少！", ShadowToast.getTextOfLatestToast());
    }
}
