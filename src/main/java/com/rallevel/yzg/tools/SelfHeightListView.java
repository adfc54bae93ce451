/*
 * ListView that grows to show every row, for use inside a list item or a scrolling parent.
 */
package com.rallevel.yzg.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度随内容的 ListView：嵌在列表项里时展开显示全部行
 */
public class SelfHeightListView extends ListView {

    public SelfHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted right by two so the size fits beside the MeasureSpec mode bits; the huge AT_MOST
        // bound makes the list measure all of its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
