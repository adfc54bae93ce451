/*
 * Defines a custom chat message carrying a title, content, image, price, link, an extra business
 * string and a message id, plus optional sender user info. The message moves in two ways. encode()
 * turns the fields into UTF-8 JSON bytes and the byte[] constructor parses them back.
 * writeToParcel and the Parcel constructor move it between Android components. Each pair must stay
 * in step, with the same JSON key names and the same parcel field order, or a field comes back
 * empty or shifted.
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
 * 自定义业务消息（标题、内容、图片、价格、链接），extra 里带私信类型等业务字段
 */
@MessageTag(value = "YZGRC:CustomMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class YZGCustomMessage extends MessageContent implements Parcelable {
    private String title;// 标题
    private String content;// 内容
    private String imgUrl;// 图片
    private String price;// 价格
    private String webUrl;// 点击打开的地址
    /**
     * Starts as an empty string, so a message decoded from JSON without an "extra" key returns ""
     * rather than null; the other fields stay null when their key is absent.
     */
    private String extra = "";// 其它业务字段
    private String msgId;

    /**
     * Rebuilds messages from a parcel by delegating to the Parcel constructor, which the
     * Parcelable contract needs.
     */
    public static final Creator<YZGCustomMessage> CREATOR = new Creator<YZGCustomMessage>() {
        @Override
        public YZGCustomMessage createFromParcel(Parcel source) {
            return new YZGCustomMessage(source);
        }

        @Override
        public YZGCustomMessage[] newArray(int size) {
            return new YZGCustomMessage[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them, ending with the user info;
     * reordering either side shifts every later value into the wrong field.
     */
    public YZGCustomMessage(Parcel in) {
        title = ParcelUtils.readFromParcel(in);
        content = ParcelUtils.readFromParcel(in);
        imgUrl = ParcelUtils.readFromParcel(in);
        price = ParcelUtils.readFromParcel(in);
        webUrl = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        msgId = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public YZGCustomMessage(String title, String content, String imgUrl, String price, String webUrl, String extra,
                            String msgId) {
        this.title = title;
        this.content = content;
        this.imgUrl = imgUrl;
        this.price = price;
        this.webUrl = webUrl;
        this.extra = extra;
        this.msgId = msgId;
    }

    /**
     * Decodes the bytes that encode() produces. Each key is read only when present, so a missing
     * key leaves its field at the default. A JSON parse error is logged rather than thrown and can
     * leave the message partly filled.
     */
    public YZGCustomMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("title")) {
                title = jsonObj.optString("title");
            }
            if (jsonObj.has("content")) {
                content = jsonObj.optString("content");
            }
            if (jsonObj.has("imgUrl")) {
                imgUrl = jsonObj.optString("imgUrl");
            }
            if (jsonObj.has("price")) {
                price = jsonObj.optString("price");
            }
            if (jsonObj.has("webUrl")) {
                webUrl = jsonObj.optString("webUrl");
            }
            if (jsonObj.has("extra")) {
                extra = jsonObj.optString("extra");
            }
            if (jsonObj.has("msgId")) {
                msgId = jsonObj.optString("msgId");
            }
            // The "user" object is present only when the sending side had user info to include.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            LogUtils.e("JSONException:" + e.getMessage());
        }
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getExtra() {
        return extra;
    }

    public String getMsgId() {
        return msgId;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // On org.json, putting a null value drops the key, so null fields are simply absent
            // here; a null extra therefore decodes back as "" through the field default.
            jsonObj.put("title", getTitle());
            jsonObj.put("content", getContent());
            jsonObj.put("imgUrl", getImgUrl());
            jsonObj.put("price", getPrice());
            jsonObj.put("webUrl", getWebUrl());
            jsonObj.put("extra", getExtra());
            jsonObj.put("msgId", getMsgId());
            // Added only when user info exists, so messages without a sender have no "user" key at
            // all.
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            LogUtils.e("JSONException:" + e.getMessage());
        }

        try {
            // UTF-8 here matches the charset the byte[] constructor decodes with.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Static factory equal to the seven-argument constructor; no user info is set here.
     */
    public static YZGCustomMessage obtain(String title, String content, String imgUrl, String price, String webUrl,
                                          String extra, String msgId) {
        return new YZGCustomMessage(title, content, imgUrl, price, webUrl, extra, msgId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the contract the Parcel constructor depends on, including the user info
     * written last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, imgUrl);
        ParcelUtils.writeToParcel(dest, price);
        ParcelUtils.writeToParcel(dest, webUrl);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, msgId);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }
}
