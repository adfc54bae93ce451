/*
 * Linear layout that keeps every touch for itself, so only its own listeners react to touches.
 */
package com.rallevel.assistproject.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 拦截所有触摸事件的LinearLayout，子View（如WebView）收不到事件，点击由本身处理
 */
public class InterceptTouchEventLinearlayout extends LinearLayout {

    public InterceptTouchEventLinearlayout(Context context) {
        super(context);
    }

    public InterceptTouchEventLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on ACTION_DOWN sends the whole gesture to this layout's onTouchEvent, and
        // children never receive it.
        return true;
    }
}
