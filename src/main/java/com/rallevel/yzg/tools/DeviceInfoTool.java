/*
 * Builds a one-line device summary for the caller: brand and model, the Android release, whether
 * the current network is wifi or mobile, and this app's own version name, joined by commas.
 */
package com.rallevel.yzg.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * 描述：获取设备信息的工具类 <br/>
 */

public class DeviceInfoTool {

    public static String getDeviceInfo(Context context) {

        String returnStr = "";

        TelephonyManager tm =  (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);

        //获取IMEI号,IMESI号，手机型号
        String imei = tm.getDeviceId();
        // Brand and model are joined with no separator, so the summary starts with them run
        // together.
        String moileType = android.os.Build.BRAND + android.os.Build.MODEL;


        //手机操作系统版本号
        int SDK_INT = android.os.Build.VERSION.SDK_INT;
        String androidType = android.os.Build.VERSION.RELEASE;

        PackageInfo pack = null;

        PackageManager packageManager = context.getPackageManager();
        try {
            pack = packageManager.getPackageInfo(context.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // HttpUtil.isWifi picks the network word; for example "<brand><model>,android<release>,
        // wifi,  <versionName>", with two spaces after each of the last commas.
        if(HttpUtil.isWifi(context)){
             returnStr = moileType + ",android" + androidType + ",  wifi,  " + pack.versionName;

        }else {
             returnStr = moileType + ",android" + androidType + ",  mobile,  " + pack.versionName;
        }

        return returnStr;

    }

}
