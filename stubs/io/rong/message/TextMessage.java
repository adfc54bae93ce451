// Stand-in for RongCloud's TextMessage ("RC:TxtMsg"): a text body with an optional extra.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

@MessageTag("RC:TxtMsg")
public class TextMessage extends MessageContent {
    private String mContent;
    private String mExtra;

    public TextMessage(byte[] data) {
        JSONObject json = fromBytes(data);
        mContent = json.optString("content", null);
        mExtra = json.optString("extra", null);
    }

    private TextMessage(String content) {
        mContent = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return mContent;
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }

    @Override
    public List<String> getSearchableWord() {
        return mContent == null ? null : Collections.singletonList(mContent);
    }

    @Override
    public byte[] encode() {
        // Only the content and the extra are encoded here, while RongCloud's TextMessage also
        // writes the sender's user info and any mention info.
        JSONObject json = new JSONObject();
        try {
            json.putOpt("content", mContent);
            json.putOpt("extra", mExtra);
        } catch (JSONException e) {
            return null;
        }
        return toBytes(json);
    }

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel in) {
            return new TextMessage(in.createByteArray());
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
