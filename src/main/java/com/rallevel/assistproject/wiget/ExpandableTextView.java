/*
 * A TextView that starts collapsed to one line and can expand to show its full text. A one-shot
 * pre-draw listener records the line count just before the first draw, and setExpandable switches
 * the line limit between 1 and that count plus one.
 */
package com.rallevel.assistproject.wiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class ExpandableTextView extends TextView {
    private final int MAX = 1;
    private int lines;
    private boolean expandablestatus = false;
    private ExpandableTextView mExpandableTextView = this;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    //在这里获取到原始文字行数，进行赋值
    private void init() {
        ViewTreeObserver mViewTreeObserver = getViewTreeObserver();
        mViewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // The listener removes itself, so lines is captured only once; later text changes
                // do not update it.
                mExpandableTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                lines = getLineCount();
                return true;
            }
        });
        setExpandable(false);
    }


    //默认为收起状态
    public void setExpandable(boolean isExpand) {

        if (isExpand) {
            // If this is called before the first draw, lines is still 0 and the limit stays at 1.
            setMaxLines(lines + 1);
        } else {
            setMaxLines(MAX);
        }
        expandablestatus = isExpand;
    }

    public boolean getExpandablestatus() {
        return expandablestatus;
    }

}
