/*
 * Shows a group announcement read-only or lets the group owner edit and publish it. The launching
 * Intent supplies the group id, an owner flag and the current text. The owner flag switches
 * between an editable field with a 2000 counter and a scrolling read-only text, whose title
 * changes and whose right button is hidden. When the owner presses the right button, non-empty
 * trimmed text is posted to the server. After that succeeds, the text is sent into the group as a
 * message mentioning everyone, and the screen closes only when InnerISendMessageCallback reports
 * that the send succeeded.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.URLConstants;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Marks the class for the NBS tracing library, whose enter and exit calls wrap onClick.
 */
@NBSInstrumented
public class ConversationGroupNoticActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    /**
     * Boolean extra; if it is absent, isLord stays false and the read-only layout is shown.
     */
    public static final String EXTRA_LORD = "extra_lord";
    public static final String EXTRA_NOTIC = "extra_notic";
    private TextView mTvContent;
    private EditText mETInput;
    private TextView mTVInputNumber;
    private ScrollView scrollView;
    private String mGroupId;
    /**
     * Chooses the editing or read-only layout in initData; it is not checked again later.
     */
    private boolean isLord;

    @Override
    public void initView() {

        setContentView(R.layout.activity_conversation_group_notic);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mETInput = (EditText) findViewById(R.id.et_input);
        mTVInputNumber = (TextView) findViewById(R.id.tv_input_number);

    }

    @Override
    public void initListener() {
        super.initListener();
        mETInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The 2000 is only displayed here; onRightClick checks only that the text is not
                // empty.
                mTVInputNumber.setText(String.valueOf(mETInput.getText().toString().length() + "/2000"));
            }
        });

        // This click only matters in the read-only layout, because the owner layout hides
        // mTvContent.
        mTvContent.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if(intent.hasExtra(EXTRA_GROUP_ID)){
            mGroupId = intent.getStringExtra(EXTRA_GROUP_ID);
        }else{
            Toast.makeText(this, "数据未传递过来", Toast.LENGTH_SHORT).show();
            finish();
        }
        if(intent.hasExtra(EXTRA_LORD)){
            isLord = intent.getBooleanExtra(EXTRA_LORD, false);
        }
        // In the owner layout, both read-only views are hidden. Otherwise the input is hidden, and
        // the inherited title bar gets the view-notice title and an invisible right button, so
        // onRightClick cannot be reached from it.
        if (isLord == true){
            mTvContent.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            mETInput.setVisibility(View.VISIBLE);
            mTVInputNumber.setVisibility(View.VISIBLE);
        }else{
            mETInput.setVisibility(View.GONE);
            mTVInputNumber.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            mTvContent.setVisibility(View.VISIBLE);
            myNewAppTitle.setmCenterDesc(getString(R.string.message_conversation_group_see_notice));
            myNewAppTitle.setRightViewVisiable(View.INVISIBLE);
        }
        // The trimmed notice fills both views, so whichever one is visible shows it. The
        // placeholder hint is set only when the extra is absent, and only on the read-only view.
        if(intent.hasExtra(EXTRA_NOTIC)){
            String notic = intent.getStringExtra(EXTRA_NOTIC);
            if (notic != null) {
                mETInput.setText(String.valueOf(notic.trim()));
                mTvContent.setText(String.valueOf(notic.trim()));
            }
        } else {
            mTvContent.setHint("暂无公告...");
        }
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        final String inputStr = mETInput.getText().toString().trim();
        // inputStr is already trimmed, so text made only of whitespace is rejected here.
        if (inputStr.trim().length() == 0){
            Toast.makeText(this, "请输入群公告", Toast.LENGTH_SHORT).show();
        }else{
            RequestParams params = new RequestParams();
            params.put("groupId", String.valueOf(mGroupId));//当前间session
            params.put("code", BaseApplication.mLoginInfo.getCode());//当前参与者
            // Same update endpoint as the rename screen; the announcement field carries the new
            // notice.
            params.put("announcement", inputStr);//群公告
            IRequest.post(this, URLConstants.UPDATA_GROUP_CONVERSATION_MESSAGE, String.class, params, true, new RequestJsonListener<String>() {
                @Override
                public void requestSuccess(String result) {
                    Toast.makeText(ConversationGroupNoticActivity.this, "修改群公告成功", Toast.LENGTH_SHORT).show();

                    //发送消息
                    TextMessage message = TextMessage.obtain("@所有人 " + inputStr);
                    // MentionedType.ALL with null user lists marks the message as mentioning every
                    // member; the text itself starts with an @-all prefix.
                    MentionedInfo mentioned = new MentionedInfo(MentionedInfo.MentionedType.ALL, null, null);
                    message.setMentionedInfo(mentioned);
                    // This send is asynchronous; the screen closes from
                    // InnerISendMessageCallback.onSuccess, not here.
                    RongIM.getInstance().sendMessage(Message.obtain(mGroupId, Conversation.ConversationType.GROUP, message), null, null, new InnerISendMessageCallback());

                    // Set right after the send is queued, so it is raised even if the push later
                    // fails.
                    ConversationGroupMessageActivity.needRefresh = true;
                }

                @Override
                public void requestError(VolleyError e) {
                    Toast.makeText(ConversationGroupNoticActivity.this, "发布错误，请稍后再试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void requestStrError(String e) {
                    // Only delegates to the base listener's handling of string errors.
                    super.requestStrError(e);
                }
            });
        }


    }

    /**
     * Only tv_content is handled; it tells non-owners that only the group owner can change the
     * notice.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.tv_content:
                Toast.makeText(this, "只有群主可以修改群公告！", Toast.LENGTH_SHORT).show();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Inner class so that finish() and the toast refer to the enclosing activity. On error the
     * screen stays open even though the server already saved the notice, so pressing publish again
     * repeats both the post and the push.
     */
    private class InnerISendMessageCallback implements IRongCallback.ISendMessageCallback {
        @Override
        public void onAttached(Message message) {

        }
        @Override
        public void onSuccess(Message message) {
            finish();
        }
        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            Toast.makeText(ConversationGroupNoticActivity.this, "推送群公告失败！", Toast.LENGTH_SHORT).show();
        }
    }

}
