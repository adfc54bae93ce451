/*
 * Reads and writes values in one private SharedPreferences file named by SP_NAME. Most methods
 * reach it through BaseApplication.getContext(), while the two string-list methods take a Context
 * from the caller but open the same file. Strings, booleans and longs are stored directly. Objects
 * are kept as Base64 text of their Java serialization, and string lists as JSON array text, so all
 * of them share one key space with plain strings. Every write goes through commit(), which writes
 * synchronously before returning.
 */
package com.rallevel.assistproject.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.rallevel.assistproject.BaseApplication;

import org.json.JSONArray;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences存取，使用应用上下文（BaseApplication.getContext()）
 */
public class SharePreferenceUtil {

    private static final String SP_NAME = "yzg_share_preference";

    /**
     * Key names passed to the getters and setters; changing a constant's value leaves data stored
     * under the old key unread.
     */
    public static final String login_TOKEN = "login_TOKEN";
    public static final String login_INFO = "login_INFO";
    public static final String HISTORY_USERNAME = "HISTORY_USERNAME";
    public static final String IM_ONLYONE = "IM_ONLYONE";
    public static final String FIRST_INTDATABASE = "FIRST_INTDATABASE";
    public static final String FRIST_COLUMNACTIVITY = "FRIST_COLUMNACTIVITY";
    public static final String SEARCH_HISTORY = "SEARCH_HISTORY";
    public static final String RONGYUN_NEWTEXT = "RONGYUN_NEWTEXT";
    public static final String RONGYUN_NEWTEXT_SENTTIME = "RONGYUN_NEWTEXT_SENTTIME";
    public static final String SQL_MESSAGE_NEWTIME = "SQL_MESSAGE_NEWTIME";
    public static final String SQL_WORKING_NEWTIME = "SQL_WORKING_NEWTIME";
    public static final String SQL_WORKED_NEWTIME = "SQL_WORKED_NEWTIME";
    public static final String NOTIFICATION_TYPE = "NOTIFICATION_TYPE";
    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
    public static final String NOTIFICATION_NAME = "NOTIFICATION_NAME";
    public static final String NOTIFICATION_NAME1 = "NOTIFICATION_NAME1";
    public static final String NOTIFICATION_LINKURL = "NOTIFICATION_LINKURL";
    public static final String NOTIFICATION_SERVICE_ID = "NOTIFICATION_SERVICE_ID";
    public static final String NOTIFICATION_SERVICE_NAME = "NOTIFICATION_SERVICE_NAME";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSp() {
        return getSp(BaseApplication.getContext());
    }

    public static String getStringValue(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void setStringValue(String key, String value) {
        // commit() blocks until the change is written, and the same holds for the other setters
        // here.
        getSp().edit().putString(key, value).commit();
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void setBooleanValue(String key, boolean value) {
        getSp().edit().putBoolean(key, value).commit();
    }

    public static void setLongValue(String key, long value) {
        getSp().edit().putLong(key, value).commit();
    }

    /**
     * 对象（须实现Serializable）序列化后以Base64字符串保存，null则删除
     */
    public static void setObjectValue(String key, Object value) {
        // A null value removes the key, so a later getObjectValue returns null for it.
        if (value == null) {
            clearSharePreferencrForName(key);
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // writeObject fails unless the value and everything it references is Serializable; the
            // exception is logged and nothing is stored.
            oos.writeObject(value);
            oos.close();
            // NO_WRAP keeps the Base64 on one line; getObjectValue decodes with the same flag.
            setStringValue(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            LogUtils.e("setObjectValue " + key + " : " + e);
        }
    }

    /**
     * 读回setObjectValue保存的对象，没有或读取失败返回null
     */
    public static Object getObjectValue(String key) {
        String str = getStringValue(key, null);
        if (str == null) {
            return null;
        }
        try {
            // Reverses setObjectValue: Base64 text to bytes, then Java deserialization. A plain
            // string saved under this key with setStringValue, or a class that changed
            // incompatibly, ends in the catch and returns null.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
            Object obj = ois.readObject();
            ois.close();
            return obj;
        } catch (Exception e) {
            LogUtils.e("getObjectValue " + key + " : " + e);
            return null;
        }
    }

    /** 删除key对应的值 */
    public static void clearSharePreferencrForName(String key) {
        getSp().edit().remove(key).commit();
    }

    /**
     * 字符串列表以json数组保存
     */
    public static void saveStringArray(Context context, List<String> list, String key) {
        JSONArray array = new JSONArray();
        // A null list is saved as an empty JSON array rather than removing the key.
        if (list != null) {
            for (String str : list) {
                array.put(str);
            }
        }
        getSp(context).edit().putString(key, array.toString()).commit();
    }

    /** 读取字符串列表，没有时返回空列表 */
    public static List<String> getStringArray(Context context, String key) {
        List<String> list = new ArrayList<String>();
        try {
            // A missing key reads as "[]", giving an empty list; if parsing or reading an element
            // fails, the list holds whatever was added before the error.
            JSONArray array = new JSONArray(getSp(context).getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (Exception e) {
            LogUtils.e("getStringArray " + key + " : " + e);
        }
        return list;
    }
}
