/*
 * Defines a custom chat message that carries share data and the sender's user info: a message id,
 * a share-flag string, a title, body text, an image link, a web link, a title prefix string and a
 * free extra string. It travels two ways. encode and the byte[] constructor turn it to and from a
 * UTF-8 JSON object with fixed keys. writeToParcel and the Parcel constructor, reached through
 * CREATOR, move it between Android components. Each pair must stay in step: every key encode
 * writes is read back under the same key, and Parcel fields are read in exactly the order they are
 * written. obtain and the eight-string constructor build an outgoing message.
 */
package com.rallevel.yzg.rongyun.Message;

import android.os.Parcel;
import android.os.Parcelable;

import com.rallevel.assistproject.utils.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义分享消息
 */
@MessageTag(value = "YZGRC:ShareMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class YZGShareMessage extends MessageContent implements Parcelable {
    private String msgId;

    private String mCanShared;// 是否可以分享
    private String title;// 分享标题
    private String content;// 分享内容
    private String imgUrl;// 分享图片
    private String webUrl;// 分享地址
    private String titleStr;// title头部拼的汉字

    /**
     * Starts as an empty string, and the byte[] constructor keeps that value when the JSON has no
     * extra key; every other field is left null in that case.
     */
    private String extra = "";// 其它业务字段

    /**
     * Android calls this to rebuild instances from a Parcel, and each one goes through the Parcel
     * constructor below.
     */
    public static final Creator<YZGShareMessage> CREATOR = new Creator<YZGShareMessage>() {
        @Override
        public YZGShareMessage createFromParcel(Parcel source) {
            return new YZGShareMessage(source);
        }

        @Override
        public YZGShareMessage[] newArray(int size) {
            return new YZGShareMessage[size];
        }
    };

    /**
     * 读取实例化当前对象
     */
    public YZGShareMessage(Parcel in) {
        // Reads must follow the order of writeToParcel: msgId, mCanShared, title, content, imgUrl,
        // webUrl, titleStr, extra, and user info last. Swapping any two would load values into the
        // wrong fields.
        msgId = ParcelUtils.readFromParcel(in);
        mCanShared = ParcelUtils.readFromParcel(in);
        title = ParcelUtils.readFromParcel(in);
        content = ParcelUtils.readFromParcel(in);
        imgUrl = ParcelUtils.readFromParcel(in);
        webUrl = ParcelUtils.readFromParcel(in);
        titleStr = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Parameters map onto the stored fields: mSharedTitle to title, mSharedMessage to content,
     * mSharedIconUrl to imgUrl and mSharedUrl to webUrl, which are also the JSON keys encode uses.
     */
    public YZGShareMessage(String msgId, String mCanShared, String mSharedTitle, String mSharedMessage, String mSharedIconUrl, String
            mSharedUrl, String
            titleStr, String extra) {
        this.msgId = msgId;
        this.mCanShared = mCanShared;
        this.title = mSharedTitle;
        this.content = mSharedMessage;
        this.imgUrl = mSharedIconUrl;
        this.webUrl = mSharedUrl;
        this.titleStr = titleStr;
        this.extra = extra;
    }

    /**
     * Rebuilds a message from the bytes produced by encode. Each field is set only when its key is
     * present, so a key that encode left out keeps the field at its default.
     */
    public YZGShareMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("msgId")) {
                msgId = jsonObj.optString("msgId");
            }
            if (jsonObj.has("mCanShared")) {
                mCanShared = jsonObj.optString("mCanShared");
            }
            if (jsonObj.has("title")) {
                title = jsonObj.optString("title");
            }
            if (jsonObj.has("content")) {
                content = jsonObj.optString("content");
            }
            if (jsonObj.has("imgUrl")) {
                imgUrl = jsonObj.optString("imgUrl");
            }
            if (jsonObj.has("webUrl")) {
                webUrl = jsonObj.optString("webUrl");
            }
            if (jsonObj.has("titleStr")) {
                titleStr = jsonObj.optString("titleStr");
            }
            if (jsonObj.has("extra")) {
                extra = jsonObj.optString("extra");
            }
            // parseJsonToUserInfo and setUserInfo come from MessageContent, and the user object is
            // present only when the sender attached user info.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            LogUtils.e("JSONException:" +  e.getMessage());
        }
    }

    /**
     * Returns the raw string held in mCanShared; the code puts no limit on its values.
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

    public String getmSharedUrl() {
        return webUrl;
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
        this.webUrl = mSharedUrl;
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

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    /**
     * Writes every field under the keys the byte[] constructor reads. With org.json, putting a
     * null value drops the key, so null fields are left out and decode back to null.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("msgId", getMsgId());
            jsonObj.put("mCanShared", ismCanShared());
            jsonObj.put("title", getmSharedTitle());
            jsonObj.put("content", getmSharedMessage());
            jsonObj.put("imgUrl", getmSharedIconUrl());
            jsonObj.put("webUrl", getmSharedUrl());
            jsonObj.put("titleStr", getTitleStr());
            jsonObj.put("extra", getExtra());
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            LogUtils.e("JSONException:" +  e.getMessage());
        }

        // UTF-8 matches the decoding in the byte[] constructor; null is returned only if that
        // charset is unsupported.
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Static factory taking the same argument order as the eight-string constructor.
     */
    public static YZGShareMessage obtain(String msgId, String mCanShared, String mSharedTitle, String mSharedMessage, String
            mSharedIconUrl, String mSharedUrl, String titleStr, String extra) {
        return new YZGShareMessage(msgId, mCanShared, mSharedTitle, mSharedMessage, mSharedIconUrl, mSharedUrl, titleStr,
                extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order defines the read order in the Parcel constructor, so any new field must be
     * added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, msgId);
        ParcelUtils.writeToParcel(dest, mCanShared);
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, imgUrl);
        ParcelUtils.writeToParcel(dest, webUrl);
        ParcelUtils.writeToParcel(dest, titleStr);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }
}
