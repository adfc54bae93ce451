// Stand-in for the JRMF SDK red-packet IM message: the text shown for it, the packet's name and its
// greeting, carried as JSON like the app's own custom messages.
package com.velnetor.rylib.rp.extend;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

import io.rong.imlib.model.MessageContent;

public class JrmfRedPacketMessage extends MessageContent implements Parcelable {
    private String content;
    private String Bribery_Name;
    private String Bribery_Message;

    public JrmfRedPacketMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            content = json.optString("content");
            Bribery_Name = json.optString("Bribery_Name");
            Bribery_Message = json.optString("Bribery_Message");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String getContent() {
        return content;
    }

    public String getBribery_Name() {
        return Bribery_Name;
    }

    public String getBribery_Message() {
        return Bribery_Message;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            json.put("Bribery_Name", Bribery_Name);
            json.put("Bribery_Message", Bribery_Message);
            return json.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Parcelable.Creator<JrmfRedPacketMessage> CREATOR = new Parcelable.Creator<JrmfRedPacketMessage>() {
        @Override
        public JrmfRedPacketMessage createFromParcel(Parcel source) {
            return new JrmfRedPacketMessage(source.createByteArray());
        }

        @Override
        public JrmfRedPacketMessage[] newArray(int size) {
            return new JrmfRedPacketMessage[size];
        }
    };
}
