/*
 * Customises the RongIM conversation screen. Resends use the default handling, and tapping a
 * read-receipt state opens a detail screen, but only for group text messages. Warning dialogs are
 * suppressed when the conversation URI ends in "chatroom". setData records a conversation type and
 * target id, and sendImages and sendLinkMessage send to that target, so setData must be called
 * before either of them. showHistoryMessage either scrolls the list to a message that is already
 * loaded or asks the parent class to load history around it.
 */
package com.rallevel.yzg.rongyun;

import android.content.Intent;
import android.net.Uri;

import com.rallevel.assistproject.tool.JsonTool;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.activity.ConversationReadReceiptDetailActivity;
import com.rallevel.yzg.bean.ShareLinkBean;
import com.rallevel.yzg.rongyun.Message.VedioShareMessage;
import com.rallevel.yzg.rongyun.Message.YZGShareMessage;

import io.rong.imkit.RongIM;
import io.rong.imkit.YZGConversationFragment;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

public class MyConversationFragment extends YZGConversationFragment{
    /**
     * 重发按钮点击事件
     *
     * @param message 重发消息的实体。
     * @return 如果对重发事件有处理，需要return true,如果要走融云默认流程 return false.
     */
    @Override
    public boolean onResendItemClick(Message message) {
        // Returning false leaves the resend to RongIM's default flow.
        return false;
    }

    @Override
    public void onReadReceiptStateClick(Message message) {
        // The check needs both a GROUP conversation and TextMessage content; any other receipt tap
        // does nothing.
        if (message.getConversationType() == Conversation.ConversationType.GROUP && message.getContent() instanceof TextMessage) {
            Intent intent = new Intent(getContext(), ConversationReadReceiptDetailActivity.class);
            intent.putExtra("extra_message", message);
            startActivity(intent);
        }
    }

    @Override
    public void onWarningDialog(String msg) {
        // The last path segment of the conversation URI decides this; for a URI ending in
        // /chatroom, the warning is never shown.
        if (!getUri().getLastPathSegment().equals("chatroom")) {
            super.onWarningDialog(msg);
        }
    }

    private Conversation.ConversationType mNewConversationType;
    private String mNewTargetId;


    /**
     * These values are kept apart from the parent's conversation fields; only sendImages and
     * sendLinkMessage use them.
     */
    public void setData(Conversation.ConversationType mConversationType, String mTargetId){
        this.mNewConversationType = mConversationType;
        this.mNewTargetId = mTargetId;
    }

    public void sendImages(List<Uri> selectedImages, boolean full) {
        SendImageManager.getInstance().sendImages(mNewConversationType, mNewTargetId, selectedImages, full);
        // If setData has not been called, mNewConversationType is null and this call throws.
        if (mNewConversationType.equals(Conversation.ConversationType.PRIVATE)){
            // The typing status is sent only for PRIVATE conversations, with "RC:ImgMsg" as the
            // type, after the images have been queued.
            RongIMClient.getInstance().sendTypingStatus(mNewConversationType, mNewTargetId, "RC:ImgMsg");
        }
    }

    /**
     * 发送图文消息
     */
    public void sendLinkMessage(String templateContent){

        // The JSON template is parsed into a ShareLinkBean, and its fields are read straight away,
        // so the parse must yield an object.
        ShareLinkBean shareBean = JsonTool.getObject(templateContent, ShareLinkBean.class);
        String msgId = shareBean.getMsgId();
        String isCanShare;
        // The boolean share flag becomes the string "1" or "0", because the message types take it
        // as a string.
        if (shareBean.ismCanShared()) {
            isCanShare = "1";
        }else {
            isCanShare = "0";
        }
        String title = shareBean.getmSharedTitle();
        String commonds = shareBean.getmSharedMessage();
        String imgUrl = shareBean.getmSharedIconUrl();
        String url = shareBean.getmSharedUrl();
        String sourceAppState = shareBean.getTitleStr();
        // extra is always passed as an empty string to both message kinds.
        String extra = "";
        String vedioURl = shareBean.getVedioURl();
        Message message;
        // Only a share type of exactly "1" builds a video share message carrying vedioURl; an
        // empty or other type falls back to YZGShareMessage.
        if (CommonUtils.isNotEmpty(shareBean.getShareMessageType()) && "1".equals(shareBean.getShareMessageType())){
            VedioShareMessage richContentMessage = VedioShareMessage.obtain(msgId, isCanShare,  title, commonds, imgUrl, url,sourceAppState, extra, vedioURl);
            message = Message.obtain(mNewTargetId, mNewConversationType, richContentMessage);

        } else {
            YZGShareMessage richContentMessage = YZGShareMessage.obtain(msgId, isCanShare, title, commonds, imgUrl, url,sourceAppState, extra);
            message = Message.obtain(mNewTargetId, mNewConversationType, richContentMessage);
        }
        // In RongIM's sendMessage these two strings are the push content and the push data, and
        // both are set to "公寓私信".
        String sourcePush = "公寓私信";
        String senFi = "公寓私信";
        RongIM.getInstance().sendMessage(message, sourcePush, senFi, new IRongCallback.ISendMessageCallback(){

            // All three callbacks only log, so a failed send is not retried or reported to the
            // user here.
            @Override
            public void onAttached(Message message) {
                LogUtils.d("存储成功", "存储成功===》");
                //消息本地数据库存储成功的回调
            }

            @Override
            public void onSuccess(Message message) {
                LogUtils.d("发送成功", "发送成功===》");
                //消息通过网络发送成功的回调
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                LogUtils.d("发送失败", "发送失败===》");
                //消息发送失败的回调
            }
        });

    }

    /*
     * 定位并显示指定的历史消息
     */
    public void showHistoryMessage(Message message) {
        if (message == null) {
            return;
        }
        boolean isContain = false;
        //listview中加载指定位置的item
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            if (mListAdapter.getItem(i).getMessageId() == message.getMessageId()) {
                isContain = true;
            } else {
                isContain = false;
            }
            if (isContain) break;
        }
        if (isContain) {//私聊包含此消息记录 直接跳转-不需要load
            // The position is looked up again by id through the adapter before the list is
            // scrolled to it.
            int position = mListAdapter.findPosition(message.getMessageId());
            mList.setSelection(position);

        } else {//私聊页面不包含此消息记录，需要load，定位
            // This uses the parent's mConversationType and mTargetId rather than the values from
            // setData, and passes the message id along with 30 and 1.
            getHistoryMessage(mConversationType, mTargetId, 30, 1, message.getMessageId(), false);
        }

    }


}
