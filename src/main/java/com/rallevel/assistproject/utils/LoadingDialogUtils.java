/*
 * Keeps one loading dialog for the page registered through init and moves show and hide onto the
 * main thread. The page is held weakly so a finished page can be collected. The dialog is rebuilt
 * with LoadingFragment.createDialog when it belongs to a different page.
 */
package com.rallevel.assistproject.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.rallevel.assistproject.fragment.LoadingFragment;

import java.lang.ref.WeakReference;

/**
 * 页面的加载框：init传入当前页面，show/hid可以在任意线程调用
 */
public class LoadingDialogUtils {

    /**
     * Weak, so holding it does not keep a destroyed page alive.
     */
    private static WeakReference<Activity> mActivity;
    private static Dialog mDialog;
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void init(Activity activity) {
        mActivity = new WeakReference<Activity>(activity);
    }

    public static void showLoadingView() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Shows nothing when init was never called, the page has been collected, or the
                // page is finishing.
                Activity activity = mActivity == null ? null : mActivity.get();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Replaces a dialog from an earlier page; the check relies on Dialog recording the
                // Activity it was created with as its owner.
                if (mDialog == null || mDialog.getOwnerActivity() != activity) {
                    mDialog = LoadingFragment.createDialog(activity, null);
                }
                // Repeated shows while the dialog is visible do nothing, and one hide closes it
                // however many shows came before.
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            }
        });
    }

    public static void hidLoadingView() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                } catch (Exception e) {
                    // 页面已经销毁
                    LogUtils.e("hidLoadingView " + e);
                }
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Runs inline when already on the main thread, so a show then a hide on that thread take
        // effect in order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
