/*
 * Shows and edits the settings of one group chat whose id arrives in the launching intent.
 * initData reads the pin and mute state from the chat SDK's local conversation list, then getData
 * posts to the server, and setData fills the member grid, member count, name and announcement from
 * the reply while working out whether the logged-in user owns the group. Taps open sub-screens for
 * members, name, announcement, group code and ownership transfer, and isNull blocks them once a
 * reply has no member list. Leaving runs in a fixed order: confirm dialog, notification message
 * into the group, server call, then local cleanup, refresh events and closing both this screen and
 * the chat screen.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.assistproject.wiget.CommonDialog;
import com.rallevel.assistproject.wiget.SwitchButton;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.ConversationGroupMessageAdapter;
import com.rallevel.yzg.bean.ConversationGroupChatContactBean;
import com.rallevel.yzg.bean.ConversationGroupMessageBean;
import com.rallevel.yzg.bean.RefreshContactEvent;
import com.rallevel.yzg.bean.RefreshMessageEvent;
import com.rallevel.yzg.bean.RefreshMessageFragmentUIEvent;
import com.rallevel.yzg.fragment.ContactFragment;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.rongyun.RongYunUtil;
import com.rallevel.yzg.utils.AppManager;
import com.rallevel.yzg.utils.GroupConversationAddMemberUtils;
import com.rallevel.yzg.utils.URLConstants;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ConversationGroupMessageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView mGDShowContacts;
    private TextView mTVContactsNumber;
    /**
     * Backs the member grid; onItemClick reads its data list to tell member cells from the two
     * action cells that follow them.
     */
    private ConversationGroupMessageAdapter mAdapter;
    /**
     * Group id from the intent, sent as groupId to the server and as the target id to every SDK
     * call here.
     */
    private String mTargetId;
    private TextView mTVConversationName;
    private SwitchButton mSBNoDisturb;
    private SwitchButton mSBSetTop;
    private TextView mTVExit;
    /**
     * Latest server reply. It is null until the first getData succeeds and is never null after
     * that, because a null reply is swapped for an empty bean.
     */
    private ConversationGroupMessageBean mConversationGroupMessageBean;
    /**
     * Recomputed on every setData. It picks the exit label, shows or hides the transfer row, gates
     * renaming and chooses disband over leave.
     */
    private boolean mIsLord=false;
    /**
     * Transfer row and its divider line, visible only to the owner.
     */
    private LinearLayout transLl;
    private View transLineV;
    private TextView mTVConversationNotic;

    @Override
    public void initView() {
        setContentView(R.layout.activity_conversation_group_message);

        mGDShowContacts = (GridView) findViewById(R.id.gd_show_contacts);
        mAdapter = new ConversationGroupMessageAdapter(this);
        mGDShowContacts.setAdapter(mAdapter);
        mTVContactsNumber = (TextView) findViewById(R.id.tv_contacts_number);
        mTVConversationName= (TextView) findViewById(R.id.tv_conversation_name);
        mTVConversationNotic= (TextView) findViewById(R.id.tv_conversation_notic);
        mSBNoDisturb= (SwitchButton) findViewById(R.id.sb_no_disturb);
        mSBSetTop= (SwitchButton) findViewById(R.id.sb_set_top);
        mTVExit= (TextView) findViewById(R.id.tv_exit);
        transLl = (LinearLayout) findViewById(R.id.ll_conversation_trans);
        transLineV=findViewById(R.id.line_conversation_trans);
    }

    /**
     * Callers must set this extra; without it initData shows a toast and calls finish.
     */
    public static final String EXTRA_TARGET_ID = "extra_target_id";

    /**
     * Static, so any screen can set it. onResume then reloads once and clears it.
     */
    public static boolean needRefresh=false;

    @Override
    public void onResume() {
        super.onResume();
        // A normal return to this screen keeps the loaded data; only a flagged resume fetches
        // again, and clearing the flag limits it to one reload.
        if ( needRefresh){
            getData();
            needRefresh=false;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases what onItemClick handed to GroupConversationAddMemberUtils.init when the
        // add-member screen was opened.
        GroupConversationAddMemberUtils.release();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_TARGET_ID)) {
            mTargetId = intent.getStringExtra(EXTRA_TARGET_ID);
        } else {
            Toast.makeText(this, "数据未传递过来", Toast.LENGTH_SHORT).show();
            finish();
        }
        // Switch states come from the local conversation list, not the server. A group with no
        // local entry leaves both switches at their defaults, and mute shows as on for any status
        // other than NOTIFY.
        List<Conversation> conversationList = RongYunUtil.getDefaultConversationList();
        for (Conversation conversation : conversationList) {
            if (conversation.getConversationType() == Conversation.ConversationType.GROUP &&
                    conversation.getTargetId().equals(mTargetId)){
                mSBSetTop.setmIsOn(conversation.isTop());
                mSBNoDisturb.setmIsOn(conversation.getNotificationStatus() != Conversation.ConversationNotificationStatus.NOTIFY);
            }
        }
        getData();

    }

    /**
     * On success a null body becomes an empty bean, so setData and isNull always get a bean. On
     * error only a toast is shown and the earlier data stays on screen.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.put("groupId",String.valueOf(mTargetId));
        IRequest.post(this, URLConstants.GET_GROUP_CONVERSATION_INFO, ConversationGroupMessageBean.class, params, true, new RequestJsonListener<ConversationGroupMessageBean>() {

            @Override
            public void requestSuccess(ConversationGroupMessageBean result) {
                if (result==null){
                    result=new ConversationGroupMessageBean();
                }
                mConversationGroupMessageBean = result;
                setData();

            }

            @Override
            public void requestError(VolleyError e) {
                Toast.makeText(ConversationGroupMessageActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A null member list is drawn as an empty grid here, while isNull still sees the null on the
     * bean and blocks actions.
     */
    private void setData() {
        List<ConversationGroupChatContactBean> beanList = mConversationGroupMessageBean.getReluser();
        if (beanList==null){
            beanList=new ArrayList<>();
        }
        if (mConversationGroupMessageBean.getTotal() != null) {
            // The total is joined with a unit character, so a total of 8 shows as 8 followed by
            // that character; it is the server total, not the size of the capped list.
            mTVContactsNumber.setText(String.valueOf(mConversationGroupMessageBean.getTotal()+"人"));
        }
        String code = BaseApplication.mLoginInfo.getCode();
        // Reset before the loop so a reload after an ownership change clears the flag. The user
        // counts as owner only if a member has both the user's code and isLord 1.
        mIsLord=false;
        ConversationGroupChatContactBean conversationGroupChatContactBean=null;
        for (ConversationGroupChatContactBean contactBean : beanList) {
            if (code!=null &&code.equals(contactBean.getCode()) && contactBean.getIsLord()==1){
                mIsLord=true;
            }
            // Remembers the last member whose isLord is 1; if several match, the last one is moved
            // to the front.
            if(contactBean.getIsLord()==1){
                conversationGroupChatContactBean=contactBean;
            }
        }
        // the group owner is always shown first
        if (conversationGroupChatContactBean!=null) {
            // remove then insert at index 0, so [A, B, Owner, C] becomes [Owner, A, B, C].
            beanList.remove(conversationGroupChatContactBean);
            beanList.add(0, conversationGroupChatContactBean);
        }
        if (mIsLord){
            mTVExit.setText(String.valueOf("解散幷退出"));
            transLl.setVisibility(View.VISIBLE);
            transLineV.setVisibility(View.VISIBLE);
        }else{
            mTVExit.setText(String.valueOf("删除幷退出"));
            transLl.setVisibility(View.GONE);
            transLineV.setVisibility(View.GONE);
        }
        // The cap is applied after the owner moves to the front, so the owner is always kept. With
        // 60 members the grid gets the first 50 as a subList view, while the count text still
        // shows the full total.
        if(beanList.size()>50){
           beanList=beanList.subList(0,50);
        }
        mAdapter.setIsLord(mIsLord);
        // Because onItemClick indexes this same list, the 50 cap also fixes where the add and
        // remove cells fall.
        mAdapter.setData(beanList);
        if (mConversationGroupMessageBean.getName() != null) {
            mTVConversationName.setText(String.valueOf(mConversationGroupMessageBean.getName()));
        }
        if (mConversationGroupMessageBean.getAnnouncement() != null) {
            mTVConversationNotic.setText(String.valueOf(mConversationGroupMessageBean.getAnnouncement()));
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        mGDShowContacts.setOnItemClickListener(this);
        findViewById(R.id.ll_group_contacts).setOnClickListener(this);
        findViewById(R.id.tv_search_conversation_record).setOnClickListener(this);
        findViewById(R.id.ll_conversation_name).setOnClickListener(this);
        findViewById(R.id.ll_conversation_notic).setOnClickListener(this);
        findViewById(R.id.ll_conversation_code).setOnClickListener(this);
        findViewById(R.id.ll_conversation_trans).setOnClickListener(this);
        // Both switches reach the SDK only while isNull is false; their failure callbacks set the
        // switch back.
        mSBNoDisturb.setOnStatusChangelistener(new SwitchButton.OnStatusChangeListener() {
            @Override
            public void onStatusChange(boolean isOpen) {
                 if(isNull()){
                     return;
                 }
                setNoDisturb(isOpen);
            }
        });
        mSBSetTop.setOnStatusChangelistener(new SwitchButton.OnStatusChangeListener() {
            @Override
            public void onStatusChange(boolean isOpen) {
                if(isNull()){
                    return;
                }
                setTop(isOpen);
            }
        });
        findViewById(R.id.tv_clean_record).setOnClickListener(this);
        mTVExit.setOnClickListener(this);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    /**
     * Every early return calls onClickEventExit itself, so each enter call at the top is matched
     * on every path.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ll_group_contacts:
                if(isNull()){
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                Intent intent = new Intent(ConversationGroupMessageActivity.this, ConversationGroupContactsActivity.class);
                intent.putExtra("extra_delete_group_contacts", false);
                intent.putExtra("extra_group_id", mTargetId);
                startActivity(intent);
                break;
            case R.id.tv_search_conversation_record:
                Intent intentSearch = new Intent(ConversationGroupMessageActivity.this, ConversationSearchActivity.class);
                intentSearch.putExtra("extra_target_id", mTargetId);
                intentSearch.putExtra("extra_conversation_type", 1);
                startActivity(intentSearch);
                break;
            case R.id.ll_conversation_name:
                if(isNull()){
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Only the owner may rename; anyone else gets a toast and no screen opens.
                if (mIsLord) {
                    Intent intentNmae = new Intent(ConversationGroupMessageActivity.this, ConversationGroupNameActivity.class);
                    intentNmae.putExtra("extra_group_id", mTargetId);
                    String name = mConversationGroupMessageBean.getName();
                    // The name extra is added only when it is non-empty, so the name screen sees
                    // no extra at all for a blank name.
                    if (name!=null && name.length()>0){
                        intentNmae.putExtra("extra_name", name);
                    }
                    startActivity(intentNmae);
                }else{
                    Toast.makeText(ConversationGroupMessageActivity.this, "只有群主可以修改群名称！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_conversation_notic:
                if(isNull()){
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                Intent intentNotic = new Intent(ConversationGroupMessageActivity.this, ConversationGroupNoticActivity.class);
                intentNotic.putExtra("extra_group_id", mTargetId);
                String announce = mConversationGroupMessageBean.getAnnouncement();
                if (announce!=null&&announce.length()>0){
                    intentNotic.putExtra("extra_notic", announce);
                }
                // The announcement screen gets the owner flag along with the current text.
                intentNotic.putExtra("extra_lord", mIsLord);
                startActivity(intentNotic);
                break;
            case R.id.ll_conversation_code:
                if(isNull()){
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                ConversationGroupCodeActivity.toActivity(this,mTargetId);
                break;
            case R.id.ll_conversation_trans:
                if(isNull()){
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                ConversationGroupTransActivity.toActivity(this,mTargetId);
                break;
            case R.id.tv_clean_record:
                showClearConversationDataDialog();
                break;
            case R.id.tv_exit:
                if(isNull()){
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                showDeleteConversationGroup();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // dataSize is the number of member cells shown, at most 50. With 10 members, positions 0
        // to 9 open contact details, 10 opens add member and 11 opens remove member.
        int dataSize = mAdapter.getData().size();
        // member cells, then the "add member" cell, then the "remove member" cell
        if (position < dataSize) {
            Intent intentToDetail = new Intent(ConversationGroupMessageActivity.this, ContactDetailsActivity.class);
            intentToDetail.putExtra("code", mAdapter.getData().get(position).getCode());
            intentToDetail.putExtra("needfinish",true);
            startActivity(intentToDetail);
        } else if (position == dataSize) {
            if(isNull()){
                NBSEventTraceEngine.onItemClickExit();
                return;
            }
            ContactFragment.mygroupTag="";
            Intent intentAddMember = new Intent(ConversationGroupMessageActivity.this, AddIMUserMemberActivity.class);
            intentAddMember.putExtra("extra_group_conversation_addmember",true);
            intentAddMember.putExtra("extra_need_clean_choice_contact_data",true);
            // Passes the group id, the displayed name and the displayed member list (capped at 50)
            // to the helper that onDestroy releases.
            GroupConversationAddMemberUtils.init(mTargetId, mTVConversationName.getText().toString().trim(), mAdapter.getData());
            startActivity(intentAddMember);
        } else if (position == dataSize + 1) {
            if(isNull()){
                NBSEventTraceEngine.onItemClickExit();
                return;
            }
            Intent intent = new Intent(ConversationGroupMessageActivity.this, ConversationGroupContactsActivity.class);
            intent.putExtra("extra_delete_group_contacts", true);
            intent.putExtra("extra_group_id", mTargetId);
            startActivity(intent);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Returns true only after a reply has loaded with a null member list. Before the first reply
     * it returns false, so nothing is blocked at that stage.
     */
    private boolean isNull(){
        if (mConversationGroupMessageBean!=null &&mConversationGroupMessageBean.getReluser()==null){
            ToastUtil.showToast(this,"该群已经解散");
            return true;
        }
        return false;
    }

    /**
     * On success the message list is asked to refresh so the pinned order updates. On error the
     * switch is set back.
     */
    private void setTop(final boolean isTop) {
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, mTargetId, isTop
                , new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        EventBus.getDefault().post(new RefreshMessageEvent());
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        mSBSetTop.setmIsOn(!isTop);
                    }
                });
    }

    /**
     * Confirm clears the local history and closes the dialog; cancel only closes it.
     */
    private void showClearConversationDataDialog() {
        final CommonDialog commonDialog = new CommonDialog();
        commonDialog.init(this, "", "确定清空聊天记录吗?", "取消", "确定", false);
        commonDialog.show(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                clearConversationData();
                commonDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                commonDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Clears the group's stored messages through the SDK. On success it posts RefreshMessageEvent
     * so the message list redraws.
     */
    private void clearConversationData() {
        RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, mTargetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                EventBus.getDefault().post(new RefreshMessageEvent());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Toast.makeText(ConversationGroupMessageActivity.this, "清空聊天记录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes the group's entry from the local conversation list. It runs only after the server
     * has confirmed a disband or a leave.
     */
    private void deleteConversationData() {
        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, mTargetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                EventBus.getDefault().post(new RefreshMessageEvent());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Toast.makeText(ConversationGroupMessageActivity.this, "清空聊天记录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Maps the switch to DO_NOT_DISTURB or NOTIFY, the reverse of the mapping in initData. On
     * failure the switch is set back, and on success the message list is asked to refresh.
     */
    private void setNoDisturb(final boolean noDisturb) {
        Conversation.ConversationNotificationStatus conversationNotificationStatus;
        if (noDisturb) {
            conversationNotificationStatus = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        } else {
            conversationNotificationStatus = Conversation.ConversationNotificationStatus.NOTIFY;
        }
        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, mTargetId, conversationNotificationStatus, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                EventBus.getDefault().post(new RefreshMessageEvent());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mSBNoDisturb.setmIsOn(!noDisturb);
            }
        });
    }

    /**
     * The prompt text comes from mIsLord when the dialog opens, and the confirm handler checks
     * mIsLord again when it is tapped.
     */
    private void showDeleteConversationGroup(){
        String msg="";
        if (mIsLord){
            msg="确定解散幷退出吗?";
        }else{
            msg="确定删除幷退出吗?";
        }
        final CommonDialog commonDialog = new CommonDialog();
        commonDialog.init(ConversationGroupMessageActivity.this, "", msg, "取消", "确定", false);
        commonDialog.show(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mIsLord) {
                    // The notice text is the user's name followed by a fixed phrase. Sending it is
                    // the first step; the server call happens only in its onSuccess.
                    sendExitOrDeleteMessage( BaseApplication.mLoginInfo.getUserName()+"解散群聊", mTargetId, true);
                }else{
                    sendExitOrDeleteMessage(BaseApplication.mLoginInfo.getUserName()+"退出群聊", mTargetId, false);
                }
                commonDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                commonDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Sends an InformationNotificationMessage into the group. Only onSuccess continues, to a
     * disband or a leave. onError shows a toast and stops, so the server is not called; the
     * progress, cancel and attach callbacks do nothing.
     */
    private void  sendExitOrDeleteMessage(String msg, String groupId, final boolean deleteGroup){
        InformationNotificationMessage informationNotificationMessage = InformationNotificationMessage.obtain(msg);
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.GROUP, groupId, informationNotificationMessage, null, null, new IRongCallback.ISendMediaMessageCallback() {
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
                if (deleteGroup) {
                    deleteConversationGroup();
                }else{
                    clearConversationAndExit();
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                if (deleteGroup) {
                    Toast.makeText(ConversationGroupMessageActivity.this, "解散群聊失败", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(ConversationGroupMessageActivity.this, "退出群聊失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Posts the group id and the user's code to the disband endpoint. Local cleanup waits for the
     * server's success.
     */
    private void deleteConversationGroup(){
        RequestParams params = new RequestParams();
        params.put("groupId",mTargetId);
        params.put("code",String.valueOf(BaseApplication.mLoginInfo.getCode()));
        IRequest.post(this, URLConstants.DELETE_GROUP_CONVERSATION, String.class, params, true, new RequestJsonListener<String>() {

            @Override
            public void requestSuccess(String result) {
                deleteConversationData();
                // The static flag makes the group list reload on its next resume. The two events
                // refresh contacts and the message fragment, AppManager closes the open chat
                // screen, and finish closes this one.
                MyGroupConversationActivity.needRefresh=true;
                EventBus.getDefault().post(new RefreshContactEvent());
                EventBus.getDefault().post(new RefreshMessageFragmentUIEvent());
                AppManager.getAppManager().finishActivity(ConversationActivity.class);
                finish();
            }

            @Override
            public void requestError(VolleyError e) {
                Toast.makeText(ConversationGroupMessageActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Leaving reuses the member-removal endpoint with a reluser array holding one object, shaped
     * like [{"code": user code}], so only the current user is removed.
     */
    private void clearConversationAndExit(){
        JSONArray array=new JSONArray();
        try {
            JSONObject obj=new JSONObject();
            obj.put("code",BaseApplication.mLoginInfo.getCode());
            array.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("groupId",String.valueOf(mTargetId));
        params.put("reluser", array);
        IRequest.post(this, URLConstants.DELETE_GROUP_CONTACTS, String.class, params, true, new RequestJsonListener<String>() {

            @Override
            public void requestSuccess(String result) {
                // After a leave succeeds, the same local cleanup and screen closing run as after a
                // disband.
                deleteConversationData();
                MyGroupConversationActivity.needRefresh=true;
                EventBus.getDefault().post(new RefreshContactEvent());
                EventBus.getDefault().post(new RefreshMessageFragmentUIEvent());
                AppManager.getAppManager().finishActivity(ConversationActivity.class);
                finish();
            }

            @Override
            public void requestError(VolleyError e) {
                Toast.makeText(ConversationGroupMessageActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
