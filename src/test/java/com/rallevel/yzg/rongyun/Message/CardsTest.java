package com.rallevel.yzg.rongyun.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rallevel.yzg.App;
import com.rallevel.yzg.activity.ChatTest;
import com.rallevel.yzg.activity.mediaplayer.PlayMedioPlayerActivity;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    @Before
    public void setUp() throws Exception {
        App.backend();
    }

    @Test
    public void receivedCardsShowInTheChatAndAVideoCardOpensThePlayer() throws Exception {
        Activity main = App.login("10001", "abc12345");
        RongIMClient client = RongIMClient.getInstance();
        Conversation.ConversationType group = Conversation.ConversationType.GROUP;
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
        DbVedioListBean video = (DbVedioListBean) play.getSerializableExtra("dbVedioListBean");
        assertEquals("v1", video.getId());
        assertEquals("http://v.example/v1.mp4", video.getVedioUrl());
    }
}
