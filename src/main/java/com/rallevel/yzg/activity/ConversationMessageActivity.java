/*
 * Settings screen for one private chat, keyed by the target id read from the launching intent.
 * initData presets the pin and no-disturb switches from the matching entry in the local RongIM
 * conversation list, then posts a request whose result fills the name and avatar. Switch changes
 * and the clear-history action call RongIM directly for that target id, and there is no server
 * round trip of the app's own. Every RongIM call and the user-info request use mTargetId, so it
 * stays null if the intent lacks the extra.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.assistproject.wiget.CommonDialog;
import com.rallevel.assistproject.wiget.SwitchButton;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.RongyunMemberBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.rongyun.RongYunUtil;
import com.rallevel.yzg.utils.URLConstants;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * Click and page callbacks are wrapped in the instrumentation engine's enter/exit calls, so each
 * handler must reach its exit call on every path.
 */
@NBSInstrumented
public class ConversationMessageActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView mCIVHeader;
    private TextView mTVName;
    private SwitchButton mSBNoDisturb;
    private SwitchButton mSBSetTop;

    //必传参数
    public final static String EXTRA_TARGET_ID = "extra_target_id";

    //为个人聊天用
    private String mTargetId;

    @Override
    public void initView() {
        setContentView(R.layout.activity_conversation_message);

        mCIVHeader = (CircleImageView) findViewById(R.id.civ_header);
        mTVName = (TextView) findViewById(R.id.tv_name);
        mSBNoDisturb = (SwitchButton) findViewById(R.id.sb_no_disturb);
        mSBSetTop = (SwitchButton) findViewById(R.id.sb_set_top);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.ll_usermessage).setOnClickListener(this);
        findViewById(R.id.tv_search_conversation_record).setOnClickListener(this);
        findViewById(R.id.tv_clean_record).setOnClickListener(this);
        // Each toggle sends one request at once. If the call fails, the switch is set back and a
        // toast is shown.
        mSBNoDisturb.setOnStatusChangelistener(new SwitchButton.OnStatusChangeListener() {
            @Override
            public void onStatusChange(boolean isOpen) {
                setNoDisturb(isOpen);
            }
        });
        mSBSetTop.setOnStatusChangelistener(new SwitchButton.OnStatusChangeListener() {
            @Override
            public void onStatusChange(boolean isOpen) {
                setTop(isOpen);
            }
        });
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent;
        switch (v.getId()) {
            // The contact details screen receives the same target id under the key "code".
            case R.id.ll_usermessage://用户信息
                intent = new Intent(ConversationMessageActivity.this, ContactDetailsActivity.class);
                intent.putExtra("code", mTargetId);
                startActivity(intent);
                break;
            case R.id.tv_search_conversation_record://查找聊天记录
                // The "extra_target_id" literal equals EXTRA_TARGET_ID's value. The search screen
                // also gets a conversation type passed as the int 0.
                intent = new Intent(this, ConversationSearchActivity.class);
                intent.putExtra("extra_target_id", mTargetId);
                intent.putExtra("extra_conversation_type", 0);
                startActivity(intent);
                break;
            case R.id.tv_clean_record://清空聊天记录
                // Clearing goes through a confirmation dialog first, and the history is not
                // cleared directly on click.
                showClearConversationDataDialog();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_TARGET_ID)) {
            mTargetId = intent.getStringExtra(EXTRA_TARGET_ID);
        }

        List<Conversation> list = RongYunUtil.getDefaultConversationList();
        // Only a PRIVATE conversation whose target id equals mTargetId sets the switches. If none
        // matches, or mTargetId is null, both switches keep their layout defaults.
        for (Conversation c : list) {
            if (c.getConversationType() == Conversation.ConversationType.PRIVATE && c.getTargetId().equals(mTargetId)) {
                mSBSetTop.setmIsOn(c.isTop());
                // Any status other than NOTIFY counts as no-disturb, so the switch shows on for
                // every muted state.
                mSBNoDisturb.setmIsOn(c.getNotificationStatus() != Conversation.ConversationNotificationStatus.NOTIFY);
            }
        }


        getUserInfo();
    }

    public void getUserInfo() {
        RequestParams params = new RequestParams();
        params.put("id", mTargetId);

        IRequest.post(this, URLConstants.GET_USERINFO, RongyunMemberBean.class, params, true, new RequestJsonListener<RongyunMemberBean>() {
            @Override
            public void requestSuccess(RongyunMemberBean result) {
                if (result != null) {
                    // String.valueOf turns a null name into the text "null" rather than leaving
                    // the view empty.
                    mTVName.setText(String.valueOf(result.getName()));

                    // A null or empty URL skips loading and leaves the layout's header image. A
                    // failed load falls back to contact_headimg.
                    if (result.getPhotoUrl() != null && result.getPhotoUrl().length() > 0) {
                        Glide.with(ConversationMessageActivity.this).load(result.getPhotoUrl()).error(R.drawable.contact_headimg).into(mCIVHeader);
                    }
                }
            }

            @Override
            public void requestError(VolleyError error) {
                Toast.makeText(ConversationMessageActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置聊天消息置顶状态
     */
    private void setTop(final boolean isTop) {
        // isTop is final so the error callback can restore the opposite value. Success needs no UI
        // change because the switch already shows the new state.
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE,
                mTargetId, isTop, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        mSBSetTop.setmIsOn(!isTop);
                        Toast.makeText(ConversationMessageActivity.this, "设置置顶失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 显示清空聊天记录的弹窗
     */
    private void showClearConversationDataDialog() {
        final CommonDialog commonDialog = new CommonDialog();
        // The title is empty and the two button labels are cancel and confirm.
        commonDialog.init(this, "", "确定清空聊天记录吗?", "取消", "确定", false);
        // The first listener clears and dismisses, and the second only dismisses.
        commonDialog.show(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // clearMessages is asynchronous, so the dialog closes without waiting. A failure
                // only shows a toast later.
                clearConversationData();
                commonDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                commonDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 清空聊天记录
     */
    private void clearConversationData() {
        // Success triggers no refresh here, so this screen shows nothing different after a
        // successful clear.
        RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, mTargetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Toast.makeText(ConversationMessageActivity.this, "清空聊天记录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置免打扰
     *
     * @param isNoDisturb 是否免打扰
     */
    private void setNoDisturb(final boolean isNoDisturb) {
        Conversation.ConversationNotificationStatus status;
        // true maps to DO_NOT_DISTURB and false to NOTIFY, the same two states initData reads back
        // when presetting the switch.
        if (isNoDisturb) {
            status = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        } else status = Conversation.ConversationNotificationStatus.NOTIFY;

        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE,
                mTargetId, status, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        mSBNoDisturb.setmIsOn(!isNoDisturb);
                        Toast.makeText(ConversationMessageActivity.this, "设置免打扰失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
