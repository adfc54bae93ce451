/*
 * Static helpers shared across screens. They cover emptiness checks for strings, collections, maps
 * and arrays, and starting activities with optional extras. Other helpers format dates, giving an
 * empty string for null, and query the network, keyboard and screen. The rest read one string
 * field from JSON, debounce clicks across the app, copy an asset to a file and delete a directory
 * tree through DiskCache.
 */
package com.rallevel.assistproject.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 通用工具
 */
public class CommonUtils {

    /** 两次有效点击的最小间隔 */
    private static final long CLICK_INTERVAL = 500;
    /**
     * Shared by every caller, so a click accepted on one screen blocks clicks everywhere for the
     * next 500 ms. It starts at 0, so the first call always passes.
     */
    private static long mLastClickTime;

    /**
     * null、空白字符串、空集合、空Map、空数组为空；数字等其它对象只判断null
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            // Whitespace-only text counts as empty; a string of spaces is empty, but one with a
            // letter between spaces is not.
            return obj.toString().trim().length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            // Array.getLength also handles primitive arrays, so an int array of length 0 is empty.
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    public static void changeActivity(Activity activity, Class<?> cls, Bundle bundle) {
        activity.startActivity(getIntent(activity, cls, bundle));
    }

    public static void changeActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        activity.startActivityForResult(getIntent(activity, cls, bundle), requestCode);
    }

    private static Intent getIntent(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * 毫秒转成 yyyy-MM-dd HH:mm:ss（也是接口lastTime参数的格式），null为""
     */
    public static String formateDateLongToString(Long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** 毫秒转成 yyyy-MM-dd */
    public static String formateDateLongToday(Long time) {
        return format(time, "yyyy-MM-dd");
    }

    /** 毫秒转成 yyyy-MM-dd HH:mm */
    public static String formateDateLongTosenmin(Long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    private static String format(Long time, String pattern) {
        if (time == null) {
            return "";
        }
        // Creates a new SimpleDateFormat on each call because that class is not thread-safe; the
        // device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Requires an active network that is connected; a network still connecting counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 从json中取key的字符串值，缺少或解析失败返回""，失败日志以tag标记
     */
    public static String getString(String json, String key, String tag) {
        try {
            // optString with an empty fallback covers a missing key, and a non-string value comes
            // back as its text form; malformed JSON throws and ends in the catch below.
            return new JSONObject(json).optString(key, "");
        } catch (Exception e) {
            LogUtils.d(tag, "getString " + key + " : " + e.getMessage());
            return "";
        }
    }

    /**
     * 防止重复点击：距上次有效点击超过500ms返回true
     */
    public static boolean checkClickCount() {
        long now = System.currentTimeMillis();
        // The comparison is strict, so a second click exactly 500 ms later is rejected; rejected
        // clicks do not move the window forward.
        if (now - mLastClickTime > CLICK_INTERVAL) {
            mLastClickTime = now;
            return true;
        }
        return false;
    }

    /**
     * 把assets中的文件复制到destPath，目录不存在时创建
     */
    public static void copyAssets2Files(Context context, String assetName, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File dest = new File(destPath);
            if (dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(dest);
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed; the method returns normally either way.
            LogUtils.e("copyAssets2Files " + assetName + " : " + e.getMessage());
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除目录及其内容，目录最终不存在即返回true
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        // Empties the contents first, because File.delete removes only empty directories.
        DiskCache.clearCache(dir);
        dir.delete();
        // Checks existence rather than the result of delete, so a path that never existed also
        // returns true.
        return !dir.exists();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the focused view's window token; with no focused view, nothing happens.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 系统高于5.1（6.0起）需要运行时申请权限
     */
    public static boolean isLOLLIPOP_MR1() {
        // True from API 23 (Android 6.0) upward.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }
}
