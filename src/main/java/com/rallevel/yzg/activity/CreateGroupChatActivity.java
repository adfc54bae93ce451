/*
 * Creates a group chat from the contacts stored through ChoiceContactBeanDAO, using a name the
 * user types. initData loads the stored selection. The confirm button calls
 * createGroupConversation, guarded by a one-second click throttle and enabled only when the name
 * has two or more characters. That method builds a member array with the current user first as
 * owner, a department-code array and an invitation sentence, then posts them to the server. On
 * success it sends the sentence to the new group, opens the group chat, closes the contact-picking
 * screens, posts refresh events and finishes. The button is made non-clickable while the request
 * runs, and each request callback makes it clickable again.
 */
package com.rallevel.yzg.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.LoginInfoBean;
import com.rallevel.yzg.bean.RefreshContactEvent;
import com.rallevel.yzg.bean.RefreshMessageEvent;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.sqlite.ChoiceContactBeanDAO;
import com.rallevel.yzg.utils.AppManager;
import com.rallevel.yzg.utils.URLConstants;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建群聊
 */
@NBSInstrumented
public class CreateGroupChatActivity extends BaseActivity implements View.OnClickListener {

    private ChoiceContactBeanDAO mChoiceContactBeanDAO;
    private List<ContactBean> mContactBeanList;
    private EditText mETInputChatName;
    private Button mBTSure;

