/*
 * Defines a chat message type that carries a shared video as UTF-8 JSON. The byte-array
 * constructor decodes that JSON and encode writes the same keys back. writeToParcel and the Parcel
 * constructor handle the same fields in the same fixed order. The getters and setters with mShared
 * in their names use the fields title, content, imgUrl and vedioUrl, so getmSharedUrl and
 * getVedioUrl return the same value.
 */
package com.rallevel.yzg.rongyun.Message;

import android.os.Parcel;
import android.os.Parcelable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.rallevel.assistproject.utils.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Function:定义分享视频消息的类型
 */
@MessageTag(value = "YZGRC:ShareBokeVideoMsg", flag = 3)
@NBSInstrumented
public class VedioShareMessage extends MessageContent implements Parcelable {
    /**
     * <p>视频URL</p>
     */
    private String vedioUrl;
    /**
     * <p>分享的标题</p>
     */
    private String title;
    /**
     * <p>分享的内容</p>
     */
    private String content;
    /**
     * <p>分享的图片URL</p>
     */
    private String imgUrl;

    /**
     * Travels through the JSON and the parcel like the other fields, but only its getter and
     * setter read or write it here.
     */
    private String titleStr;
    /**
     * <p>消息ID</p>
     */
    private String ID;
    /**
     * <p>是否需要分享{1/0}</p>
     */
    private String mCanShared;

    private String webUrl;

    /**
     * Starts as an empty string, and the byte-array constructor keeps that value when the JSON has
     * no "extra" key.
     */
    private String extra = "";

    /**
     * The mSharedUrl parameter is never stored. The video URL kept here, which getmSharedUrl also
     * returns, is the vedioUrl argument.
     */
    public VedioShareMessage(String msgId, String mCanShared, String mSharedTitle, String mSharedMessage, String mSharedIconUrl, String mSharedUrl, String titleStr, String extra, String vedioUrl) {
        this.ID = msgId;
        this.mCanShared = mCanShared;
        this.title = mSharedTitle;
        this.content = mSharedMessage;
        this.imgUrl = mSharedIconUrl;
        this.titleStr = titleStr;
        this.extra = extra;
        this.vedioUrl = vedioUrl;
    }

