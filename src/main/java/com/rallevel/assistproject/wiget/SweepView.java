/*
 * Lays out a row as two children side by side. The first fills the width; the second sits just
 * past the right edge, hidden until the view scrolls its content left. scrollToX follows a finger
 * within 0 to the second child's width. settle and close animate through a Scroller, whose steps
 * computeScroll applies. scrollX alone describes how far the row is open.
 */
package com.rallevel.assistproject.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 可左滑的列表行：第一个子View是内容，占满宽度；第二个子View（删除等按钮）排在内容右边，左滑后露出
 */
public class SweepView extends ViewGroup {

    private Scroller mScroller;

    public SweepView(Context context) {
        this(context, null);
    }

    public SweepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // The content is forced to the full width, and its height becomes the row's height.
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        if (getChildCount() > 1) {
            View right = getChildAt(1);
            // A positive width in the layout params wins; otherwise the button takes a quarter of
            // the row, e.g. 270px of 1080px.
            int rightWidth = right.getLayoutParams().width > 0 ? right.getLayoutParams().width : width / 4;
            right.measure(MeasureSpec.makeMeasureSpec(rightWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, width, b - t);
        }
        if (getChildCount() > 1) {
            View right = getChildAt(1);
            // Placed wholly outside the bounds, so it only comes into view as scrollX grows.
            right.layout(width, 0, width + right.getMeasuredWidth(), b - t);
        }
    }

    /** 右侧按钮的宽度，也是最大的滑动距离 */
    public int getRightWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    /** 跟随手指滑动到x（限制在0和右侧宽度之间） */
    public void scrollToX(int x) {
        // Stops any animation first so it does not fight the finger.
        mScroller.abortAnimation();
        scrollTo(Math.max(0, Math.min(x, getRightWidth())), 0);
    }

    /** 松手后滑过一半则打开，否则关闭；返回是否打开 */
    public boolean settle() {
        // With a 270px button, the row opens only when dragged more than 135px.
        boolean open = getScrollX() > getRightWidth() / 2;
        smoothScrollTo(open ? getRightWidth() : 0);
        return open;
    }

    public boolean isOpen() {
        // Any positive scroll counts as open, including a partly dragged or still animating row.
        return getScrollX() > 0;
    }

    public void close() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        mScroller.abortAnimation();
        // Runs for 200ms from the current scroll. It only moves when computeScroll runs on the
        // draws that invalidate triggers.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true until the animation ends, so each step invalidates again
        // to get the next frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }
}
