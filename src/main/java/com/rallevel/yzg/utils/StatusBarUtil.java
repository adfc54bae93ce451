/*
 * Makes a window draw its content under a transparent status bar, then pushes a chosen view down
 * by the status bar height so it is not hidden. The two methods are meant to be used together: the
 * first moves content up under the bar, and the second gives the top bar its space back.
 */
package com.rallevel.yzg.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：内容延伸到透明的状态栏下面
 */
public class StatusBarUtil {

    /**
     * 状态栏透明，页面内容从屏幕顶端开始绘制
     */
    public static void setFragmentStatusBarTrans(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag makes the system draw its own scrim and ignore the color set below,
        // so it is cleared before the window takes over drawing the bar background.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 内容延伸到状态栏后，把 needOffsetView（标题栏）下移一个状态栏高度，每页调用一次
     */
    public static void setTransparentForImageViewInFragment(Activity activity, View needOffsetView) {
        if (needOffsetView == null) {
            return;
        }
        ViewGroup.LayoutParams params = needOffsetView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            ((ViewGroup.MarginLayoutParams) params).topMargin += height;
            needOffsetView.setLayoutParams(params);
        }
    }
}