    /**
     * Drops any click that arrives less than MIN_CLICK_DELAY_TIME ms after the last accepted one.
     * Because lastClickTime is static, every instance and every CreateGroupChatActivity shares one
     * window: clicks at 0, 600 and 1200 ms run onMultiClick at 0 and 1200 only.
     */
    @NBSInstrumented
    public abstract class OnMultiClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            long curClickTime = System.currentTimeMillis();
            if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = curClickTime;
                onMultiClick(v);
            }
            NBSEventTraceEngine.onClickEventExit();
        }

        /**
         * 防止多次点击统一处理方法
         */
        public abstract void onMultiClick(View view);
    }

    /**
     * Time of the last accepted click; it starts at 0, so the first click always passes, because
     * the current time is far past 1000 ms.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    @Override
    public void initView() {
        setContentView(R.layout.activity_create_groupchat);
        mETInputChatName = (EditText) findViewById(R.id.et_input_chat_name);
        mBTSure = (Button) findViewById(R.id.bt_sure);
    }

    @Override
    public void initListener() {
        super.initListener();
        mBTSure.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Turning clickability off here adds a guard on top of the time throttle until a
                // request callback restores it; the name is passed untrimmed.
                mBTSure.setClickable(false);
                createGroupConversation(mContactBeanList, mETInputChatName.getText().toString());
            }
        });
        mETInputChatName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only for names of two or more characters, so "a" keeps it
                // disabled and "ab" enables it; before any typing, its state comes from the
                // layout.
                if (s.length() > 1) {
                    mBTSure.setEnabled(true);
                } else {
                    mBTSure.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void initData() {
        mChoiceContactBeanDAO = new ChoiceContactBeanDAO(this);
        // Prepares the database before the stored selection is read; a null result becomes an
        // empty list so createGroupConversation can always iterate it.
        mChoiceContactBeanDAO.CreateDateBase();
        mContactBeanList = mChoiceContactBeanDAO.selectSysMeData();
        if (mContactBeanList == null) {
            mContactBeanList = new ArrayList<>();
        }
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * @param childList 群聊成员
     * @param name      群名称
     */
    public void createGroupConversation(final List<ContactBean> childList, String name) {
        final JSONArray jsonArray = new JSONArray();//所有的群成员
        final JSONArray deptIdsJsonArray = new JSONArray();//所有的部门Id,不包括群成员

        final StringBuilder stringBuilder = new StringBuilder();
        try {
            //群主要拎出来：放在第一个
            JSONObject owerJsonObject = new JSONObject();
            LoginInfoBean loginInfoBean = BaseApplication.mLoginInfo;
            // The owner's fields come from BaseApplication.mLoginInfo, which is dereferenced here,
            // so login info must be set before this runs.
            owerJsonObject.put("code", loginInfoBean.getCode());
            owerJsonObject.put("userId", loginInfoBean.getUserId());
            owerJsonObject.put("isLord", 1);//群主：1
            jsonArray.put(owerJsonObject);

            stringBuilder.append(loginInfoBean.getUserName())
                    .append("邀请了");
            // An entry whose ischoiceDeptsTag is the string "false" is a person and goes into
            // reluser with isLord 0; any other value marks a department, whose code goes only into
            // deptIds. Both kinds are named in the sentence, joined by "、".
            for (int i = 0; i < childList.size(); i++) {
                ContactBean contactBean = childList.get(i);
                if ("false".equals(contactBean.getIschoiceDeptsTag())) {
                    // Matching is done by code, so the owner is neither added twice nor named
                    // among the invitees.
                    if (contactBean.getCode().equals(loginInfoBean.getCode())) {
                        continue;//群主本人已添加，跳过
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", contactBean.getCode());
                    jsonObject.put("userId", contactBean.getUserId());
                    jsonObject.put("isLord", 0);//群成员
                    jsonArray.put(jsonObject);
                    stringBuilder.append(contactBean.getName());
                    // A separator follows every name except the one at the last index. When the
                    // last entry is the skipped owner, the previous separator is left trailing and
                    // the check below removes it: entries B, C, owner give "…邀请了B、C、", trimmed to
                    // "…邀请了B、C". With an empty list the last character is "了", so nothing is
                    // removed.
                    if (i < childList.size() - 1) {
                        stringBuilder.append("、");
                    }
                } else {
                    stringBuilder.append(contactBean.getName());
                    if (i < childList.size() - 1) {
                        stringBuilder.append("、");
                    }
                    deptIdsJsonArray.put(contactBean.getCode());
                }
            }
            if (stringBuilder.charAt(stringBuilder.length() - 1) == '、') {
                stringBuilder.setLength(stringBuilder.length() - 1);
            }
            stringBuilder.append("加入了群聊");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request body holds the group name, the member array with the owner first, and the
        // department codes.
        RequestParams params = new RequestParams();
        params.put("name", String.valueOf(name));
        params.put("reluser", jsonArray);
        params.put("deptIds", deptIdsJsonArray);
        LogUtils.d("deptIdsJsonArray==", "deptIdsJsonArray===>" + deptIdsJsonArray);
        IRequest.post(this, URLConstants.CREATE_GROUP_CONVERSATION, String.class, params, true, new RequestJsonListener<String>() {

            @Override
            public void requestSuccess(String result) {
                // If a key is missing from the response, groupId or groupName keeps its initial
                // value.
                String groupId = "", groupName = "";
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject.containsKey("id")) {
                    groupId = jsonObject.getString("id");
                }
                if (jsonObject.containsKey("name")) {
                    groupName = jsonObject.getString("name");
                }

                // The invitation sentence is sent to the new group before the chat screen opens;
                // its send callbacks take no action.
                sendCreateGroupMessage(stringBuilder.toString(), groupId);
                RongIM.getInstance().setMessageAttachedUserInfo(true);
                RongIM.getInstance().startGroupChat(CreateGroupChatActivity.this, groupId, groupName);
                // Closes every open instance of the three contact-picking screens through
                // AppManager.
                AppManager.getAppManager().finishAllEqualActivity(AddIMUserMemberActivity.class);
                AppManager.getAppManager().finishAllEqualActivity(ChioceIMOrganizationActivity.class);
                AppManager.getAppManager().finishAllEqualActivity(ChoiceIMDeptHomeActivity.class);
                mBTSure.setClickable(true);
                // Posts refresh events for any EventBus subscribers that show contacts and
                // conversations.
                EventBus.getDefault().post(new RefreshContactEvent());
                EventBus.getDefault().post(new RefreshMessageEvent());
                finish();
            }

            @Override
            public void requestError(VolleyError e) {
                super.requestError(e);
                Toast.makeText(CreateGroupChatActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                mBTSure.setClickable(true);
            }

            @Override
            public void requestStrError(String e) {
                Toast.makeText(CreateGroupChatActivity.this, e, Toast.LENGTH_SHORT).show();
                mBTSure.setClickable(true);
            }
        });
    }

    /**
     * 创建群聊会话成功以后，给群成员发送一条消息
     *
     * @param message  消息内容
     * @param targetId 会话ID
     */
    private void sendCreateGroupMessage(String message, String targetId) {
        // Wraps the text as an InformationNotificationMessage and sends it to the group with the
        // given id; none of the send callbacks act on progress, success or error.
        Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
        MessageContent content = InformationNotificationMessage.obtain(message);
        RongIMClient.getInstance().sendMessage(conversationType, targetId, content, null, null, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message message, int i) {
            }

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
        });
    }
}
