/*
 * Lays adapter items out in a single row and lets the user drag the row sideways. Every adapter
 * change discards all children and asks the adapter for each item again, with no recycling.
 * Measurement gives each child its natural width. Layout places the children left to right,
 * shifted by a scroll offset. A GestureDetector turns drags into offset changes and taps into item
 * clicks. The scroll position lives only in mOffsetX, which layout clamps; setSelection defers to
 * the next layout so it can use measured widths.
 */
package com.rallevel.yzg.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表（面包屑导航、已选人员条）：子项从左到右排列，可左右拖动，点击回调 OnItemClickListener。
 * 每次数据变化重建全部子项，只适合条目不多的列表
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Pixels the row is scrolled to the left. onLayout keeps it between 0 and the total child
     * width minus the view width.
     */
    private int mOffsetX;
    /**
     * Adapter position to bring into view at the next layout, or -1 for none.
     */
    private int mPendingSelection = -1;
    private GestureDetector mGestureDetector;
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is needed for the detector to keep reporting scrolls and
                // taps for this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which raises the offset and
                // reveals items further right. Asking the parent not to intercept stops an
                // enclosing scroller from taking over the drag.
                mOffsetX += (int) distanceX;
                getParent().requestDisallowInterceptTouchEvent(true);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Only the x coordinate is hit-tested against each child's bounds. The child
                    // index doubles as the adapter position, which holds because rebuild adds
                    // children in adapter order.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter always starts scrolled to the left end.
        mOffsetX = 0;
        rebuild();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * 滚动到让该项完整显示在最右侧
     */
    @Override
    public void setSelection(int position) {
        mPendingSelection = position;
        requestLayout();
    }

    private void rebuild() {
        // The in-layout add and remove calls skip the per-child layout request that the plain
        // calls would make. A single requestLayout follows once all children are added.
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(child, -1, params, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Children may be as wide as they want. In height they get at most the available size, or
        // no limit if the parent gave none.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // EXACTLY uses the given height, AT_MOST the tallest child capped at the limit, and
        // UNSPECIFIED the tallest child.
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : heightMode == MeasureSpec.AT_MOST ? Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec)) : maxHeight;
        // Width comes only from the parent spec and minimum width, never from the children.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        int width = right - left;
        // Sets the offset so the selected item's right edge meets the view's right edge. Widths
        // 100, 150 and 120 in a 200 wide view with position 2 give end 370 and offset 170. An
        // out-of-range position is dropped.
        if (mPendingSelection >= 0 && mPendingSelection < getChildCount()) {
            int end = 0;
            for (int i = 0; i <= mPendingSelection; i++) {
                end += getChildAt(i).getMeasuredWidth();
            }
            mOffsetX = end - width;
        }
        mPendingSelection = -1;
        // Clamps the offset. With total 370 and width 200 it stays within 0 to 170. When the
        // content is narrower than the view, total minus width is negative, 0 wins, and the row
        // stays at the left.
        mOffsetX = Math.max(0, Math.min(mOffsetX, total - width));
        int x = -mOffsetX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children sit at the top and keep their measured height; they are not stretched to
            // the row height.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before the children do. The result is true if either the
        // detector or the normal dispatch handled it, so drags are tracked while children still
        // receive touches.
        boolean handled = mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev) | handled;
    }
}
