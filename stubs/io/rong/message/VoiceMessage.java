// Stand-in for RongCloud's VoiceMessage ("RC:VcMsg"): a recorded voice clip (file Uri and length in seconds).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag("RC:VcMsg")
public class VoiceMessage extends MessageContent {
    private Uri mUri;
    /**
     * The duration is parsed and encoded, but this stub gives no getter for it, unlike the SDK's
     * VoiceMessage, which has getDuration.
     */
    private int mDuration;
    private String mExtra;

    public VoiceMessage(byte[] data) {
        JSONObject json = fromBytes(data);
        mUri = ImageMessage.uri(json.optString("uri", null));
        mDuration = json.optInt("duration");
        mExtra = json.optString("extra", null);
    }

    public Uri getUri() {
        return mUri;
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("uri", mUri == null ? null : mUri.toString());
            json.put("duration", mDuration);
            json.putOpt("extra", mExtra);
        } catch (JSONException e) {
            return null;
        }
        return toBytes(json);
    }

    public static final Creator<VoiceMessage> CREATOR = new Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel in) {
            return new VoiceMessage(in.createByteArray());
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };
}
