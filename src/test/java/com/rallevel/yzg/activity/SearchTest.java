/*
 * Tests the message tab's search screen: typed queries, voice input, the "more messages" page and
 * clearing a query. A message received before the search gives the chat results something to
 * match. Each query goes through the search helper, which types the word and presses the
 * keyboard's search action, and App.settle lets the results render before assertions. tearDown
 * clears the previous test's state after the test.
 */
package com.rallevel.yzg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallevel.yzg.App;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.SearchTallkAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** The message tab's search: messages (the tab's stored copy) and chats, by typing or by voice, and "more". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchTest {

    /**
     * Types the word and fires IME_ACTION_SEARCH through onEditorAction, as the keyboard's search
     * key would.
     */
    private static void search(Activity search, String word) throws Exception {
        App.type(search, R.id.search_et_input, word);
        ((TextView) search.findViewById(R.id.search_et_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        App.settle();
    }

    @Test
    public void searchFindsMessagesAndChatsByTypingOrVoice() throws Exception {
        // The backend is created before login, so the login and the searches run against its data.
        App.backend();
        Activity main = App.login("10002", "abc12345");
        // A private text message from 10003 gives the chat search a hit for the same word.
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "10003", "10003",
                TextMessage.obtain("资讯汇总已发你"));
        App.settle();
        // the search header above the list
        ((View) main.findViewById(R.id.years25_lay).getParent()).performClick();
        Activity search = App.follow(main);
        assertTrue(search instanceof SearchActivity);

        search(search, "资讯");
        // four subscriptions match: three show, the rest behind "more"
        assertTrue(App.texts(search).containsAll(Arrays.asList("集团资讯", "销售资讯", "财务资讯", "更多消息", "资讯汇总已发你")));
        App.click(search, R.id.seach_message_morelay);
        Activity more = App.follow(search);
        assertTrue(App.texts(more).containsAll(Arrays.asList("公众号", "集团资讯", "销售资讯", "财务资讯", "培训资讯")));

        // by voice
        App.click(search, R.id.search_et_speech);
        // A recognizer result list with one phrase, delivered to the recognizer that the
        // microphone tap created.
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("考勤")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        App.settle();
        assertTrue(App.texts(search).contains("考勤服务"));
        // The voice query matches few enough messages that the "more" row stays hidden.
        assertEquals(View.GONE, search.findViewById(R.id.seach_message_morelay).getVisibility());
        // a late name answer for the earlier chats refreshes the emptied chat list: no row is left
        SearchTallkAdapter talks = (SearchTallkAdapter) ((AdapterView<?>) search.findViewById(R.id.search_talk_listview)).getAdapter();
        talks.notifyChange(null, null, null);
        assertEquals(0, talks.getCount());

        // an empty search shows nothing, neither messages nor the chats found before
        search(search, "资讯");
        // An empty query after a real one hides both result sections instead of keeping the old
        // hits.
        search(search, "");
        assertEquals(View.GONE, search.findViewById(R.id.seach_message_lay).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_talk_lay).getVisibility());
    }

    @After
    public void tearDown() throws Exception {
        App.clearLastTest();
    }
}
