/*
 * Drives the video module against the Backend: the square's channels, banners, likes and shares,
 * playback with comments and replies, search history, channel management, recording and upload,
 * the user's own videos, the message centre, profiles, paging and offline recovery. Each test
 * enters through openModule with a user code and then reads backend tables such as vedios,
 * vedioLikes and vedioComments to confirm what the screens sent. Static helpers find the pager
 * page on screen, tap a view inside a matching list row, pick dialog menu entries, drain started
 * intents and switch the network. tapInRow, tapTitleRight and videoMenu settle after clicking, so
 * the next read sees the result.
 */
package com.rallevel.yzg.activity.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.OSSClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.yzg.App;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.WebViewActivity;
import com.rallevel.yzg.adapter.AppModuleAdapter;
import com.rallevel.yzg.bean.ApplicationBean;
import com.rallevel.yzg.bean.ApplicationListBean;
import com.rallevel.yzg.bean.ShareLinkBean;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;
import com.rallevel.yzg.rongyun.Message.VedioShareMessage;
import com.rallevel.yzg.view.BannerGalleryView;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import backend.Backend;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** The video module, entered from the Applications tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class VideoTest {

    /**
     * setUp creates a fresh backend for each test, and the tests seed and read its tables
     * directly.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    /**
     * Logs in and taps the module on the Applications tab through the tab adapter's own click path
     * (an item with fkey "unionWorldBlog"; that tab's list itself belongs to the applications job).
     */
    static SlhMediaPlayerActivity openModule(String code) throws Exception {
        Activity main = App.login(code, "abc12345");
        // A one-group, one-item adapter is built so the click goes through AppModuleAdapter's own
        // grid handling for fkey unionWorldBlog. The group row is inflated into a throwaway
        // LinearLayout parent.
        ApplicationBean app = new ApplicationBean();
        app.setFkey("unionWorldBlog");
        ApplicationListBean group = new ApplicationListBean();
        group.setAppInfo(Collections.singletonList(app));
        AppModuleAdapter adapter = new AppModuleAdapter(main);
        adapter.setList(Collections.singletonList(group));
        GridView grid = (GridView) adapter.getView(0, null, new LinearLayout(main)).findViewById(R.id.app_module_gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The cast fails if the tap led anywhere but SlhMediaPlayerActivity.
        return (SlhMediaPlayerActivity) App.follow(main);
    }

    /** The list of the square's channel page shown now. */
    static ListView squareList(Activity slh) {
        // The pager keeps neighbouring pages as children in no fixed order, so the shown page is
        // found by its left edge. The edge equals the current index times the pager width; for
        // example, item 2 in a 400-pixel pager sits at left 800.
        ViewPager pager = (ViewPager) slh.findViewById(R.id.square_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return ((PullToRefreshListView) page.findViewById(R.id.squareviewpagerfra_listview)).getRefreshableView();
            }
        }
        // Reached when no child sits at that offset, for example before the pager has been laid
        // out.
        throw new AssertionError("no page");
    }

    /** Taps the view with the id in the row whose texts hold the text. */
    static void tapInRow(ListView list, String text, int id) throws Exception {
        // Only rows attached as children are searched, so a row scrolled out of view is not found.
        // The first row whose texts contain the text and that holds the id is the one tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (App.texts(list.getChildAt(i)).contains(text) && list.getChildAt(i).findViewById(id) != null) {
                list.getChildAt(i).findViewById(id).performClick();
                App.settle();
                return;
            }
        }
        // The failure message lists every text of the list so the missing row can be seen.
        throw new AssertionError("no row " + text + " in " + App.texts(list));
    }

    static void tapTitleRight(View titleBar) throws Exception {
        titleBar.findViewById(R.id.view_right).performClick();
        App.settle();
    }

    /** Picks an entry of the row menu of My videos. */
    static void videoMenu(String entry) throws Exception {
        ListView menu = (ListView) App.dialogRoot().findViewById(R.id.videodailog_listview);
        // The entry's index in the menu's texts is used both as the child index and as the
        // position; this needs one text per visible row, in row order.
        int i = App.texts(menu).indexOf(entry);
        menu.performItemClick(menu.getChildAt(i), i, i);
        App.settle();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theSquareShowsMyChannelsBannersAndVideosAndLikes() throws Exception {
        SlhMediaPlayerActivity slh = openModule("10003");
        List<String> texts = App.texts(slh);
        // User 10003 subscribes to three of the channels, so the fourth is not on the strip.
        assertTrue(texts.containsAll(Arrays.asList("推荐", "楼盘", "培训")));
        assertFalse(texts.contains("活动"));
        ListView list = squareList(slh);
        // newest first, with play and like counts
        List<String> rows = App.texts(list);
        assertTrue(rows.indexOf("5次播放") < rows.indexOf("12次播放"));
        assertTrue(rows.containsAll(Arrays.asList("周末看房团", "王强", "样板间实拍", "李娜")));

        // like the one not yet liked, take back the like of the other
        tapInRow(list, "周末看房团", R.id.squarefralistvieadapter_likeimg);
        tapInRow(list, "样板间实拍", R.id.squarefralistvieadapter_likeimg);
        assertEquals("u1003", backend.find("vedioLikes", "relId", "v2").getString("userId"));
        assertNull(backend.find("vedioLikes", "relId", "v1"));

        // the channel strip turns the pages
        AdapterView<?> strip = (AdapterView<?>) slh.findViewById(R.id.lead_listview);
        // Position 1 is the second channel; squareList is called again because the pager now shows
        // another page.
        strip.performItemClick(strip.getChildAt(1), 1, 1);
        App.settle();
        assertTrue(App.texts(squareList(slh)).contains("新盘开盘现场"));
        assertFalse(App.texts(squareList(slh)).contains("周末看房团"));
    }

    @Test
    public void aBannerOpensItsPageOrItsVideoAndAVideoIsSharedOutOrAsAChatCard() throws Exception {
        SlhMediaPlayerActivity slh = openModule("10001");
        ListView list = squareList(slh);
        // the carousel holds [b2, b1, b2, b1]: b1 is a web page, b2 plays video v1
        AdapterView<?> banners = (AdapterView<?>) ((ViewGroup) list.findViewById(R.id.viewpager_banner_gallery)).getChildAt(0);
        // a drag that the list takes over (down, then cancel) leaves the carousel turning
        banners.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The selection is recorded after the cancel, and the wait below ends only once the
        // carousel moves on its own.
        banners.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        int shown = banners.getSelectedItemPosition();
        App.waitUntil(() -> banners.getSelectedItemPosition() != shown);
        // With the carousel holding b2, b1, b2, b1, position 1 is b1 and position 2 is b2; clicks
        // pass a null view.
        banners.performItemClick(null, 1, 1);
        // the page, handed to the web view (which opens it with a web ticket of the applications area)
        String page = WebViewActivity.mSharedUrl;
        assertTrue(page, page.endsWith("/api/pub/submessage/getDbVedioBanner?id=b1&code=10001"));
        assertTrue(fetch(page).contains("三月十五日开幕"));
        App.settle();
        // The web view's start intent is drained so the next nextStarted() returns the player's
        // intent.
        nextStarted();
        banners.performItemClick(null, 2, 2);
        assertEquals("v1", ((DbVedioListBean) nextStarted().getSerializableExtra("dbVedioListBean")).getId());
        // a carousel of local pictures alone shows them
        BannerGalleryView local = new BannerGalleryView(slh);
        local.setImages(Arrays.asList(R.drawable.banner_bg_25, R.drawable.bg_gradient, R.drawable.banner_bg_25));
        AdapterView<?> pictures = (AdapterView<?>) local.getChildAt(0);
        assertEquals(3, pictures.getAdapter().getCount());
        View picture = pictures.getAdapter().getView(1, null, pictures);
        assertNotNull(((ImageView) picture.findViewById(R.id.bannergallery_img)).getDrawable());

        // out through the share service
        tapInRow(list, "样板间实拍", R.id.squarefralistvieadapter_shareicon);
        // Cleared first so that the wait ends only on this share and not on a value left by an
        // earlier step.
        ShareAction.sLastShare = null;
        App.dialogRoot().findViewById(R.id.LLSharedWXFriend).performClick();
        App.waitUntil(() -> ShareAction.sLastShare != null);
        assertEquals("样板间实拍", ShareAction.sLastShare.getTitle());
        String link = ShareAction.sLastShare.getTargetUrl();
        assertTrue(link.endsWith("/api/pub/submessage/getDbVedioShare?id=v1&code=10001"));
        assertTrue(fetch(link).contains("张伟 分享"));

        // to a contact: the chooser gets the card, which the chat shows; tapping it plays the video
        tapInRow(list, "样板间实拍", R.id.squarefralistvieadapter_shareicon);
        App.dialogRoot().findViewById(R.id.LLSharedTXL).performClick();
        String content = nextStarted().getStringExtra("extra_start_chat_content");
        // The chat content is a ShareLinkBean in JSON after a StartChatLink prefix. Its fields are
        // rebuilt into a VedioShareMessage that is delivered as received in the private
        // conversation.
        ShareLinkBean card = JSON.parseObject(content.replaceFirst("StartChatLink", ""), ShareLinkBean.class);
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "10002", "10002",
                VedioShareMessage.obtain(card.getMsgId(), "1", card.getmSharedTitle(), card.getmSharedMessage(),
                        card.getmSharedIconUrl(), card.getmSharedUrl(), card.getTitleStr(), "", card.getVedioURl()));
        RongIM.getInstance().startPrivateChat(slh, "10002", "李娜");
        Activity chat = App.follow(slh);
        View title = chat.findViewById(R.id.sub_msg_item_title);
        // The click listener sits on an ancestor of the card title, so the loop walks up until it
        // finds a view that has one.
        while (!title.hasOnClickListeners()) {
            title = (View) title.getParent();
        }
        title.performClick();
        Activity player = App.follow(chat);
        assertTrue(player instanceof PlayMedioPlayerActivity);
        assertTrue(App.texts(player).contains("13次播放  3评论"));
    }

    @Test
    public void aVideoPlaysWithItsCommentsRepliesAndLikes() throws Exception {
        SlhMediaPlayerActivity slh = openModule("10003");
        tapInRow(squareList(slh), "样板间实拍", R.id.squarefralistvieadapter_vedioiconrelay);
        Activity player = App.follow(slh);
        // counted as one more play; comments newest first, a reply under its comment
        List<String> texts = App.texts(player);
        assertTrue(texts.containsAll(Arrays.asList("样板间实拍", "李娜", "13次播放  3评论", "重播")));
        // Opening the player raises v1's stored visitCount to 13, matching the count on screen.
        assertEquals(13, backend.find("vedios", "id", "v1").getIntValue("visitCount"));
        assertTrue(texts.indexOf("周末带客户去看") < texts.indexOf("拍得很清楚"));
        assertTrue(texts.indexOf("拍得很清楚") < texts.indexOf("谢谢支持"));

        App.click(player, R.id.playmedio_sendbt);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // An empty send only toasts; the comment table still holds its 3 seeded rows.
        assertEquals(3, backend.table("vedioComments").size());
        App.type(player, R.id.playmedio_comment_edit, "请问几楼");
        App.click(player, R.id.playmedio_sendbt);
        // a reply to 张伟's comment
        ListView comments = ((PullToRefreshListView) player.findViewById(R.id.playmedio_comment_listview)).getRefreshableView();
        // Tapping a comment's reply area turns the next send into a reply, and the hint names that
        // comment's author.
        tapInRow(comments, "拍得很清楚", R.id.allcomment_item_relay);
        assertEquals("回复 张伟:", ((TextView) player.findViewById(R.id.playmedio_comment_edit)).getHint().toString());
        App.type(player, R.id.playmedio_comment_edit, "欢迎来看");
        App.click(player, R.id.playmedio_sendbt);
        // The reply is stored with orginId set to the comment it answers and toUserId set to that
        // comment's author.
        JSONObject reply = backend.find("vedioComments", "comment", "欢迎来看");
        assertEquals("cm1", reply.getString("orginId"));
        assertEquals("u1001", reply.getString("toUserId"));
        texts = App.texts(player);
        // Two sends raise the count from 3 to 5. The new top-level comment comes first, and the
        // new reply follows the existing reply under the same comment.
        assertTrue(texts.contains("13次播放  5评论"));
        assertTrue(texts.indexOf("请问几楼") < texts.indexOf("拍得很清楚"));
        assertTrue(texts.indexOf("谢谢支持") < texts.indexOf("欢迎来看"));

        // a comment's like, and the video's like taken back
        tapInRow(comments, "周末带客户去看", R.id.allcomment_item_likeimglay);
        assertEquals("u1003", backend.find("commentLikes", "relId", "cm2").getString("userId"));
        // The player's like image toggles u1003's like on v1 off, removing the row and showing a
        // count of 0.
        App.click(player, R.id.playmedio_likeimg);
        assertNull(backend.find("vedioLikes", "relId", "v1"));
        assertTrue(App.texts(player).contains("0"));
    }

    @Test
    public void searchFindsVideosByTitleOrPublisherAndShowsTheLatestSearchesFirst() throws Exception {
        SlhMediaPlayerActivity slh = openModule("10001");
        tapTitleRight(slh.findViewById(R.id.titleBar));
        Activity search = App.follow(slh);
        TextView input = (TextView) search.findViewById(R.id.search_et_input);
        // a search key on the empty field: nothing searched, nothing kept
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // Each term is searched with tv_cancel; the list then shows the second search, by
        // publisher, not the first one by title.
        for (String term : new String[]{"样板", "王强"}) {
            input.setText(term);
            App.click(search, R.id.tv_cancel);
        }
        List<String> texts = App.texts(search);
        assertTrue(texts.contains("周末看房团"));
        assertFalse(texts.contains("样板间实拍"));
        // The activity is finished and reopened so that the history below must have outlived it.
        search.finish();

        tapTitleRight(slh.findViewById(R.id.titleBar));
        search = App.follow(slh);
        ((TextView) search.findViewById(R.id.search_et_input)).setText("培训");
        App.click(search, R.id.tv_cancel);
        AdapterView<?> history = (AdapterView<?>) search.findViewById(R.id.search_history_gridview);
        // The history is newest first. Tapping position 2, the oldest term, refills the field with
        // it and searches it again.
        assertEquals(Arrays.asList("培训", "王强", "样板"), App.texts(history));
        history.performItemClick(null, 2, 2);
        App.settle();
        assertEquals("样板", ((TextView) search.findViewById(R.id.search_et_input)).getText().toString());
        ListView results = ((PullToRefreshListView) search.findViewById(R.id.mediavediosearch_listview)).getRefreshableView();
        assertTrue(App.texts(results).containsAll(Arrays.asList("样板间实拍", "李娜")));
        // Child 1 at position 1 is v1 in the results, and the click starts the player with it.
        results.performItemClick(results.getChildAt(1), 1, 1);
        assertEquals("v1", ((DbVedioListBean) nextStarted().getSerializableExtra("dbVedioListBean")).getId());
    }

    @Test
    public void channelsJoinedAndLeftShowOnTheSquare() throws Exception {
        SlhMediaPlayerActivity slh = openModule("10002");
        App.click(slh, R.id.squara_addleader);
        Activity manage = App.follow(slh);
        AdapterView<?> mine = (AdapterView<?>) manage.findViewById(R.id.channelmanage_mygridview);
        AdapterView<?> others = (AdapterView<?>) manage.findViewById(R.id.channelmanage_othergridview);
        assertEquals(Arrays.asList("推荐", "楼盘", "培训"), App.texts(mine));
        assertEquals(Collections.singletonList("活动"), App.texts(others));
        // The only other channel moves into mine, then position 2 of mine moves out, so the third
        // channel and the fourth trade places.
        others.performItemClick(null, 0, 0);
        App.settle();
        mine.performItemClick(null, 2, 2);
        App.settle();
        assertEquals(Arrays.asList("推荐", "楼盘", "活动"), App.texts(mine));
        assertEquals(Collections.singletonList("培训"), App.texts(others));
        manage.finish();
        App.settle();
        // After the manage screen closes, the square's strip lists the same channels as the manage
        // screen's mine grid.
        List<String> texts = App.texts(slh.findViewById(R.id.lead_listview));
        assertEquals(Arrays.asList("推荐", "楼盘", "活动"), texts);
    }

    @Test
    public void aVideoRecordedOnTheCameraTabIsUploadedAndPublished() throws Exception {
        SlhMediaPlayerActivity slh = openModule("10001");
        App.click(slh, R.id.slbk_camera);
        Activity settings = App.follow(slh);
        App.click(settings, R.id.recordersetting_start);
        Activity recorder = App.follow(settings);
        // The first click starts recording and the second stops it, after which the recorder
        // finishes itself.
        App.click(recorder, R.id.recorder_recordbt);
        App.click(recorder, R.id.recorder_recordbt);
        assertTrue(recorder.isFinishing());
        // The recorder's result is handed to the module with the request code that
        // MyRecorderSettingTest defines.
        App.returnResult(recorder, slh, MyRecorderSettingTest.REQUEST_RECORD);
        Activity upload = App.follow(slh);
        assertTrue(upload instanceof EditeVideoUploadActivity);

        tapTitleRight(upload.findViewById(R.id.titleBar));
        // Publishing without a title toasts and goes no further.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        App.type(upload, R.id.editevide_setname, "小区环境");
        App.type(upload, R.id.editevide_introduce, "绿化和会所");
        App.type(upload, R.id.editevide_label, "环境");
        App.click(upload, R.id.editevide_shareout);
        App.click(upload, R.id.editevide_choicechannelid_lay);
        ((AdapterView<?>) App.dialogRoot().findViewById(R.id.bottomchannelid_gridview)).performItemClick(null, 1, 1);
        App.dialogRoot().findViewById(R.id.channelid_sure).performClick();
        assertTrue(App.texts(upload).contains("楼盘"));
        // a failed upload publishes nothing and leaves the screen open for another try
        File recorded = new File(upload.getIntent().getStringExtra("crop_path"));
        // Moving the recorded file aside makes the upload fail; it is moved back before the second
        // try.
        File aside = new File(recorded.getPath() + ".aside");
        assertTrue(recorded.renameTo(aside));
        tapTitleRight(upload.findViewById(R.id.titleBar));
        App.waitUntil(() -> "上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        App.settle();
        assertFalse(upload.isFinishing());
        assertNull(backend.find("vedios", "title", "小区环境"));
        assertTrue(aside.renameTo(recorded));
        tapTitleRight(upload.findViewById(R.id.titleBar));

        // the metadata is saved on its own thread once the file is uploaded
        App.waitUntil(upload::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject video = backend.find("vedios", "title", "小区环境");
        assertEquals("c2", video.getString("channelId"));
        assertEquals("2", video.getString("shareType"));
        assertEquals("u1001", video.getString("userId"));
        // The upload row links the video's vedioId to the stored file name, which is the object
        // key read back from the yzg-vod bucket.
        String key = backend.find("vedioUploads", "vedioId", video.getString("vedioId")).getString("fileName");
        assertTrue(OSSClient.getObjectFile(upload, "yzg-vod", key).length() > 0);
    }

    @Test
    public void myVideosAreEditedSharedAndDeletedAndRepliesShowInTheMessageCentre() throws Exception {
        SlhMediaPlayerActivity slh = openModule("10002");
        App.click(slh, R.id.slbk_mine);
        // The mine tab's fragment is found by its tag, tag2.
        View mine = slh.getSupportFragmentManager().findFragmentByTag("tag2").getView();
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.surfview_listview)).getRefreshableView();
        List<String> texts = App.texts(list);
        assertTrue(texts.containsAll(Arrays.asList("李娜", "[10002]  销售经理", "样板间实拍", "销售话术培训")));
        assertFalse(texts.contains("周末看房团"));
        // the header is my own profile
        App.click(slh, R.id.mymedia_headiconrelay);
        // The header opens the publisher screen with the user's own code.
        assertEquals("10002", nextStarted().getStringExtra("getpublishercode"));
        tapInRow(list, "销售话术培训", R.id.squarefralistvieadapter_vedioiconrelay);
        assertEquals("v4", ((DbVedioListBean) nextStarted().getSerializableExtra("dbVedioListBean")).getId());

        tapInRow(list, "销售话术培训", R.id.squarefralistvieadapter_shareicon);
        videoMenu("编辑");
        Activity edit = App.follow(slh);
        assertTrue(App.texts(edit).containsAll(Arrays.asList("销售话术培训", "第一课：接待", "培训")));
        App.type(edit, R.id.editevide_setname, "接待话术");
        tapTitleRight(edit.findViewById(R.id.titleBar));
        // Saving an edit asks for confirmation; only after it is confirmed does the backend hold
        // the new title.
        App.clickText(App.dialogRoot(), "确定");
        assertEquals("接待话术", backend.find("vedios", "id", "v4").getString("title"));
        // Once the edit screen returns to the module, the list shows the new title.
        App.returnResult(edit, slh, 0);
        App.settle();
        assertTrue(App.texts(list).contains("接待话术"));

        tapInRow(list, "样板间实拍", R.id.squarefralistvieadapter_shareicon);
        videoMenu("分享");
        ShareAction.sLastShare = null;
        App.dialogRoot().findViewById(R.id.LLSharedWXFriend).performClick();
        App.waitUntil(() -> ShareAction.sLastShare != null);
        assertTrue(ShareAction.sLastShare.getTargetUrl().endsWith("getDbVedioShare?id=v1&code=10002"));

        tapInRow(list, "样板间实拍", R.id.squarefralistvieadapter_shareicon);
        videoMenu("删除");
        // Deleting also asks for confirmation before the video row leaves the backend.
        App.clickText(App.dialogRoot(), "确定");
        assertNull(backend.find("vedios", "id", "v1"));
        assertFalse(App.texts(list).contains("样板间实拍"));
        // deleting the last one leaves the list empty
        tapInRow(list, "接待话术", R.id.squarefralistvieadapter_shareicon);
        videoMenu("删除");
        App.clickText(App.dialogRoot(), "确定");
        assertFalse(App.texts(list).contains("接待话术"));
    }

    @Test
    public void theMessageCentreListsCommentsOnMyVideosAndRepliesToMe() throws Exception {
        SlhMediaPlayerActivity slh = openModule("10002");
        App.click(slh, R.id.slbk_mine);
        View mine = slh.getSupportFragmentManager().findFragmentByTag("tag2").getView();
        tapTitleRight(mine.findViewById(R.id.titleBar));
        Activity centre = App.follow(slh);
        // The centre's texts are read in screen order, so index comparisons below check ordering.
        List<String> texts = App.texts(centre);
        // newest first; 李娜's own reply is not a message to her
        assertTrue(texts.indexOf("王强回复您：") < texts.indexOf("张伟回复您："));
        assertTrue(texts.containsAll(Arrays.asList("周末带客户去看", "拍得很清楚", "样板间实拍")));
        assertFalse(texts.contains("谢谢支持"));
    }

    @Test
    public void aPublishersProfileShowsTheirVideosAndContactAndLeadsToChatDepartmentAndManager() throws Exception {
        SlhMediaPlayerActivity slh = openModule("10001");
        tapInRow(squareList(slh), "样板间实拍", R.id.squarefralistvieadapter_userinfo_relay);
        Activity profile = App.follow(slh);
        List<String> texts = App.texts(profile);
        assertTrue(texts.containsAll(Arrays.asList("李娜", "[10002]", "销售经理", "样板间实拍", "销售话术培训")));
        assertFalse(texts.contains("周末看房团"));
        tapInRow(((PullToRefreshListView) profile.findViewById(R.id.viewpager_hisactivity_listview)).getRefreshableView(),
                "销售话术培训", R.id.squarefralistvieadapter_vedioiconrelay);
        assertEquals("v4", ((DbVedioListBean) nextStarted().getSerializableExtra("dbVedioListBean")).getId());
        // the info tab, opened twice
        App.click(profile, R.id.mediaplayeruserinfo_userinforelay);
        // The info tab is opened twice. The email appears exactly once, so reopening adds no
        // duplicate rows, and the video list is hidden.
        App.click(profile, R.id.mediaplayeruserinfo_userinforelay);
        texts = App.texts(profile);
        assertTrue(texts.containsAll(Arrays.asList("上海公司", "张伟[10001]", "13800000002", "lina@example.com")));
        assertEquals(1, Collections.frequency(texts, "lina@example.com"));
        assertFalse(texts.contains("样板间实拍"));

        App.click(profile, R.id.member_unitname_lay);
        Intent dept = nextStarted();
        // The department row opens the department with its id and name as extras.
        assertEquals("d2", dept.getStringExtra("id"));
        assertEquals("销售部", dept.getStringExtra("name"));
        App.click(profile, R.id.member_superivor_lay);
        // The manager row opens the manager's page by code.
        assertEquals("10001", nextStarted().getStringExtra("code"));
        App.click(profile, R.id.contact_sendmessagebt);
        // The send-message button opens a chat whose URI targets this publisher's code.
        assertEquals("10002", nextStarted().getData().getQueryParameter("targetId"));
    }

    @Test
    public void listsComeTenAtATimeAndTheSpinnerStopsOnAnEmptyPage() throws Exception {
        // ten more training videos by 刘洋: eleven on the channel, ten of them his
        for (int i = 1; i <= 10; i++) {
            // fastjson accepts the unquoted keys and single quotes. Each creationDate is
            // 1766000000000 plus i, so t10 is the newest of the ten.
            JSONObject v = JSON.parseObject("{channelId: 'c3', userId: 'u1004', visitCount: 0, duration: 60, shareType: '2'}");
            v.put("id", "t" + i);
            v.put("title", "培训第" + i + "课");
            v.put("creationDate", String.valueOf(1766000000000L + i));
            backend.table("vedios").add(v);
        }
        SlhMediaPlayerActivity slh = openModule("10004");
        AdapterView<?> strip = (AdapterView<?>) slh.findViewById(R.id.lead_listview);
        // Position 2 on the strip is the third channel, where the seeded videos sit.
        strip.performItemClick(null, 2, 2);
        App.settle();
        ListView list = squareList(slh);
        assertEquals(10, rows(list));
        ((PullToRefreshListView) list.getParent()).pull(true);
        App.settle();
        assertEquals(11, rows(list));

        App.click(slh, R.id.slbk_mine);
        PullToRefreshListView mine = (PullToRefreshListView) slh.getSupportFragmentManager().findFragmentByTag("tag2")
                .getView().findViewById(R.id.surfview_listview);
        // The mine list holds exactly ten. Another pull finds an empty page, so the spinner stops
        // and the count stays 10.
        assertEquals(10, rows(mine.getRefreshableView()));
        mine.pull(true);
        App.settle();
        assertFalse(mine.isRefreshing());
        assertEquals(10, rows(mine.getRefreshableView()));
    }

    @Test
    public void withTheNetworkDownTheCommentLikeAndTheMessageCentreRecover() throws Exception {
        SlhMediaPlayerActivity slh = openModule("10001");
        tapInRow(squareList(slh), "样板间实拍", R.id.squarefralistvieadapter_vedioiconrelay);
        Activity player = App.follow(slh);
        ListView comments = ((PullToRefreshListView) player.findViewById(R.id.playmedio_comment_listview)).getRefreshableView();
        network(false);
        // Liking while offline fails; once the network is back, the like control must be clickable
        // again.
        tapInRow(comments, "周末带客户去看", R.id.allcomment_item_likeimglay);
        network(true);
        View like = comments.getChildAt(1).findViewById(R.id.allcomment_item_likeimglay);
        assertTrue(like.isClickable());
        player.finish();

        App.click(slh, R.id.slbk_mine);
        tapTitleRight(slh.getSupportFragmentManager().findFragmentByTag("tag2").getView().findViewById(R.id.titleBar));
        Activity centre = App.follow(slh);
        PullToRefreshListView messages = (PullToRefreshListView) centre.findViewById(R.id.vediomessage_listview);
        network(false);
        // A refresh while offline has to end with the spinner stopped instead of left running.
        messages.setRefreshing();
        App.settle();
        assertFalse(messages.isRefreshing());
        network(true);
    }

    /**
     * Counts the wrapped adapter's data rows, leaving out header and footer views. The cast needs
     * the list to carry a header or footer, since only then does ListView wrap its adapter in a
     * HeaderViewListAdapter.
     */
    static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Takes the phone off the network (the app then tells so and fails the request) or back on. */
    static void network(boolean up) throws Exception {
        // the app tells of a failure only while no alert of it is open: close its alert (a static,
        // possibly left by an earlier test)
        Field alert = AlertDialogUtil.class.getDeclaredField("dialog");
        // The dialog field is private and static, so it is opened by reflection and read with a
        // null target.
        alert.setAccessible(true);
        if (alert.get(null) != null) {
            ((Dialog) alert.get(null)).dismiss();
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Going up sets a connected Wi-Fi NetworkInfo as active; going down sets null, which means
        // no active network.
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static String fetch(String url) throws Exception {
        // The URL is opened directly, so the backend must be serving HTTP at that address.
        InputStream in = new URL(url).openStream();
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // UTF-8; an empty body makes next() throw NoSuchElementException.
        String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return page;
    }
}
