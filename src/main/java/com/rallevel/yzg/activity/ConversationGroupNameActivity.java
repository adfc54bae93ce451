/*
 * Lets a group member rename a group chat. The group id and current name come from the launching
 * Intent, and a counter tracks the input length while typing. The right title button posts the
 * trimmed name to the server. Only after the server accepts it does the screen send an information
 * notification into the group, set static refresh flags read by other conversation screens, post a
 * refresh event and close. initListener and initData both use the views bound in initView, so they
 * rely on it having run first.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.rallevel.assistproject.wiget.ClearableEditText;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.RefreshMessageFragmentUIEvent;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.URLConstants;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:群名称修改
 */

public class ConversationGroupNameActivity extends BaseActivity{
    /**
     * Intent extra key for the group id; without it the screen shows a toast and finishes.
     */
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    /**
     * Optional Intent extra key for the current name, used to prefill the input.
     */
    public static final String EXTRA_NAME = "extra_name";
    private ClearableEditText mETInput;
    private TextView mTVInputNumber;
    private String mGroupId;

    @Override
    public void initView() {
        setContentView(R.layout.activity_conversation_group_name);
        mETInput = (ClearableEditText) findViewById(R.id.et_input);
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
                // Counts the raw, untrimmed text, so "ab " shows "3/20". The 20 matches the upper
                // bound checked in onRightClick. String.valueOf here just returns the concatenated
                // string.
                mTVInputNumber.setText(String.valueOf(mETInput.getText().toString().length() + "/20"));
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // finish() only schedules closing, so the statements below still run when the id is
        // missing.
        if(intent.hasExtra(EXTRA_GROUP_ID)){
            mGroupId = intent.getStringExtra(EXTRA_GROUP_ID);
        }else{
            Toast.makeText(this, "数据未传递过来", Toast.LENGTH_SHORT).show();
            finish();
        }
        if(intent.hasExtra(EXTRA_NAME)){
            String name = intent.getStringExtra(EXTRA_NAME);
            // A null name is skipped. The name is trimmed so leading and trailing spaces are never
            // put into the field.
            if(name != null)
                mETInput.setText(String.valueOf(name.trim()));
        }
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        // The length is measured after trimming, in Java chars. For example, "  A  " becomes "A"
        // (length 1) and is rejected; 20 chars pass and 21 fail.
        final String inputStr = mETInput.getText().toString().trim();
        if (inputStr.length() >= 2 && inputStr.length() <= 20) {
            RequestParams params = new RequestParams();
            // String.valueOf turns a missing group id into the text "null" instead of throwing.
            params.put("groupId", String.valueOf(mGroupId));//当前间session
            params.put("code", BaseApplication.mLoginInfo.getCode());//当前参与者
            params.put("groupName", inputStr);//群名称
            // This is the same endpoint the announcement screen posts to; only the groupName field
            // marks this request as a rename.
            IRequest.post(this, URLConstants.UPDATA_GROUP_CONVERSATION_MESSAGE, String.class, params, true, new RequestJsonListener<String>() {
                @Override
                public void requestSuccess(String result) {
                    // The notification text combines the logged-in user's name with the new name
                    // in brackets and is sent to the group id received earlier.
                    sendChangeGroupNameMessage(BaseApplication.mLoginInfo.getUserName() + "修改群名称为["+ inputStr +"]", mGroupId);
                    Toast.makeText(ConversationGroupNameActivity.this, "修改群名称成功", Toast.LENGTH_SHORT).show();
                    // These static fields are how the other screens learn of the change;
                    // ConversationActivity also receives the new title text directly.
                    ConversationActivity.needRefreshTitle = true;
                    ConversationActivity.refreshTitle = inputStr;
                    ConversationGroupMessageActivity.needRefresh = true;
                    MyGroupConversationActivity.needRefresh = true;
                    // Posted on the greenrobot EventBus so that subscribers to
                    // RefreshMessageFragmentUIEvent reload.
                    EventBus.getDefault().post(new RefreshMessageFragmentUIEvent());
                    finish();
                }

                @Override
                public void requestError(VolleyError e) {
                    // The toast text is followed by the exception's message, if any.
                    Toast.makeText(ConversationGroupNameActivity.this, "暂不支持表情等特殊字符" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, "请输入正确的长度(2-20字符)", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 群名称修改提醒
     *
     * @param content 消息内容
     */
    private void sendChangeGroupNameMessage(String content, String targetId) {
        // Wraps the text in an information notification and sends it as a group message to
        // targetId. Every callback is empty, so the send result is ignored, and the caller
        // finishes the screen without waiting for it.
        InformationNotificationMessage changeGroupNameMessage = InformationNotificationMessage.obtain(content);
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.GROUP, targetId, changeGroupNameMessage, null, null, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onCanceled(Message message) {

            }

            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onProgress(Message message, int progress) {
            }

        });
    }
}
