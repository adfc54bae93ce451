// Stand-in for RongCloud Push's PushNotificationMessage: what a message notification shows and opens.
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

public class PushNotificationMessage implements Parcelable {
    /**
     * This stub keeps five fields, while RongCloud's PushNotificationMessage also carries further
     * fields such as the sender id, the object name and push data, so its parcel layout differs
     * too.
     */
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private String mSenderName;
    private String mPushContent;
    private String mExtra;

    public PushNotificationMessage(Conversation.ConversationType type, String targetId, String senderName,
                                   String pushContent, String extra) {
        mConversationType = type;
        mTargetId = targetId;
        mSenderName = senderName;
        mPushContent = pushContent;
        mExtra = extra;
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public String getSenderName() {
        return mSenderName;
    }

    public String getPushContent() {
        return mPushContent;
    }

    public String getExtra() {
        return mExtra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mConversationType.name());
        dest.writeString(mTargetId);
        dest.writeString(mSenderName);
        dest.writeString(mPushContent);
        dest.writeString(mExtra);
    }

    public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
        @Override
        public PushNotificationMessage createFromParcel(Parcel in) {
            return new PushNotificationMessage(Conversation.ConversationType.valueOf(in.readString()),
                    in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };
}
