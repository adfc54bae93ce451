// Stand-in for the Alibaba OSS SDK log switch: logs go to logcat once enabled.
package com.alibaba.sdk.android.oss.common;

import android.util.Log;

public class OSSLog {
    private static boolean sEnabled;

    public static void enableLog() {
        sEnabled = true;
    }

    public static void logError(String msg) {
        if (sEnabled) {
            Log.e("OSS", msg);
        }
    }
}
