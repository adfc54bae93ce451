/*
 * Checks the app's custom IM cards in a group chat. Three card kinds are delivered into group g1
 * before the chat opens, and all their fields must show. A video card starts the player with the
 * video passed as a serializable bean. A link card opens its page in the app's web view, and
 * sharing from there through the group picker and a confirm dialog sends the same card into
 * another group's history.
 */
package com.rallevel.yzg.rongyun.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rallevel.yzg.App;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.WebViewActivity;
import com.rallevel.yzg.activity.ChatTest;
import com.rallevel.yzg.activity.mediaplayer.PlayMedioPlayerActivity;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    @Before
    public void setUp() throws Exception {
        App.backend();
    }

    @After
    public void tearDown() throws Exception {
        App.release();
    }

    @Test
    public void receivedCardsShowInTheChatAndAVideoCardOpensThePlayer() throws Exception {
        Activity main = App.login("10001", "abc12345");
        RongIMClient client = RongIMClient.getInstance();
        Conversation.ConversationType group = Conversation.ConversationType.GROUP;
        // Delivered before the chat screen is opened, so the check covers cards already in the
        // conversation.
        client.receiveMessage(group, "g1", "10002", YZGShareMessage.obtain("m1", "1", "春季楼盘推荐", "三室两厅",
                "", "http://h5.example/spring", "楼盘", ""));
        client.receiveMessage(group, "g1", "10002", VedioShareMessage.obtain("v1", "1", "样板间视频", "", "",
                "http://v.example/v1.mp4", "视频", "", "http://v.example/v1.mp4"));
        client.receiveMessage(group, "g1", "10003", YZGCustomMessage.obtain("两居室", "近地铁", "", "300万",
                "http://h5.example/house/1", "", "h1"));
        Activity chat = ChatTest.openGroup(main, "销售部项目群");
        assertTrue(App.texts(chat).containsAll(Arrays.asList("春季楼盘推荐", "三室两厅", "样板间视频", "两居室", "近地铁", "300万")));

        App.tapText(chat.getWindow().getDecorView(), "样板间视频");
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayMedioPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The video arrives under this extra as a bean carrying the card's id and URL.
        DbVedioListBean video = (DbVedioListBean) play.getSerializableExtra("dbVedioListBean");
        assertEquals("v1", video.getId());
        assertEquals("http://v.example/v1.mp4", video.getVedioUrl());
    }

    @Test
    public void aLinkCardOpensItsPageWhichIsForwardedToAnotherGroupAfterConfirming() throws Exception {
        Activity main = App.login("10002", "abc12345");
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.GROUP, "g1", "10003",
                YZGShareMessage.obtain("m1", "1", "春季楼盘推荐", "三室两厅", "", "http://h5.example/spring", "楼盘", ""));
        Activity chat = ChatTest.openGroup(main, "销售部项目群");
        App.tapText(chat.getWindow().getDecorView(), "春季楼盘推荐");
        Activity page = App.follow(chat);
        assertTrue(page instanceof WebViewActivity);

        App.click(page, R.id.view_right);
        // The share dialog's option leads to the conversation chooser and then to the user's group
        // list.
        App.dialogRoot().findViewById(R.id.LLSharedTXL).performClick();
        Activity choose = App.follow(page);
        App.click(choose, R.id.ll_my_group_conversation);
        Activity groups = App.follow(choose);
        App.clickItem(groups, "财务对接群");
        // The confirm dialog names the target group and shows the card as a link with its title.
        assertTrue(App.dialogTexts().containsAll(Arrays.asList("财务对接群", "[链接]春季楼盘推荐")));
        App.clickText(App.dialogRoot(), "确定");

        App.follow(groups);
        // g2 is the group picked, and the forwarded card is the last message in its history.
        List<Message> sent = ChatTest.history(Conversation.ConversationType.GROUP, "g2");
        YZGShareMessage card = (YZGShareMessage) sent.get(sent.size() - 1).getContent();
        assertEquals("春季楼盘推荐", card.getmSharedTitle());
        // The URL may carry more after the original, so only its start is compared.
        assertTrue(card.getmSharedUrl().startsWith("http://h5.example/spring"));
    }
}
