// Stand-in for RongCloud's FileMessage ("RC:FileMsg"): a file with its name, size, local path and download url.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

@MessageTag("RC:FileMsg")
public class FileMessage extends MessageContent {
    private String mName;
    /**
     * The size is parsed and encoded, but this stub gives no getter for it, unlike the SDK's
     * FileMessage, which has getSize.
     */
    private long mSize;
    private Uri mLocalPath;
    private Uri mMediaUrl;
    private String mExtra;

    public FileMessage(byte[] data) {
        JSONObject json = fromBytes(data);
        mName = json.optString("name", null);
        mSize = json.optLong("size");
        mLocalPath = ImageMessage.uri(json.optString("localPath", null));
        mMediaUrl = ImageMessage.uri(json.optString("fileUrl", null));
        mExtra = json.optString("extra", null);
    }

    private FileMessage(String name, long size, Uri localPath, Uri mediaUrl) {
        mName = name;
        mSize = size;
        mLocalPath = localPath;
        mMediaUrl = mediaUrl;
    }

    /** 收到的文件消息: localPath 为空, 需要从 mediaUrl 下载 */
    public static FileMessage obtain(String name, long size, Uri localPath, Uri mediaUrl) {
        return new FileMessage(name, size, localPath, mediaUrl);
    }

    public String getName() {
        return mName;
    }

    public Uri getLocalPath() {
        return mLocalPath;
    }

    public Uri getMediaUrl() {
        return mMediaUrl;
    }

    public String getExtra() {
        return mExtra;
    }

    @Override
    public List<String> getSearchableWord() {
        return mName == null ? null : Collections.singletonList(mName);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("name", mName);
            json.put("size", mSize);
            json.putOpt("localPath", mLocalPath == null ? null : mLocalPath.toString());
            json.putOpt("fileUrl", mMediaUrl == null ? null : mMediaUrl.toString());
            json.putOpt("extra", mExtra);
        } catch (JSONException e) {
            return null;
        }
        return toBytes(json);
    }

    public static final Creator<FileMessage> CREATOR = new Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel in) {
            return new FileMessage(in.createByteArray());
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };
}
