/*
 * Listens for incoming RongIM messages. For private conversations it derives a short preview text
 * from the content type and, when the message carries extra data, copies that data into the shared
 * static extra. For every message it then stores the send time and the preview under keys prefixed
 * with the logged-in user's id, posts RefreshMessageEvent and RefreshPrivateLetterEvent, and
 * returns false so RongIM still handles the ringtone and notification. setUseInfo and getUserInfo
 * fetch a profile from GET_USERINFO and push it into RongIM's user-info cache.
 */
package com.rallevel.yzg.rongyun;

import android.net.Uri;
import android.util.Log;

import com.velnetor.rylib.common.util.StringUtil;
import com.velnetor.rylib.rp.extend.JrmfRedPacketMessage;
import com.rallevel.assistproject.tool.JsonTool;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.bean.RefreshMessageEvent;
import com.rallevel.yzg.bean.RefreshPrivateLetterEvent;
import com.rallevel.yzg.bean.RongyunMemberBean;
import com.rallevel.yzg.bean.SixinBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.rongyun.Message.YZGCustomMessage;
import com.rallevel.yzg.utils.AppManager;
import com.rallevel.yzg.utils.URLConstants;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听消息更新
 */

public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    /**
     * A JSON default with type, logo, tag and serviceId keys. Because it is static, it is shared
     * by all instances, and each received private message with a non-empty extra replaces it.
     */
    public static String extra = "{\"type\":\"公寓私信\",\"logo\":\"http://cdn.example/images/home_download_icon_logo.png\",\"tag\":99997,\"serviceId\":-6}";

    /**
     * Filled only inside the callback of getUserInfo, so it stays null until one of those requests
     * succeeds.
     */
    UserInfo userInfo;


    public String getExtra() {
        return extra;
    }

    /**
     * Although it is an instance method, it writes the static field, so the change applies to
     * every instance.
     */
    public void setExtra(String extra) {
        MyReceiveMessageListener.extra = extra;
    }


    /**
     * Built in the setUseInfo callback from the latest successful response.
     */
    UserInfo RYarraviUserInfo = null;
    /**
     * Overwritten on every received message, so setUseInfo always asks for the sender of the most
     * recent message.
     */
    String useid;

    /**
     * 收到消息的处理。
     *
     * @param message 收到的消息实体。
     * @param left    剩余未拉取消息数目。
     * @return 收到消息是否处理完成，true 表示自己处理铃声和后台通知，false 走融云默认处理方式。
     */
    @Override
    public boolean onReceived(Message message, int left) {
        MessageContent mesacont = message.getContent();
        useid = message.getSenderUserId();
        LogUtils.d("MyReceiveMess.onR==", "result==>" + useid);
        if (CommonUtils.isNotEmpty(useid)) {
        }

        Log.e("message==", "getExtra==>" + message.getExtra());
        Log.e("message76==", "getConversationType==>" + message.getConversationType());
        // The preview stays empty for non-private conversations and for image messages, because no
        // branch sets it in those cases.
        String textStr = "";
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
            LogUtils.d("onReceived==", "PRIVATE==>" + message.getExtra());
            if (mesacont instanceof TextMessage) {//文本消息
                TextMessage textmessage = (TextMessage) mesacont;
                Log.e("TextMessage83.getExtra", "===>" + textmessage.getExtra());
                Log.e("TextMessage83.", "===>" + textmessage);
                textStr = textmessage.getContent();
                // An empty extra leaves the previous value of the static field in place, whether
                // that is the default JSON or an earlier message's extra.
                if (StringUtil.isNotEmpty(textmessage.getExtra())) {
                    extra = textmessage.getExtra();
                }
            } else if (mesacont instanceof ImageMessage) {//图片消息
                ImageMessage imagemessage = (ImageMessage) mesacont;
                Log.e("ImageMessage.getExtra", "===>" + imagemessage.getExtra());
                Log.e("ImageMessage.", "===>" + imagemessage);

                if (StringUtil.isNotEmpty(imagemessage.getExtra())) {
                    LogUtils.d("ImageMessage.getExtra", imagemessage.getExtra());
                    extra = imagemessage.getExtra();
                    Log.e("imagemessage.getExtra", "===>" + imagemessage.getExtra());
                    Log.e("imagemessage.", "===>" + imagemessage);
                }
            } else if (mesacont instanceof FileMessage) {//文件消息
                FileMessage filemessage = (FileMessage) mesacont;
                if (StringUtil.isNotEmpty(filemessage.getExtra())) {
                    LogUtils.d("FileMessage.getExtra", filemessage.getExtra());
                    extra = filemessage.getExtra();
                    Log.e("filemessage.getExtra", "===>" + filemessage.getExtra());
                    Log.e("filemessage.", "===>" + filemessage);
                }
                textStr = "文件";
            } else if (mesacont instanceof VoiceMessage) {//语音消息
                VoiceMessage voicemessage = (VoiceMessage) mesacont;
                if (StringUtil.isNotEmpty(voicemessage.getExtra())) {
                    LogUtils.d("VoiceMessage.getExtra", voicemessage.getExtra());
                    extra = voicemessage.getExtra();
                }
                textStr = "语音";
            } else if (mesacont instanceof YZGCustomMessage) {//自定义消息
                YZGCustomMessage yzgcustommessage = (YZGCustomMessage) mesacont;
                Log.e("yzgcustommessage", "===>" + yzgcustommessage.getExtra());
                Log.e("yzgcustommessage.", "===>" + yzgcustommessage);

                if (StringUtil.isNotEmpty(yzgcustommessage.getExtra())) {
                    extra = yzgcustommessage.getExtra();
                    // The custom extra is parsed as a SixinBean, and its msgType becomes the
                    // preview when the parse succeeds and the field is non-empty.
                    SixinBean sinxiBean = JsonTool.getObject(yzgcustommessage.getExtra(), SixinBean.class);
                    if (sinxiBean != null && CommonUtils.isNotEmpty(sinxiBean.getMsgType())) {
                        textStr = sinxiBean.getMsgType();
                    }
                }
            } else if (mesacont instanceof JrmfRedPacketMessage) {//红包消息
                JrmfRedPacketMessage yzgcustommessage = (JrmfRedPacketMessage) mesacont;

                // For red-packet messages, the content string is used both as the new extra and as
                // the preview text.
                extra = yzgcustommessage.getContent();
                LogUtils.d("MyReceiveMess.onR==", "新ios红包消息getContent==>" + yzgcustommessage.getContent());
                LogUtils.d("MyReceiveMess.onR==", "getBribery_Name==>" + yzgcustommessage.getBribery_Name());
                LogUtils.d("MyReceiveMess.onR==", "getBribery_Message==>" + yzgcustommessage.getBribery_Message());
                textStr = yzgcustommessage.getContent();

            } else {//其它消息
                LogUtils.d("MyReceiveMess.onR==", "新ios红包消息==>" + useid);

                // Any other content type sets both the extra and the preview to the fixed text
                // "新消息".
                extra = "新消息";
                textStr = "新消息";
            }
        }

        // This runs for every conversation type, and it assumes BaseApplication.mLoginInfo is set,
        // since it is dereferenced without a check.
        String userId = BaseApplication.mLoginInfo.getUserId();

        // Keys are built by prefixing the user id, so each account keeps its own latest time and
        // preview; for user id 42 the key is "42" followed by the constant.
        SharePreferenceUtil.setLongValue(userId + SharePreferenceUtil.RONGYUN_NEWTEXT_SENTTIME, message.getSentTime());
        // An empty preview, for example from a group message, still overwrites the stored text.
        SharePreferenceUtil.setStringValue(userId + SharePreferenceUtil.RONGYUN_NEWTEXT, textStr);
        EventBus.getDefault().post(new RefreshMessageEvent());
        EventBus.getDefault().post(new RefreshPrivateLetterEvent());
        // Returning false hands the ringtone and background notification to RongIM's default
        // handling.
        return false;
    }


    /**
     * 请求发送者的用户信息并刷新融云用户缓存
     */
    public void setUseInfo() {

        // The request sends whatever useid the last onReceived stored, which is null if no message
        // has arrived yet.
        RequestParams params = new RequestParams();
        params.put("id", useid);


        // The current activity is passed as the request context, and the result arrives later
        // through the listener.
        IRequest.post(AppManager.getAppManager().currentActivity(), URLConstants.GET_USERINFO, RongyunMemberBean.class, params, new RequestJsonListener<RongyunMemberBean>() {
            @Override
            public void requestSuccess(RongyunMemberBean result) {
                LogUtils.d("UserInfo==result", "result==>" + result);

                RongyunMemberBean dataBean = result;
                // Nothing is cached when the response object is empty.
                if ( CommonUtils.isNotEmpty(dataBean)) {
                    LogUtils.d("UserInfo==result", "dataBean.getId()==>" + result.getId());
                    LogUtils.d("UserInfo==result", "dataBean.getId()==>" + result.getName());
                    LogUtils.d("UserInfo==result", "dataBean.getPhotoUrl()==>" + result.getPhotoUrl());
                    String id, name, urlstr;

                    Uri url;
                    id = result.getId();
                    name = result.getName();
                    urlstr = result.getPhotoUrl();
                    // An empty photo URL becomes Uri.EMPTY, so UserInfo always gets a non-null
                    // Uri.
                    if (CommonUtils.isNotEmpty(urlstr)) {
                        url = Uri.parse(urlstr);
                    } else {
                        url = Uri.EMPTY;
                    }


                    RYarraviUserInfo = new UserInfo(id, name, url);
                    // Refreshing the cache lets RongIM screens show the fetched name and avatar
                    // for this id.
                    RongIM.getInstance().refreshUserInfoCache(RYarraviUserInfo);


                }
            }
        });

    }

    /**
     * 请求用户信息，设为当前用户并刷新融云用户缓存
     *
     * @param useid 用户 id
     * @return 上一次请求得到的用户信息（本次请求为异步）
     */
    public UserInfo getUserInfo(final String useid) {
        // The parameter shadows the useid field, so this request does not depend on or change the
        // last sender.
        RequestParams params = new RequestParams();
        params.put("id", useid);

        IRequest.post(AppManager.getAppManager().currentActivity(), URLConstants.GET_USERINFO, RongyunMemberBean.class, params, new RequestJsonListener<RongyunMemberBean>() {
            @Override
            public void requestSuccess(RongyunMemberBean result) {
                LogUtils.d("UserInfo==result", "result==>" + result);

                LogUtils.d("UserInfo==result", "dataBean.getId()==>" + result.getId());
                LogUtils.d("UserInfo==result", "dataBean.getId()==>" + result.getName());
                LogUtils.d("UserInfo==result", "dataBean.getPhotoUrl()==>" + result.getPhotoUrl());
                String id, name, urlstr;

                Uri url;
                id = result.getId();
                name = result.getName();
                urlstr = result.getPhotoUrl();
                // As in setUseInfo, a missing photo URL is mapped to Uri.EMPTY.
                if (CommonUtils.isNotEmpty(urlstr)) {
                    url = Uri.parse(urlstr);
                } else {
                    url = Uri.EMPTY;
                }


                userInfo = new UserInfo(id, name, url);
                // The fetched user is made the current RongIM user and is also written into the
                // user cache.
                RongIM.getInstance().setCurrentUserInfo(userInfo);
                RongIM.getInstance().refreshUserInfoCache(userInfo);


            }
        });
        // The request is asynchronous, so this returns the field as it stood before the callback
        // ran, which is null on the first call.
        return userInfo;
    }
}
