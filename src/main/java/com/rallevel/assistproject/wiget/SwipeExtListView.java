/*
 * Adds horizontal swipe handling to an ExpandableListView whose rows are SweepView instances.
 * handleSwipe is fed from both onInterceptTouchEvent and onTouchEvent. ACTION_DOWN picks the row
 * under the finger and closes any other open row. A mostly horizontal move beyond the touch slop
 * scrolls that row, and release lets it settle open or closed. mOpenView remembers the one row
 * left open, so hiddenAll or the next touch elsewhere can close it.
 */
package com.rallevel.assistproject.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

/**
 * 行可以左滑的ExpandableListView：行的根布局是SweepView时，左滑露出右侧按钮。
 * 行打了tag_common标记（setTag(R.id.tag_common, false)）的不能滑动。同时只打开一行。
 */
public class SwipeExtListView extends ExpandableListView {

    private int mTouchSlop;
    private int mTagCommonId;
    private SweepView mTouchView;
    private SweepView mOpenView;
    private float mDownX;
    private float mDownY;
    /**
     * Scroll of the touched row at ACTION_DOWN, so a drag that starts on an open row continues
     * from its open position.
     */
    private int mDownScrollX;
    private boolean mSwiping;

    public SwipeExtListView(Context context) {
        this(context, null);
    }

    public SwipeExtListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Minimum travel, in pixels, before a move counts as a swipe rather than a tap.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Resolved by name at run time. It is 0 when the app defines no such id, and then no row
        // is excluded.
        mTagCommonId = getResources().getIdentifier("tag_common", "id", context.getPackageName());
    }

    /** 关闭已打开的行 */
    public void hiddenAll() {
        if (mOpenView != null) {
            mOpenView.close();
            mOpenView = null;
        }
    }

    private SweepView findSweepView(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition gives a flat list position; subtracting the first visible position turns
        // it into an index among the rows on screen.
        View row = getChildAt(position - getFirstVisiblePosition());
        if (!(row instanceof SweepView)) {
            return null;
        }
        // Only an explicit Boolean.FALSE tag blocks swiping; a missing or true tag leaves the row
        // swipeable.
        if (mTagCommonId != 0 && Boolean.FALSE.equals(row.getTag(mTagCommonId))) {
            return null;
        }
        return (SweepView) row;
    }

    /**
     * 处理滑动，返回true表示事件已经用于滑动
     */
    private boolean handleSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                mTouchView = findSweepView(mDownX, mDownY);
                // Touching a different row, or space with no SweepView, closes the open row.
                // Touching the open row itself keeps it, so it can be dragged shut.
                if (mOpenView != null && mOpenView != mTouchView) {
                    hiddenAll();
                }
                mDownScrollX = mTouchView == null ? 0 : mTouchView.getScrollX();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mTouchView == null) {
                    return false;
                }
                float dx = ev.getX() - mDownX;
                // A swipe starts only when horizontal travel beats both the slop and the vertical
                // travel, so the list still scrolls vertically.
                if (!mSwiping && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    requestDisallowInterceptTouchEvent(true);
                    // 列表自己的按下、长按状态取消
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // A row open at 270px and dragged 100px to the right scrolls to 170. scrollToX
                    // clamps the result to the button width.
                    mTouchView.scrollToX(mDownScrollX - (int) dx);
                }
                // True from onInterceptTouchEvent takes the gesture away from the row's children,
                // and later moves arrive through onTouchEvent.
                return mSwiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // The row is remembered as open only if settle decided to open it.
                    mOpenView = mTouchView.settle() ? mTouchView : null;
                    return true;
                }
                return false;
            default:
                return mSwiping;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The swipe check runs first so every event is recorded. The list's own interception runs
        // only when no swipe has taken the event.
        return handleSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // onInterceptTouchEvent已经记录了按下的位置
            return super.onTouchEvent(ev);
        }
        if (handleSwipe(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
