/*
 * Stores the application instance in a static field during attachBaseContext, before any onCreate
 * runs, so static helpers can get a Context. getContext returns null before that point.
 */
package com.rallevel.assistproject;

import android.app.Application;
import android.content.Context;

/**
 * 应用的Application，静态持有应用上下文，供工具类（SharePreferenceUtil等）使用。
 * 应用自己的Application继承此类。
 */
public class BaseApplication extends Application {

    private static Context mContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 最早的时机保存，子类的onCreate无论如何写都能拿到
        mContext = this;
    }

    public static Context getContext() {
        return mContext;
    }
}
