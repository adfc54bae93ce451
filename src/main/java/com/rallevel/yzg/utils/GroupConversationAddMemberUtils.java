/*
 * Adds contacts to a group chat on the server and announces each join inside the group
 * conversation. init stores the group id, name and current member list in static fields that
 * contactInGroupConversation, addMember and addMemberByScan read, so init has to run first, and
 * release clears them again. Both add methods build a JSON payload and post it to the add-contacts
 * endpoint. On success they send an informational notice into the Rong group, post a refresh event
 * and close the screens that led there.
 */
package com.rallevel.yzg.utils;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.activity.AddGroupConversationTipActivity;
import com.rallevel.yzg.activity.AddIMUserMemberActivity;
import com.rallevel.yzg.activity.AddUserMemberActivity;
import com.rallevel.yzg.activity.ChioceIMOrganizationActivity;
import com.rallevel.yzg.activity.ChioceOrganizationActivity;
import com.rallevel.yzg.activity.ChoiceDeptHomeActivity;
import com.rallevel.yzg.activity.ChoiceIMDeptHomeActivity;
import com.rallevel.yzg.activity.ChoiceMyGroupActivity;
import com.rallevel.yzg.activity.ContactIMSearchActivity;
import com.rallevel.yzg.activity.ContactIMSearchListActivity;
import com.rallevel.yzg.activity.ContactSearchChoiceIMListMoreActivity;
import com.rallevel.yzg.activity.ConversationActivity;
import com.rallevel.yzg.activity.ConversationGroupMessageActivity;
import com.rallevel.yzg.activity.MyGroupConversationActivity;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ConversationGroupChatContactBean;
import com.rallevel.yzg.bean.LoginInfoBean;
import com.rallevel.yzg.bean.RefreshMessageFragmentUIEvent;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupConversationAddMemberUtils {
    /**
     * Static state shared by every method, so only one group can be in progress at a time.
     */
    private static String mGroupId;
    private static String mGroupName;
    private static List<ConversationGroupChatContactBean> mAleradyHaveMembers;


    /**
     * Overwrites whatever an earlier group left behind. The member list is held by reference, so
     * later changes the caller makes to it are seen by contactInGroupConversation.
     */
    public static void init(String groupId,String groupName,List<ConversationGroupChatContactBean> aleradyHaveMembers){
        mGroupId = groupId;
        mAleradyHaveMembers = aleradyHaveMembers;
        mGroupName = groupName;
    }


    /**
     * Returns true when some member's userId equals the contact's empId. Members with a null
     * userId never match, and the result is false while no member list has been set.
     */
    public static boolean contactInGroupConversation(ContactBean contactSubListBean){
        if(mAleradyHaveMembers != null ){
            for (ConversationGroupChatContactBean chatContactBean : mAleradyHaveMembers){
                if(chatContactBean.getUserId() != null && chatContactBean.getUserId().equals(contactSubListBean.getEmpId())){
                    //说明已经存在群聊中
                    return true;
                }else{
                    continue;
                }
            }
        }
        return false;
    }

    /**
     * Splits the picks into people and departments, and all of them are named in one notice. For
     * example, inviter "A" picking person B and department D gives "A邀请了B、D加入了群聊", reluser [{code,
     * userId of B}] and deptIds [D's code].
     */
    public static void addMember(final Context mContext, List<ContactBean> mAddPerson){
        JSONArray jsonArray = new JSONArray();
        JSONArray mDeptJsonArray = new JSONArray();
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(BaseApplication.mLoginInfo.getUserName()+"邀请了");
        int length = mAddPerson.size();
        try {
            for (int i = 0; i < length; i++){
                ContactBean chatContactBean = mAddPerson.get(i);

                // Only the exact string "false" marks a person. Any other tag, including null, is
                // sent as a department code.
                if("false".equals(chatContactBean.getIschoiceDeptsTag())){
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("code", chatContactBean.getCode());
                    jsonObject.put("userId", chatContactBean.getEmpId());
                    jsonArray.put(jsonObject);
                    stringBuilder.append(chatContactBean.getName());
                    // The separator is added only before the last entry, so the text never ends
                    // with "、".
                    if(i < length - 1){
                        stringBuilder.append("、");
                    }
                }else{
                    stringBuilder.append(chatContactBean.getName());
                    if(i < length - 1){
                        stringBuilder.append("、");
                    }
                    mDeptJsonArray.put(chatContactBean.getCode());
                }

            }
            // If a put throws, the loop stops and this suffix is skipped, but the request is still
            // sent with what was collected so far.
            stringBuilder.append("加入了群聊");
        }catch (JSONException e){
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        // String.valueOf turns a null id, left by a missing init or by release, into the text
        // "null".
        params.put("groupId",String.valueOf(mGroupId));
        params.put("groupName",String.valueOf(mGroupName));
        params.put("reluser",jsonArray);
        params.put("deptIds",mDeptJsonArray);
        IRequest.post(mContext, URLConstants.ADD_GROUP_CONTACTS, String.class, params, true, new RequestJsonListener<String>(){

            @Override
            public void requestSuccess(String result) {
                ConversationGroupMessageActivity.needRefresh = true;
                MyGroupConversationActivity.needRefresh = true;
                // mGroupId is read from the static field when the response arrives. An init or
                // release in between changes which group gets the notice.
                sendAddContactsMessage(stringBuilder.toString(), mGroupId);
                EventBus.getDefault().post(new RefreshMessageFragmentUIEvent());
                // Closes every instance of the IM member-picking and search screens, so the user
                // returns past the whole selection flow.
                AppManager.getAppManager().finishAllEqualActivity(AddIMUserMemberActivity.class);
                AppManager.getAppManager().finishAllEqualActivity(ChioceIMOrganizationActivity.class);
                AppManager.getAppManager().finishAllEqualActivity(ChoiceIMDeptHomeActivity.class);
                AppManager.getAppManager().finishAllEqualActivity(ContactIMSearchListActivity.class);
                AppManager.getAppManager().finishAllEqualActivity(ContactSearchChoiceIMListMoreActivity.class);
                AppManager.getAppManager().finishAllEqualActivity(ContactIMSearchActivity.class);
            }

            @Override
            public void requestError(VolleyError e) {
                LogUtils.d("添加失败信息==", "添加信息失败==》"+e);
                LogUtils.d("添加失败信息==", "添加信息失败getMessage==》"+e.getMessage());
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestStrError(String e) {
                LogUtils.d("添加失败信息==", "requestStrError==》"+e);
                Toast.makeText(mContext, e, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adds the single scanning user; no department ids are sent. For example, user "B" scanning a
     * code shared by "A" produces the notice "\"B\"通过扫描\"A\"分享的二维码加入群聊".
     */
    public static void addMemberByScan(final Context mContext, LoginInfoBean mPerson, String sharePerson){
        JSONArray jsonArray = new JSONArray();
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\""+mPerson.getUserName()+"\"" +"通过扫描"+"\""+sharePerson+"\""+"分享的二维码加入群聊");
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("code", mPerson.getCode());
            jsonObject.put("userId", mPerson.getUserId());
            jsonArray.put(jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.put("groupId",String.valueOf(mGroupId));
        params.put("groupName",String.valueOf(mGroupName));
        params.put("reluser",jsonArray);
        IRequest.post(mContext, URLConstants.ADD_GROUP_CONTACTS, String.class, params, true, new RequestJsonListener<String>(){

            @Override
            public void requestSuccess(String result) {
                // Closes any open ConversationActivity before the group chat is started below,
                // using the stored id and name.
                AppManager.getAppManager().finishAllEqualActivity(ConversationActivity.class);
                sendAddContactsMessage(stringBuilder.toString(), mGroupId);
                EventBus.getDefault().post(new RefreshMessageFragmentUIEvent());
                //跳转群聊
                RongIM.getInstance().setMessageAttachedUserInfo(true);
                RongIM.getInstance().startGroupChat(mContext, mGroupId, mGroupName);
                AppManager.getAppManager().finishAllEqualActivity(AddUserMemberActivity.class);
                AppManager.getAppManager().finishAllEqualActivity(AddGroupConversationTipActivity.class);
                AppManager.getAppManager().finishAllEqualActivity(ChioceOrganizationActivity.class);
                AppManager.getAppManager().finishAllEqualActivity(ChoiceDeptHomeActivity.class);
                AppManager.getAppManager().finishAllEqualActivity(ChoiceMyGroupActivity.class);
            }

            @Override
            public void requestError(VolleyError e) {
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Sends the notice with empty callbacks, so a failed send is ignored and does not affect the
     * membership already added on the server.
     */
    private static void sendAddContactsMessage(String message, String mGroupId){
        InformationNotificationMessage informationNotificationMessage = io.rong.message.InformationNotificationMessage.obtain(message);
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.GROUP, mGroupId, informationNotificationMessage, null, null, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message message, int i) {

            }

            @Override
            public void onCanceled(Message message) {

            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }

            @Override
            public void onAttached(Message message) {

            }
        });
    }

    /**
     * Same notice send as the private overload, but the caller's callback receives the send
     * progress and result.
     */
    public static void sendAddContactsMessage(String message, String mGroupId, IRongCallback.ISendMediaMessageCallback callback){
        InformationNotificationMessage informationNotificationMessage = io.rong.message.InformationNotificationMessage.obtain(message);
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.GROUP, mGroupId, informationNotificationMessage, null, null, callback);
    }

    /**
     * After this, the add methods send the text "null" for the id and name until init runs again.
     */
    public static void release(){
        mGroupId = null;
        mGroupName = null;
        mAleradyHaveMembers = null;
    }
}
