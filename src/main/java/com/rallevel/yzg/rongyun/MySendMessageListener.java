package com.rallevel.yzg.rongyun;

import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.activity.PrivateLetterActivity;
import com.rallevel.yzg.bean.RefreshMessageEvent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Send hook for RongIM. It stamps the shared extra onto outgoing private messages and posts a
 * refresh event after every send result.
 */
public class MySendMessageListener implements RongIM.OnSendMessageListener {
    public String extra;

    @Override
    public Message onSend(Message message) {
        message.getContent();
        // The extra is re-read from MyReceiveMessageListener's static field on each send, so a
        // message carries whatever that field holds at that moment, including null.
        extra = MyReceiveMessageListener.extra;
        LogUtils.d("ContentValues", "onSent-message.getConversationType():" + message.getConversationType());
        LogUtils.d("ContentValues", "onSent-message.getReceivedStatus():" + message.getReceivedStatus());
        LogUtils.d("ContentValues", "extras()====>:" + extra);
        // Only private conversations opened while PrivateLetterActivity.sixinTag is set get the
        // extra. Every other message passes through unchanged.
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
            if (PrivateLetterActivity.sixinTag) {
                if (message.getContent() instanceof TextMessage) {
                    TextMessage txtMsg = (TextMessage) message.getContent();
                    txtMsg.getExtra();
                    LogUtils.d("发送时", " txtMsg.getExtra()==》" + txtMsg.getExtra());
                    // setExtra replaces any extra the message already had. It does not merge.
                    txtMsg.setExtra(extra);
                    message.setContent(txtMsg);
                } else if (message.getContent() instanceof ImageMessage) {
                    ImageMessage imgMsg = (ImageMessage) message.getContent();
                    imgMsg.setExtra(extra);
                    LogUtils.d("发送时", " imgMsg.getExtra()==》" + imgMsg.getExtra());

                    message.setContent(imgMsg);
                } else if (message.getContent() instanceof VoiceMessage) {
                    VoiceMessage voiceMsg = (VoiceMessage) message.getContent();


                    LogUtils.d("发送时", " VoiceMessage.getExtra()==》" + voiceMsg.getExtra());

                    voiceMsg.setExtra(extra);
                    message.setContent(voiceMsg);
                }
            }

        }
        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        // The failure branches do nothing. A failed message still reaches the logging below and
        // the refresh event.
        if (message.getSentStatus() == Message.SentStatus.FAILED) {
            if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM) {
                //不在聊天室
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION) {
                //不在讨论组
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP) {
                //不在群组
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST) {
                //你在他的黑名单中
            }
        }
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) messageContent;
            LogUtils.d("ContentValues", "onSent-TextMessage:" + textMessage.getContent());
        } else if (messageContent instanceof ImageMessage) {//图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;
            LogUtils.d("ContentValues", "onSent-ImageMessage:" + imageMessage.getRemoteUri());
        } else if (messageContent instanceof VoiceMessage) {//语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            LogUtils.d("ContentValues", "onSent-voiceMessage:" + voiceMessage.getUri().toString());

        } else if (messageContent instanceof RichContentMessage) {//图文消息
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            LogUtils.d("ContentValues", "onSent-RichContentMessage:" + richContentMessage.getContent());
        } else {
            LogUtils.d("ContentValues", "onSent-其他消息，自己来判断处理");
        }

        // Posted for success and failure alike, so subscribers refresh after every send attempt.
        EventBus.getDefault().post(new RefreshMessageEvent());
        // Returning false leaves the result to the SDK's own handling.
        return false;
    }
}
