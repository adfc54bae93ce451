/*
 * Holds request-wide values in public static fields that init fills from a Context: the device id,
 * the app's version name, a device type and the signing key. getSign depends on init having set
 * publicKey. It joins the parameters as key-value pairs sorted by key and passes that string with
 * the key to HMAC.encryptHMAC. isNetConnection separately reports whether an active network
 * exists.
 */
package com.rallevel.assistproject.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Map;

public class NetUtils {
    public static String deviceId;
    public static String JSESSIONID;
    public static String version;
    public static String deviceType;
    public static String token;
    public static Context mCotext;

    public static String publicKey;

    /**
     * Must run before getSign, which signs with the publicKey set here; the Context is also kept
     * in mCotext.
     */
    public static void init(Context content) {
        deviceId = getDevice(content);
        version = getVersion(content);
        deviceType = "android";
        publicKey = "SIGN_KEY_PLACEHOLDER";
        mCotext = content;
    }

    /**
     * 获得签名
     */
    public static String getSign(Map<String, String> params) {

        // 按map的key值进行排序
        String sortKey = sortMapByKey(params);
        // 进行签名
        String md5Sign = HMAC.encryptHMAC(sortKey, publicKey);

        return md5Sign;
    }

    /**
     * 使用 Map按key进行排序
     */
    private static String sortMapByKey(Map<String, String> oriMap) {
        // Keys enter the array in map iteration order; the sort below then fixes their order.
        String keyArray[] = new String[oriMap.size()];
        int i = 0;
        for (String key : oriMap.keySet()) {
            if (null != key) {
                keyArray[i] = key;
            }
            i++;
        }
        // 对key进行排序
        Arrays.sort(keyArray);
        // Keys and values are joined with no separator, so {b=2, a=1} gives "a1b2". A null value
        // is appended as "null".
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < oriMap.size(); j++) {
            sb.append(keyArray[j] + oriMap.get(keyArray[j]));
        }
        LogUtils.d(NetUtils.class, "sb = " + sb.toString());
        // Collapses "}, {" to "},{" before signing; for example, "[{x=1}, {y=2}]" becomes
        // "[{x=1},{y=2}]".
        String resultString = sb.toString().replaceAll("\\}, \\{", "},{");
        LogUtils.d(NetUtils.class, "resultString = " + resultString);

        return resultString;
    }

    /**
     * 获取设备码
     */
    private static String getDevice(Context mContext) {
        TelephonyManager tm = (TelephonyManager) mContext
                .getSystemService(mContext.TELEPHONY_SERVICE);
        String DEVICE_ID = tm.getDeviceId();
        // An empty or null device id is replaced with a fixed string.
        if (TextUtils.isEmpty(DEVICE_ID)) {
            DEVICE_ID = "1234567890";
        }
        return DEVICE_ID;
    }

    /**
     * 版本号
     */
    public static String getVersion(Context mContext) {
        // Stays empty if the package lookup throws.
        String version = "";
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static boolean isNetConnection(Context context) {
        boolean hasConnction = false;
        // A null context, a missing service or no active network each give false.
        if (context != null) {
            ConnectivityManager mConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnMgr != null) {
                NetworkInfo activieNet = mConnMgr.getActiveNetworkInfo();
                if (activieNet != null) {
                    hasConnction = true;
                }
            }
        }
        return hasConnction;
    }
}
