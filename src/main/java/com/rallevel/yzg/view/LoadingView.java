/*
 * Shows a centered gray no-data message in place of an empty list and hides itself otherwise. It
 * starts hidden; LOADING_NODATA makes it visible and LOADING_SUCCESS makes it gone.
 */
package com.rallevel.yzg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 列表的加载状态提示：无数据时显示“暂无数据”，加载成功时隐藏自己。
 * 初始为隐藏，加载中的提示由加载对话框负责
 */
public class LoadingView extends TextView {

    public enum LoadingMode {
        LOADING_NODATA, LOADING_SUCCESS
    }

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("暂无数据");
        setTextColor(0xFF999999);
        setVisibility(GONE);
    }

    public void setLoadingMode(LoadingMode mode) {
        setVisibility(mode == LoadingMode.LOADING_NODATA ? VISIBLE : GONE);
    }
}
