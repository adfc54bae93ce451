// Stand-in for RongCloud's InformationNotificationMessage ("RC:InfoNtf"): a grey notice line in a conversation.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

@MessageTag(value = "RC:InfoNtf", flag = MessageTag.ISPERSISTED)
public class InformationNotificationMessage extends MessageContent {
    private String mMessage;
    private String mExtra;

    public InformationNotificationMessage(byte[] data) {
        JSONObject json = fromBytes(data);
        mMessage = json.optString("message", null);
        mExtra = json.optString("extra", null);
    }

    private InformationNotificationMessage(String message) {
        mMessage = message;
    }

    public static InformationNotificationMessage obtain(String message) {
        return new InformationNotificationMessage(message);
    }

    public String getMessage() {
        return mMessage;
    }

    public String getExtra() {
        return mExtra;
    }

    @Override
    public List<String> getSearchableWord() {
        return mMessage == null ? null : Collections.singletonList(mMessage);
    }

    @Override
    public byte[] encode() {
        // Only the message and the extra are written here, whereas RongCloud's message contents
        // also encode the sender's user info when it is set.
        JSONObject json = new JSONObject();
        try {
            json.putOpt("message", mMessage);
            json.putOpt("extra", mExtra);
        } catch (JSONException e) {
            return null;
        }
        return toBytes(json);
    }

    public static final Creator<InformationNotificationMessage> CREATOR = new Creator<InformationNotificationMessage>() {
        @Override
        public InformationNotificationMessage createFromParcel(Parcel in) {
            return new InformationNotificationMessage(in.createByteArray());
        }

        @Override
        public InformationNotificationMessage[] newArray(int size) {
            return new InformationNotificationMessage[size];
        }
    };
}
