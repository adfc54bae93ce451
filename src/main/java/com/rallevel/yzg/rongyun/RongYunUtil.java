package com.rallevel.yzg.rongyun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.velnetor.rylib.common.util.StringUtil;
import com.rallevel.assistproject.tool.JsonTool;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.activity.ChoiceContactLookScuduleAndStartChatActivity;
import com.rallevel.yzg.activity.ConversationActivity;
import com.rallevel.yzg.activity.ConversationGroupCodeActivity;
import com.rallevel.yzg.activity.ConversationGroupMessageActivity;
import com.rallevel.yzg.activity.DeptHomeActivity;
import com.rallevel.yzg.activity.OrganizationActivty;
import com.rallevel.yzg.bean.ShareLinkBean;
import com.rallevel.yzg.bean.SixinBean;
import com.rallevel.yzg.dailog.ShareAffirmDialog;
import com.rallevel.yzg.rongyun.Message.YZGCustomMessage;
import com.rallevel.yzg.utils.AppManager;
import com.rallevel.yzg.utils.BitmapUtil;
import com.rallevel.yzg.utils.Constant;

import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.location.AMapLocationInfo;
import io.rong.imkit.plugin.location.IMyLocationChangedListener;
import io.rong.imkit.plugin.location.LocationManager;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class RongYunUtil {

    /**
     * 从消息列表中获得最新消息文字描述
     * @param conversation
     * @return
     */
    public static String getMessageDescByConversation(Conversation conversation) {
        String messageDesc;
        if (conversation == null) {
            messageDesc = "[暂无消息]";
        } else {
            // This holds the object name of the latest message, not the conversation type.
            String conversationType = conversation.getObjectName();
            if ("RC:ImgMsg".equals(conversationType)) {// 图片
                messageDesc = "[图片消息]";
            } else if ("RC:LBSMsg".equals(conversationType)) {// 定位
                messageDesc = "[位置消息]";
            } else if ("RC:FileMsg".equals(conversationType)) {// 文件
                messageDesc = "[文件消息]";
            } else if ("RC:InfoNtf".equals(conversationType)) {// 通知
                messageDesc = "[通知消息]";
            } else if ("RC:TxtMsg".equals(conversationType)) {// 文字
                // The cast relies on the "RC:TxtMsg" object name always pairing with a
                // TextMessage.
                TextMessage textMessage = (TextMessage) conversation.getLatestMessage();
                messageDesc = textMessage.getContent();
            } else if ("RC:VcMsg".equals(conversationType)) {// 语音
                messageDesc = "[语音消息]";
            } else if ("RCJrmf:RpOpendMsg".equals(conversationType)) {// 接收打开领取红包消息
                messageDesc = "[红包消息]";
            } else if ("RCJrmf:RpMsg".equals(conversationType)) {// 接收红包消息
                messageDesc = "[红包消息]";
            } else if ("YZGRC:CustomMsg".equals(conversationType)){//自定义消息

                // This label stays when the extra is empty, does not parse into SixinBean, or has
                // an empty msgType.
                messageDesc = "[房源信息]";
                YZGCustomMessage textmessage = (YZGCustomMessage) conversation.getLatestMessage();
                if (StringUtil.isNotEmpty(textmessage.getExtra())){
                    LogUtils.d("YZGCustomMessage.getExtra",textmessage.getExtra());
                    textmessage.getExtra();

                    SixinBean sinxiBean = JsonTool.getObject(textmessage.getExtra(),SixinBean.class);

                    if (sinxiBean!=null && CommonUtils.isNotEmpty(sinxiBean.getMsgType())){
                        // A non-empty msgType from the extra JSON is shown as is, in place of the
                        // label.
                        messageDesc =sinxiBean.getMsgType();
                    }
                }

            }else if (conversationType != null && conversationType.length() > 0) {// 其它
                messageDesc = "[其它消息]";
            } else {
                messageDesc = "[暂无消息]";
            }
        }

        return messageDesc;
    }

    /**
     * 从融云本地会话列表中取出私密公寓的会话
     * @return
     */
    public static List<Conversation> getPrivateApartmentConversationList() {
        // 2 selects the private apartment list in getConversationByType.
        return getConversationByType(2);
    }

    /**
     * 从融云本地会话列表中取出除私密公寓以外的会话
     * @return
     */
    public static List<Conversation> getDefaultConversationList() {
        // 1 selects the default list. Any value except 2 gives the same result.
        return getConversationByType(1);
    }

    /**
     * 按发送者id或目标id是否以RC_开头对会话分类，type=2返回私密公寓会话，其余返回默认会话
     * @param type
     * @return
     */
    private static List<Conversation> getConversationByType(int type){
        List<Conversation> defaultConversations = new ArrayList<>();
        List<Conversation> privateApartmentConversations = new ArrayList<>();
        String senderId, targetId;
        // The list is fetched fresh on every call. A null list yields two empty lists.
        List<Conversation> allConversation = RongIM.getInstance().getRongIMClient().getConversationList();
        if (allConversation != null){
            for (Conversation rongUserInfo : allConversation) {
                senderId = rongUserInfo.getSenderUserId();
                targetId = rongUserInfo.getTargetId();
                // && binds tighter than ||, so a match on either id is enough. For example, sender
                // "RC_1" with target "abc" counts as a private apartment conversation.
                if (senderId != null && senderId.startsWith("RC_") || targetId != null && targetId.startsWith("RC_")){
                    privateApartmentConversations.add(rongUserInfo);
                }else {
                    defaultConversations.add(rongUserInfo);
                }


            }
        }
        if (type == 1) {// 默认展示数据
            return defaultConversations;
        } else if (type == 2) {// 私密公寓数据
            return privateApartmentConversations;
        }
        // Any type other than 2 falls back to the default list.
        return defaultConversations;

    }

    /**
     * 根据会话类型和目标id获取对应的conversation
     * @param targetId
     * @param conversationType
     * @return
     */
    public static Conversation getConversationByTargetId(String targetId, Conversation.ConversationType conversationType){
        // A null id returns null without reading the conversation list.
        if (targetId == null){
            return null;
        }
        List<Conversation> allConversation = RongIM.getInstance().getRongIMClient().getConversationList();
        if (allConversation != null){
            for (Conversation rongUserInfo : allConversation) {
                // Both target id and conversation type must match, so the same id under another
                // type is skipped. The first match wins.
                if (targetId.equals(rongUserInfo.getTargetId())
                        && conversationType == rongUserInfo.getConversationType())
                    return rongUserInfo;
            }
        }
        return null;

    }

    /**
     * A null list gives 0. For example, lists with 3 and 2 unread give 5.
     */
    public static int getConversationListUnReadMessageCount(List<Conversation> conversationList){
        if (conversationList == null){
            return 0;
        }
        int countReturn = 0 ;
        for (Conversation conversation : conversationList){
            countReturn +=conversation.getUnreadMessageCount();
        }
        return countReturn;
    }

    /**
     * 根据url开始对应的聊天
     * @param mStartChatContent
     */
    public static void startChatWithContent(final Activity activity, final Uri uri,String targetId, String info, String mStartChatContent) {
        final ShareAffirmDialog dialog = new ShareAffirmDialog();
        // mStartChatContent must be non-null. Its prefix picks the dialog content: a code image
        // scaled to 200 by 228 from CODE_PATH, or a link title.
        if (mStartChatContent.startsWith("StartChatCode")){
            Bitmap  bitmap = BitmapUtil.GetBitmap(Constant.StartWithContent.CODE_PATH, 200, 228);
            dialog.init(activity,targetId,info,null,bitmap,false);

        }else if (mStartChatContent.startsWith("StartChatLink")){
            // Only the first "StartChatLink" is stripped, so "StartChatLink{...}" parses as
            // "{...}".
            ShareLinkBean bean = JsonTool.getObject(mStartChatContent.replaceFirst("StartChatLink",""),ShareLinkBean.class);
            dialog.init(activity,targetId,info,bean.getmSharedTitle(),null,false);

        }

        dialog.show(new View.OnClickListener() {// 取消按钮
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {// 确认按钮
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The chat, group, organisation and department screens are closed before the uri
                // is opened. Then this activity and the contact chooser are finished.
                AppManager.getAppManager().finishAllEqualActivity(ConversationActivity.class);
                AppManager.getAppManager().finishAllEqualActivity(ConversationGroupCodeActivity.class);
                AppManager.getAppManager().finishAllEqualActivity(ConversationGroupMessageActivity.class);
                AppManager.getAppManager().finishAllEqualActivity(OrganizationActivty.class);
                AppManager.getAppManager().finishAllEqualActivity(DeptHomeActivity.class);
                // User info is attached to outgoing messages before the chat starts, as onSent
                // also does.
                RongIM.getInstance().setMessageAttachedUserInfo(true);
                activity.startActivity(new Intent(android.content.Intent.ACTION_VIEW, uri));
                activity.finish();
                ChoiceContactLookScuduleAndStartChatActivity.finishActivity();
            }
        });

    }

   /**
    * The callback gets longitude before latitude.
    */
   public interface GetLocationFromRongYunListener{
        void getLocationSuccess(double lng, double lat, String province, String city, String district, String desc);
    }
    public static void getLocation(Context context, final GetLocationFromRongYunListener getLocationFromRongYunListener){
        LocationManager.getInstance().bindConversation(context, Conversation.ConversationType.PRIVATE, "0000");
        // The listener is set before updateMyLocation, so the update that call triggers has a
        // receiver.
        LocationManager.getInstance().setMyLocationChangedListener(new IMyLocationChangedListener() {
            @Override
            public void onMyLocationChanged(AMapLocationInfo aMapLocationInfo) {
                // The callback runs only when both the listener and the location info are
                // non-null.
                if (getLocationFromRongYunListener != null && aMapLocationInfo != null){
                    getLocationFromRongYunListener.getLocationSuccess(aMapLocationInfo.getLng(),aMapLocationInfo.getLat(),aMapLocationInfo.getProvince(),aMapLocationInfo.getCity(),aMapLocationInfo.getDistrict(),aMapLocationInfo.getDesc());
                }

            }
        });
        LocationManager.getInstance().updateMyLocation();

    }


}
