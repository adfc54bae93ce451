// Stand-in for RongCloud's RichContentMessage ("RC:ImgTextMsg"): a link card with title, text, image and url.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

@MessageTag("RC:ImgTextMsg")
public class RichContentMessage extends MessageContent {
    private String mTitle;
    private String mContent;
    private String mImgUrl;
    private String mUrl;

    /**
     * This stub builds a card only from encoded bytes and exposes only the title and content. The
     * SDK's RichContentMessage also has obtain factories and getters for the image and link urls.
     */
    public RichContentMessage(byte[] data) {
        JSONObject json = fromBytes(data);
        mTitle = json.optString("title", null);
        mContent = json.optString("content", null);
        mImgUrl = json.optString("imageUri", null);
        mUrl = json.optString("url", null);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    @Override
    public List<String> getSearchableWord() {
        List<String> words = new ArrayList<>();
        if (mTitle != null) words.add(mTitle);
        if (mContent != null) words.add(mContent);
        return words;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("title", mTitle);
            json.putOpt("content", mContent);
            json.putOpt("imageUri", mImgUrl);
            json.putOpt("url", mUrl);
        } catch (JSONException e) {
            return null;
        }
        return toBytes(json);
    }

    public static final Creator<RichContentMessage> CREATOR = new Creator<RichContentMessage>() {
        @Override
        public RichContentMessage createFromParcel(Parcel in) {
            return new RichContentMessage(in.createByteArray());
        }

        @Override
        public RichContentMessage[] newArray(int size) {
            return new RichContentMessage[size];
        }
    };
}
