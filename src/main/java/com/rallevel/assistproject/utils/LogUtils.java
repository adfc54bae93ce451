/*
 * Thin wrappers over android.util.Log, each gated by the DEBUG flag, using a fixed tag, a
 * caller-given tag or a class's simple name.
 */
package com.rallevel.assistproject.utils;

import android.util.Log;

/**
 * 日志工具，DEBUG为false时不输出
 */
public class LogUtils {

    public static boolean DEBUG = true;
    private static final String TAG = "YZG";

    public static void d(Object msg) {
        // String.valueOf lets any object be logged; null prints as the text null.
        if (DEBUG) Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        if (DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void d(Class<?> cls, Object msg) {
        if (DEBUG) Log.d(cls.getSimpleName(), String.valueOf(msg));
    }

    public static void e(Object msg) {
        if (DEBUG) Log.e(TAG, String.valueOf(msg));
    }

    public static void i(Class<?> cls, Object msg) {
        if (DEBUG) Log.i(cls.getSimpleName(), String.valueOf(msg));
    }

    /**
     * tag加上说明，例如 error("0307", "getCount", "==>3")
     */
    public static void error(String tag, String desc, Object msg) {
        // Joins the description and the message with one space under the given tag.
        if (DEBUG) Log.e(tag, desc + " " + msg);
    }
}