    /**
     * <p>构造函数</p>
     */
    public VedioShareMessage(byte[] data) {
        String jsonStr = null;

        try {
            // UTF-8 is a charset every Java platform must support, so the empty catch is not
            // expected to run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // Each field is copied only when its key is present. A missing key leaves the field
            // null, or "" for extra.
            if (jsonObj.has("ID")) {
                this.ID = jsonObj.optString("ID");
            }

            if (jsonObj.has("mCanShared")) {
                this.mCanShared = jsonObj.optString("mCanShared");
            }

            if (jsonObj.has("title")) {
                this.title = jsonObj.optString("title");
            }

            if (jsonObj.has("content")) {
                this.content = jsonObj.optString("content");
            }

            if (jsonObj.has("imgUrl")) {
                this.imgUrl = jsonObj.optString("imgUrl");
            }

            if (jsonObj.has("vedioUrl")) {
                this.vedioUrl = jsonObj.optString("vedioUrl");
            }

            if (jsonObj.has("titleStr")) {
                this.titleStr = jsonObj.optString("titleStr");
            }

            if (jsonObj.has("extra")) {
                this.extra = jsonObj.optString("extra");
            }
            // getJSONObject throws if "user" is not a JSON object. That exception is caught below,
            // so every field read before it keeps its value.
            if (jsonObj.has("user")) {

                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

        } catch (JSONException e) {

            // A parse error does not fail the constructor. It gives a half-filled message whose
            // unread fields stay at their defaults.
            LogUtils.e("JSONException:" + e.getMessage());

        }

    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }

    /**
     * Returns the flag as a string. The share-link provider treats only the exact value "1" as
     * shareable.
     */
    public String ismCanShared() {
        return mCanShared;
    }

    public String getmSharedTitle() {
        return title;
    }

    public String getmSharedMessage() {
        return content;
    }

    public String getmSharedIconUrl() {
        return imgUrl;
    }

    /**
     * Reads the same field as getVedioUrl, so the two methods always agree.
     */
    public String getmSharedUrl() {
        return vedioUrl;
    }

    public void setmCanShared(String mCanShared) {
        this.mCanShared = mCanShared;
    }

    public void setmSharedTitle(String mSharedTitle) {
        this.title = mSharedTitle;
    }

    public void setmSharedMessage(String mSharedMessage) {
        this.content = mSharedMessage;
    }

    public void setmSharedIconUrl(String mSharedIconUrl) {
        this.imgUrl = mSharedIconUrl;
    }

    public void setmSharedUrl(String mSharedUrl) {
        this.vedioUrl = mSharedUrl;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public byte[] encode() {
        // The keys match the ones the byte-array constructor reads, so encode followed by decode
        // keeps all eight fields and the user info. With org.json, putting a null value removes
        // the key, so null fields are left out of the output and stay null when read back.
        JSONObject jsonObj = new JSONObject();

        try {

            jsonObj.put("ID", getID());

            jsonObj.put("mCanShared", ismCanShared());

            jsonObj.put("title", getmSharedTitle());

            jsonObj.put("content", getmSharedMessage());

            jsonObj.put("imgUrl", getmSharedIconUrl());

            jsonObj.put("vedioUrl", getmSharedUrl());

            jsonObj.put("titleStr", getTitleStr());

            jsonObj.put("extra", getExtra());

            // The "user" key is added only when there is user info to send.
            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }


        } catch (JSONException e) {

            LogUtils.e("JSONException:" + e.getMessage());

        }

        try {
            // The object is turned into text through the NBS instrumentation helper and then into
            // UTF-8 bytes, the same encoding the byte-array constructor expects.
            return NBSJSONObjectInstrumentation.toString(jsonObj).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // This null is reached only if the UTF-8 conversion above throws.
        return null;
    }

    /**
     * A static factory that passes all nine arguments to the constructor unchanged, including the
     * mSharedUrl argument that the constructor ignores.
     */
    public static VedioShareMessage obtain(String msgId, String mCanShared, String mSharedTitle, String mSharedMessage, String mSharedIconUrl, String mSharedUrl, String titleStr, String extra, String vedioUrl) {
        return new VedioShareMessage(msgId, mCanShared, mSharedTitle, mSharedMessage, mSharedIconUrl, mSharedUrl, titleStr, extra, vedioUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them. A new field must
        // go in the same position in both, or every later value is read into the wrong field.
        ParcelUtils.writeToParcel(dest, this.ID);
        ParcelUtils.writeToParcel(dest, this.mCanShared);
        ParcelUtils.writeToParcel(dest, this.title);
        ParcelUtils.writeToParcel(dest, this.content);
        ParcelUtils.writeToParcel(dest, this.imgUrl);
        ParcelUtils.writeToParcel(dest, this.vedioUrl);
        ParcelUtils.writeToParcel(dest, this.titleStr);
        ParcelUtils.writeToParcel(dest, this.extra);
        // User info is written last, so the Parcel constructor must read it last, as a UserInfo.
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    public VedioShareMessage(Parcel in) {
        this.ID = ParcelUtils.readFromParcel(in);
        this.mCanShared = ParcelUtils.readFromParcel(in);
        this.title = ParcelUtils.readFromParcel(in);
        this.content = ParcelUtils.readFromParcel(in);
        this.imgUrl = ParcelUtils.readFromParcel(in);
        this.vedioUrl = ParcelUtils.readFromParcel(in);
        this.titleStr = ParcelUtils.readFromParcel(in);
        this.extra = ParcelUtils.readFromParcel(in);
        this.setUserInfo((UserInfo) ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Android uses this to rebuild the message from a Parcel, and each element goes through the
     * Parcel constructor.
     */
    public static final Creator<VedioShareMessage> CREATOR = new Creator<VedioShareMessage>() {
        @Override
        public VedioShareMessage createFromParcel(Parcel source) {
            return new VedioShareMessage(source);
        }

        @Override
        public VedioShareMessage[] newArray(int size) {
            return new VedioShareMessage[size];
        }
    };
}
