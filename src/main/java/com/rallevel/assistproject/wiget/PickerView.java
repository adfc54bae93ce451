/*
 * Draws a vertical wheel of strings with the selected one centred and its neighbours shrinking and
 * fading with distance, and lets the user drag it. Dragging adds pixels to mOffset. Each time the
 * offset passes half an item height, the selection index steps and the offset is folded back,
 * until an end of the list clamps it. Together, mSelected and mOffset describe the wheel's
 * position. On release, settle animates the offset back to zero and reports a changed selection
 * through onSelectListener; destory stops that same animator.
 */
package com.rallevel.assistproject.wiget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：上下拖动选择，选中项在中间；松手后对齐并回调onSelect
 */
public class PickerView extends View {

    private List<String> mData = new ArrayList<String>();
    private int mSelected;
    /** 拖动的偏移（像素），向下为正 */
    private float mOffset;
    /**
     * Number of slots the view height is split into; also sets the wrap height in onMeasure.
     */
    private int mVisibleItems = 5;
    private float mLastY;
    /**
     * Selection at ACTION_DOWN, compared in settle to decide whether the drag changed anything.
     */
    private int mDownSelected;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTextColor = Color.parseColor("#333333");
    private float mTextSize;
    private ValueAnimator mAnimator;
    private onSelectListener mSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 18sp converted to pixels; used as the centre item's text size and for the measured
        // height.
        mTextSize = 18 * context.getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        // The list is kept as given. Selection and offset reset so that a shorter list cannot
        // leave mSelected out of range.
        mData = data == null ? new ArrayList<String>() : data;
        mSelected = 0;
        mOffset = 0;
        invalidate();
    }

    public int getSelected() {
        return mSelected;
    }

    public void setSelected(int selected) {
        // Out-of-range indices are ignored and the current selection stays.
        if (selected >= 0 && selected < mData.size()) {
            mSelected = selected;
            mOffset = 0;
            invalidate();
        }
    }

    protected void setVisibleItems(int count) {
        mVisibleItems = count;
        // Needs a new layout, not just a redraw, because the measured height is mTextSize * 2.2 *
        // count.
        requestLayout();
    }

    protected void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    /** 停止滚动动画，页面关闭时调用 */
    public void destory() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private float getItemHeight() {
        // Before layout the height is 0, so the slot height falls back to the 2.2 text sizes used
        // in onMeasure. For example, a 500px view with 5 items gives 100px slots.
        return getHeight() > 0 ? (float) getHeight() / mVisibleItems : mTextSize * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At 54px text and 5 items this asks for about 594px, which resolveSize may cut down to
        // the parent's limit.
        int height = (int) (mTextSize * 2.2f * mVisibleItems);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        for (int i = 0; i < mData.size(); i++) {
            float y = centerY + (i - mSelected) * itemHeight + mOffset;
            float distance = Math.abs(y - centerY);
            // Items more than half the view plus one slot from the centre are skipped, so long
            // lists only draw the few near the middle.
            if (distance > getHeight() / 2f + itemHeight) {
                continue;
            }
            // 离中间越远字越小越淡
            float scale = Math.max(0f, 1 - distance / (getHeight() / 2f + itemHeight));
            // With 100px slots in a 500px view, the next item at rest is 100px away. That gives
            // scale 1 - 100/350 ≈ 0.71, a size factor of about 0.91 and an alpha of about 205.
            mPaint.setTextSize(mTextSize * (0.7f + 0.3f * scale));
            mPaint.setColor(mTextColor);
            mPaint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the glyphs on y instead of using y
            // as the baseline.
            canvas.drawText(mData.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for an empty list means the view does not take the gesture.
        if (mData.isEmpty()) {
            return false;
        }
        float itemHeight = getItemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running settle so the wheel stays where the finger caught it.
                destory();
                mLastY = event.getY();
                mDownSelected = mSelected;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // With 100px slots, an offset of 70 steps the selection back one and leaves -30.
                // The loops repeat for fast moves that cross several items.
                while (mOffset > itemHeight / 2 && mSelected > 0) {
                    mSelected--;
                    mOffset -= itemHeight;
                }
                while (mOffset < -itemHeight / 2 && mSelected < mData.size() - 1) {
                    mSelected++;
                    mOffset += itemHeight;
                }
                // 两端不能拖出去超过半项
                mOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, mOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is treated like release, so an interrupted drag still snaps into place.
                settle();
                break;
        }
        return true;
    }

    /** 对齐到选中项，选中项变化时回调 */
    private void settle() {
        mAnimator = ValueAnimator.ofFloat(mOffset, 0);
        mAnimator.setDuration(150);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
        // The callback runs as the animation starts, and only when the index differs from the one
        // at ACTION_DOWN. Dragging away and back therefore reports nothing.
        if (mSelected != mDownSelected) {
            performSelect();
        }
    }

    protected void performSelect() {
        if (mSelectListener != null) {
            // Passes the selected item's text, not its index; nothing happens without a listener.
            mSelectListener.onSelect(this, mData.get(mSelected));
        }
    }

    public interface onSelectListener {
        void onSelect(PickerView view, String text);
    }
}
