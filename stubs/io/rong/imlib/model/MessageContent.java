// Stand-in for RongCloud IMLib's MessageContent: base of every message body. A body encodes to UTF-8 JSON
// (encode()) and carries the sender's user info and @-mentions.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public abstract class MessageContent implements Parcelable {
    private UserInfo mUserInfo;
    private MentionedInfo mMentionedInfo;

    public MessageContent() {
    }

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo info) {
        mUserInfo = info;
    }

    public MentionedInfo getMentionedInfo() {
        return mMentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo info) {
        mMentionedInfo = info;
    }

    /** 搜索时匹配的文字，没有则为 null */
    public List<String> getSearchableWord() {
        return null;
    }

    public JSONObject getJSONUserInfo() {
        if (mUserInfo == null || mUserInfo.getUserId() == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", mUserInfo.getUserId());
            json.putOpt("name", mUserInfo.getName());
            if (mUserInfo.getPortraitUri() != null) {
                json.put("portrait", mUserInfo.getPortraitUri().toString());
            }
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    public UserInfo parseJsonToUserInfo(JSONObject json) {
        String id = json.optString("id", null);
        if (id == null) {
            return null;
        }
        String portrait = json.optString("portrait", null);
        return new UserInfo(id, json.optString("name", null), portrait == null ? null : Uri.parse(portrait));
    }

    public JSONObject getJsonMentionInfo() {
        if (mMentionedInfo == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("type", mMentionedInfo.getType().name());
            if (mMentionedInfo.getMentionedUserIdList() != null) {
                json.put("userIdList", new JSONArray(mMentionedInfo.getMentionedUserIdList()));
            }
            json.putOpt("mentionedContent", mMentionedInfo.getMentionedContent());
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    public MentionedInfo parseJsonToMentionInfo(JSONObject json) {
        List<String> ids = null;
        JSONArray array = json.optJSONArray("userIdList");
        if (array != null) {
            ids = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.optString(i));
            }
        }
        return new MentionedInfo(MentionedInfo.MentionedType.valueOf(json.optString("type", "PART")), ids,
                json.optString("mentionedContent", null));
    }

    /** 内置消息: 写入用户信息与 @ 信息后转成 UTF-8 字节 */
    protected byte[] toBytes(JSONObject json) {
        try {
            json.putOpt("user", getJSONUserInfo());
            json.putOpt("mentionedInfo", getJsonMentionInfo());
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            return null;
        }
    }

    /** 内置消息: 解析字节，并读回用户信息与 @ 信息 */
    protected JSONObject fromBytes(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
            if (json.has("mentionedInfo")) {
                setMentionedInfo(parseJsonToMentionInfo(json.getJSONObject("mentionedInfo")));
            }
            return json;
        } catch (JSONException | UnsupportedEncodingException e) {
            return new JSONObject();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** 内置消息按 JSON 字节写入 Parcel */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
