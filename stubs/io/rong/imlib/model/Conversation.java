// Stand-in for RongCloud IMLib's Conversation: one chat (private or group) with its latest message, unread
// count, pin flag and notification setting.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
    public enum ConversationType {
        /**
         * Only PRIVATE and GROUP exist in this stub. The RongCloud SDK's ConversationType also has
         * other kinds, such as DISCUSSION, CHATROOM and SYSTEM, so code that uses those kinds will
         * not compile against this stub.
         */
        PRIVATE, GROUP;

        /** 小写名, 用在 rong:// 地址的路径里 */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB, NOTIFY
    }

    private ConversationType mConversationType;
    private String mTargetId;
    private Message mLatest;
    private int mUnreadMessageCount;
    private boolean mTop;
    private ConversationNotificationStatus mNotificationStatus = ConversationNotificationStatus.NOTIFY;

    public Conversation(ConversationType type, String targetId) {
        mConversationType = type;
        mTargetId = targetId;
    }

    public ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    /** 最新一条消息; 会话被清空后为 null */
    public Message getLatest() {
        return mLatest;
    }

    public void setLatest(Message latest) {
        mLatest = latest;
    }

    public MessageContent getLatestMessage() {
        return mLatest == null ? null : mLatest.getContent();
    }

    public String getSenderUserId() {
        return mLatest == null ? null : mLatest.getSenderUserId();
    }

    public String getObjectName() {
        return mLatest == null ? null : mLatest.getObjectName();
    }

    public long getSentTime() {
        return mLatest == null ? 0 : mLatest.getSentTime();
    }

    public int getUnreadMessageCount() {
        return mUnreadMessageCount;
    }

    public void setUnreadMessageCount(int count) {
        mUnreadMessageCount = count;
    }

    public boolean isTop() {
        return mTop;
    }

    public void setTop(boolean top) {
        mTop = top;
    }

    public ConversationNotificationStatus getNotificationStatus() {
        return mNotificationStatus;
    }

    public void setNotificationStatus(ConversationNotificationStatus status) {
        mNotificationStatus = status;
    }
}
