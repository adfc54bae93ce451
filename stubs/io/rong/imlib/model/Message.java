// Stand-in for RongCloud IMLib's Message: one stored message of a conversation (body plus envelope).
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import java.util.HashMap;
import java.util.Map;

public class Message implements Parcelable {
    public enum SentStatus {
        SENDING, FAILED, SENT
    }

    public enum MessageDirection {
        SEND, RECEIVE
    }

    public enum ReceivedStatus {
        UNREAD, READ
    }

    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private int mMessageId;
    private String mUId;
    private String mSenderUserId;
    private MessageDirection mMessageDirection;
    private SentStatus mSentStatus;
    private ReceivedStatus mReceivedStatus;
    private long mSentTime;
    private String mExtra;
    private MessageContent mContent;
    private ReadReceiptInfo mReadReceiptInfo = new ReadReceiptInfo();

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message m = new Message();
        m.mTargetId = targetId;
        m.mConversationType = type;
        m.mContent = content;
        return m;
    }

    /** 消息类型名, 取自内容类的 @MessageTag */
    public static String getObjectName(Class<?> contentClass) {
        MessageTag tag = contentClass.getAnnotation(MessageTag.class);
        return tag == null ? null : tag.value();
    }

    public String getObjectName() {
        return mContent == null ? null : getObjectName(mContent.getClass());
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public int getMessageId() {
        return mMessageId;
    }

    public void setMessageId(int messageId) {
        mMessageId = messageId;
    }

    public String getUId() {
        return mUId;
    }

    public void setUId(String uId) {
        mUId = uId;
    }

    public String getSenderUserId() {
        return mSenderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        mSenderUserId = senderUserId;
    }

    public MessageDirection getMessageDirection() {
        return mMessageDirection;
    }

    public void setMessageDirection(MessageDirection direction) {
        mMessageDirection = direction;
    }

    public SentStatus getSentStatus() {
        return mSentStatus;
    }

    public void setSentStatus(SentStatus status) {
        mSentStatus = status;
    }

    public ReceivedStatus getReceivedStatus() {
        return mReceivedStatus;
    }

    public void setReceivedStatus(ReceivedStatus status) {
        mReceivedStatus = status;
    }

    public long getSentTime() {
        return mSentTime;
    }

    public void setSentTime(long sentTime) {
        mSentTime = sentTime;
    }

    /**
     * This stub has no setter for the extra, so it stays null unless it is read back from a
     * Parcel. The SDK's Message also offers setExtra.
     */
    public String getExtra() {
        return mExtra;
    }

    public MessageContent getContent() {
        return mContent;
    }

    public void setContent(MessageContent content) {
        mContent = content;
    }

    public ReadReceiptInfo getReadReceiptInfo() {
        return mReadReceiptInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mConversationType == null ? null : mConversationType.name());
        dest.writeString(mTargetId);
        dest.writeInt(mMessageId);
        dest.writeString(mUId);
        dest.writeString(mSenderUserId);
        dest.writeString(mMessageDirection == null ? null : mMessageDirection.name());
        dest.writeString(mSentStatus == null ? null : mSentStatus.name());
        dest.writeString(mReceivedStatus == null ? null : mReceivedStatus.name());
        dest.writeLong(mSentTime);
        dest.writeString(mExtra);
        dest.writeParcelable(mContent, flags);
        dest.writeMap(mReadReceiptInfo.getRespondUserIdList());
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            Message m = new Message();
            String type = in.readString();
            m.mConversationType = type == null ? null : Conversation.ConversationType.valueOf(type);
            m.mTargetId = in.readString();
            m.mMessageId = in.readInt();
            m.mUId = in.readString();
            m.mSenderUserId = in.readString();
            String s = in.readString();
            m.mMessageDirection = s == null ? null : MessageDirection.valueOf(s);
            s = in.readString();
            m.mSentStatus = s == null ? null : SentStatus.valueOf(s);
            s = in.readString();
            m.mReceivedStatus = s == null ? null : ReceivedStatus.valueOf(s);
            m.mSentTime = in.readLong();
            m.mExtra = in.readString();
            m.mContent = in.readParcelable(Message.class.getClassLoader());
            Map<String, Long> read = new HashMap<>();
            in.readMap(read, Message.class.getClassLoader());
            m.mReadReceiptInfo.getRespondUserIdList().putAll(read);
            return m;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
