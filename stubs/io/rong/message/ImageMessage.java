// Stand-in for RongCloud's ImageMessage ("RC:ImgMsg"): an image given by its local Uri (and remote Uri once known).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag("RC:ImgMsg")
public class ImageMessage extends MessageContent {
    /**
     * Only the local and remote Uris, the full-image flag and the extra are kept here, while
     * RongCloud's ImageMessage also carries a Base64 thumbnail and the sender's user info.
     */
    private Uri mLocalUri;
    private Uri mRemoteUri;
    private boolean mIsFull;
    private String mExtra;

    public ImageMessage(byte[] data) {
        JSONObject json = fromBytes(data);
        mLocalUri = uri(json.optString("localPath", null));
        mRemoteUri = uri(json.optString("imageUri", null));
        mIsFull = json.optBoolean("isFull");
        mExtra = json.optString("extra", null);
    }

    private ImageMessage() {
    }

    public static ImageMessage obtain() {
        return new ImageMessage();
    }

    public static ImageMessage obtain(Uri localUri, boolean isFull) {
        ImageMessage msg = new ImageMessage();
        msg.mLocalUri = localUri;
        msg.mIsFull = isFull;
        return msg;
    }

    static Uri uri(String s) {
        return s == null ? null : Uri.parse(s);
    }

    public Uri getLocalUri() {
        return mLocalUri;
    }

    public void setLocalUri(Uri uri) {
        mLocalUri = uri;
    }

    public Uri getRemoteUri() {
        return mRemoteUri;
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
            json.putOpt("localPath", mLocalUri == null ? null : mLocalUri.toString());
            json.putOpt("imageUri", mRemoteUri == null ? null : mRemoteUri.toString());
            json.put("isFull", mIsFull);
            json.putOpt("extra", mExtra);
        } catch (JSONException e) {
            return null;
        }
        return toBytes(json);
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            return new ImageMessage(in.createByteArray());
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
