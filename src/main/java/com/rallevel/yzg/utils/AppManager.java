/*
 * Keeps a static stack of activities, newest on top, and finishes them one at a time, by class, or
 * all at once. Callers push with addActivity and take activities out through the finish methods.
 * Every finish path removes the activity from the stack before or while finishing it.
 */
package com.rallevel.yzg.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity 栈管理：BaseActivity 创建时入栈、销毁时出栈
 */
public class AppManager {
    private static Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 栈顶（最后加入）的 Activity，栈空时为 null
     */
    public Activity currentActivity() {
        // The top is the last one added.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 出栈并结束（已在结束中的不再 finish）
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removed before finishing, so the stack no longer lists it while it winds down.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束最近打开的一个该类 Activity
     */
    public void finishActivity(Class<?> cls) {
        // Walks from the top so the newest instance is finished; the class must match exactly, and
        // subclasses do not count.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                return;
            }
        }
    }

    /**
     * 结束该类的所有 Activity
     */
    public void finishAllEqualActivity(Class<?> cls) {
        // Iterates over a copy because finishActivity removes entries from the stack during the
        // loop.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        List<Activity> all = new ArrayList<>(activityStack);
        // Cleared first, so nothing looking at the stack during the finishes still sees these
        // activities.
        activityStack.clear();
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
