/*
 * Searches the text messages of one private or group conversation through RongIMClient and lists
 * the matches with the keyword highlighted. initData reads the target id and conversation type
 * from the intent extras, and the keyboard's search action calls startSearch. In the result
 * callback, the matching TextMessages go to the adapter and their Message objects go to
 * messageLists in the same order, so a tapped list position maps back to its Message. onItemClick
 * posts that Message as a GetHistoryMessageEvent, closes the open conversation screen of the same
 * type, hides the keyboard and finishes.
 */
package com.rallevel.yzg.activity;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.wiget.ClearableEditText;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.ConverstaionSearchAdapter;
import com.rallevel.yzg.utils.AppManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class ConversationSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ClearableEditText mClearableEditText;
    private ListView mListView;
    private ConverstaionSearchAdapter mAdapter;
    private TextView mTVResultCenter;
    /**
     * Intent extra keys read by initData: the target id string and one of the CONVERSATION_TYPE_
     * int codes below.
     */
    public static final String EXTRA_TARGET_ID = "extra_target_id";
    public static final String EXTRA_CONVERSATION_TYPE = "extra_conversation_type";

    /**
     * Int codes for EXTRA_CONVERSATION_TYPE: initData maps 0 to PRIVATE and 1 to GROUP, and closes
     * the screen on any other value.
     */
    public static final int CONVERSATION_TYPE_PRIVATE = 0;
    public static final int CONVERSATION_TYPE_GROUP = 1;

    private String mTargetId;
    private Conversation.ConversationType mConversationType;
    /**
     * Full Message objects for the current results, index-aligned with the TextMessage list given
     * to the adapter; a new list is built on each successful search.
     */
    List<Message> messageLists;

    @Override
    public void initView() {
        setContentView(R.layout.activity_conversation_search);
        mClearableEditText = (ClearableEditText) findViewById(R.id.search_et_input);
        mTVResultCenter = (TextView) findViewById(R.id.tv_result_center);
        mListView = (ListView) findViewById(R.id.listview);
        mAdapter = new ConverstaionSearchAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        mListView.setOnItemClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Only the keyboard's search action starts a query; returning false leaves every other
        // action to the default handling.
        mClearableEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // If an extra is absent, the matching field stays null and is passed to searchMessages
        // unchanged.
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_TARGET_ID)) {
            mTargetId = intent.getStringExtra(EXTRA_TARGET_ID);
        }

        if (intent.hasExtra(EXTRA_CONVERSATION_TYPE)) {
            int conversationType = intent.getIntExtra(EXTRA_CONVERSATION_TYPE, CONVERSATION_TYPE_PRIVATE);
            if (conversationType == CONVERSATION_TYPE_PRIVATE) {
                mConversationType = Conversation.ConversationType.PRIVATE;
            } else if (conversationType == CONVERSATION_TYPE_GROUP) {
                mConversationType = Conversation.ConversationType.GROUP;
            } else {
                // An unsupported type code shows a short notice and closes the screen.
                Toast.makeText(this, "不支持类型", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The tapped Message is looked up by the same position in messageLists, which works
        // because both lists were filled together.
        EventBus.getDefault().post(new ConversationActivity.GetHistoryMessageEvent(messageLists.get(position)));

        // Closes the private or group conversation screen through AppManager, depending on the
        // current type; for any other type neither is closed.
        if (mConversationType == Conversation.ConversationType.PRIVATE) {
            AppManager.getAppManager().finishActivity(ConversationMessageActivity.class);
        } else if (mConversationType == Conversation.ConversationType.GROUP) {
            AppManager.getAppManager().finishActivity(ConversationGroupMessageActivity.class);
        }

        // getCurrentFocus can return null when no view has focus, so hiding the keyboard is
        // wrapped, and finish still runs if it throws.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
        NBSEventTraceEngine.onItemClickExit();
    }

    private void startSearch() {
        // The keyword is trimmed, so whitespace-only input counts as empty: it clears the list and
        // shows the empty view without a query.
        final String keyword = mClearableEditText.getText().toString().trim();
        if (keyword.length() == 0) {
            mAdapter.setList(new ArrayList<TextMessage>());
            showEmptyView(keyword);
        } else {
            // Asks the SDK for matching messages in this one conversation; the results arrive in
            // onSuccess, which updates the views.
            RongIMClient.getInstance().searchMessages(mConversationType, mTargetId, keyword, Integer.MAX_VALUE,0, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    List<TextMessage> messageList = new ArrayList<>();
                    messageLists = new ArrayList<>();
                    for (Message msg : messages) {
                        MessageContent content = msg.getContent();
                        // Keeps only text messages whose body contains the exact keyword
                        // (String.contains is case-sensitive), adding the TextMessage and its
                        // Message together so the two lists stay aligned.
                        if (content instanceof TextMessage) {
                            TextMessage tmp = (TextMessage) content;
                            if (tmp.getContent().contains(keyword)) {
                                messageList.add(tmp);
                                messageLists.add(msg);
                            }
                        }
                    }
                    mAdapter.setFilterStr(keyword);
                    mAdapter.setList(messageList);
                    // A header such as "共3条与abc相关的聊天记录"; setFilterStr then highlights the keyword
                    // inside it.
                    String headerStr = "共" + messageList.size() + "条与" + keyword + "相关的聊天记录";
                    setFilterStr(mTVResultCenter, headerStr, keyword);
                    if (messageList.size() > 0) {
                        showContent();
                    } else {
                        showEmptyView(keyword);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            });
        }
    }

    /**
     * showContent and showEmptyView toggle the two containers so that exactly one of them is
     * visible.
     */
    private void showContent() {
        findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_showempty).setVisibility(View.GONE);
    }

    /**
     * Shows the empty container with a "没有搜到…相关信息" line in which the keyword is highlighted.
     */
    private void showEmptyView(String keyword) {
        findViewById(R.id.ll_content).setVisibility(View.GONE);
        findViewById(R.id.ll_showempty).setVisibility(View.VISIBLE);
        TextView textView = (TextView) findViewById(R.id.tv_showempty_desc);
        String str = "没有搜到" + keyword + "相关信息";
        setFilterStr(textView, str, keyword);
    }

    /**
     * 设置过滤字符颜色改变
     */
    private void setFilterStr(TextView textView, String details, String filterStr) {
        // Splits details into up to three spans around the first occurrence of filterStr: normal
        // style before it, highlight style on it, and normal style after it. Example:
        // "共3条与abc相关的聊天记录" with "abc" gives startIndex 4 and endIndex 7, so characters 0–3 are
        // normal, 4–6 are highlighted and 7 onward are normal.
        if (details != null && details.length() > 0) {
            int startIndex = details.indexOf(filterStr);
            int endIndex = startIndex + filterStr.length();
            SpannableString styledText = new SpannableString(details);
            TextAppearanceSpan normalSpan = new TextAppearanceSpan(this, R.style.conversation_search_adapter_normal_text_style);
            TextAppearanceSpan selectorSpan = new TextAppearanceSpan(this, R.style.conversation_search_adapter_choice_text_style);
            // A match at index 0 has no leading text, so no leading span is added.
            if (startIndex > 0) {
                styledText.setSpan(normalSpan, 0, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            styledText.setSpan(selectorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The trailing normal span is added only when at least two characters follow the
            // match.
            if (endIndex < (details.length() - 1)) {
                styledText.setSpan(new TextAppearanceSpan(this, R.style.conversation_search_adapter_normal_text_style), endIndex, details.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(styledText, TextView.BufferType.SPANNABLE);
        }

    }
}
