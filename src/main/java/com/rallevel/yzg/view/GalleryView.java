/*
 * Replaces the Gallery fling so that any fling moves exactly one item. It does this by sending the
 * same arrow-key step that the Gallery uses for keyboard navigation.
 */
package com.rallevel.yzg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 轮播用的 Gallery：一次滑动只翻一页，
 * BannerGalleryView 首尾各垫一项的循环逻辑依赖每次只移动一项
 */
public class GalleryView extends Gallery {

    public GalleryView(Context context) {
        super(context);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 向左滑看下一张，向右滑看上一张
        onKeyDown(velocityX < 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT, null);
        // Returning true consumes the fling, so the default momentum scroll never runs.
        return true;
    }
}
