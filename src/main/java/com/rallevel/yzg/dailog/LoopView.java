/*
 * Draws a wheel of text rows around a centered selection and moves them by touch. Dragging adds
 * the gesture distance to totalScrollY, clamped unless looping. A fling hands off to a timer task,
 * and a release without a fling posts a message to the handler. When scrolling ends,
 * onScrollFinished folds the offset into positon, zeroes totalScrollY and reports the index to the
 * listener. Drawing and selection both derive rows from positon plus totalScrollY divided by the
 * row height.
 */
package com.rallevel.yzg.dailog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 滚轮选择控件：上下拖动、惯性滑动（LoopTimerTask），停下后对齐到最近一项并回调 LoopListener。
 * positon 为对齐时选中的项，totalScrollY 为相对它滚动的像素
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 7;

    /**
     * The row height is this multiple of the text height, so each row is twice as tall as its
     * text.
     */
    float lineSpacingMultiplier = 2.0F;
    int textHeight;
    int totalScrollY;
    boolean isLoop;
    int positon;
    List<String> arrayList = new ArrayList<>();
    Handler handler = new MessageHandler(this);

    private LoopListener mListener;
    private Timer mTimer;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureDetector mGestureDetector;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text size is 16sp converted to pixels. textHeight, and through it the row height and
        // the view height, all follow from this font.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which raises totalScrollY and
                // brings later items toward the center.
                totalScrollY = clamp((int) (totalScrollY + distanceY));
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only one timer runs at a time: the old one is cancelled before a new one starts
                // with a 10 ms period.
                cancelTimer();
                mTimer = new Timer();
                mTimer.schedule(new LoopTimerTask(LoopView.this, velocityY, mTimer), 0L, 10L);
                return true;
            }
        });
    }

    public void setListener(LoopListener listener) {
        mListener = listener;
    }

    private float itemHeight() {
        return lineSpacingMultiplier * textHeight;
    }

    private int clamp(int scrollY) {
        if (isLoop || arrayList.isEmpty()) {
            return scrollY;
        }
        // Outside loop mode, the offset keeps the center between the first and last item. For
        // example, positon 2 with 5 items and 40 px rows gives a range of -80 to 80.
        int min = (int) (-positon * itemHeight());
        int max = (int) ((arrayList.size() - 1 - positon) * itemHeight());
        return Math.max(min, Math.min(max, scrollY));
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 当前最接近中线的项
     */
    static int getSelectItem(LoopView loopView) {
        int size = loopView.arrayList.size();
        if (size == 0) {
            return 0;
        }
        // Rounds to the nearest row. For example, positon 3, totalScrollY 50 and 40 px rows give
        // round(1.25) = 1, so index 4.
        int index = loopView.positon + Math.round(loopView.totalScrollY / loopView.itemHeight());
        if (loopView.isLoop) {
            // The double modulo keeps negative indices in range: -1 with 5 items gives 4.
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(size - 1, index));
    }

    /**
     * 滚动结束：对齐到选中项并回调
     */
    static void onScrollFinished(LoopView loopView) {
        loopView.positon = getSelectItem(loopView);
        // totalScrollY is relative to positon, so it must be zeroed once positon absorbs it, or
        // the wheel would jump by that offset.
        loopView.totalScrollY = 0;
        loopView.invalidate();
        if (loopView.mListener != null && !loopView.arrayList.isEmpty()) {
            loopView.mListener.onItemSelect(loopView.positon);
        }
    }

    /**
     * 松手后没有惯性时直接对齐
     */
    void smoothScroll() {
        onScrollFinished(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch stops any running fling so the finger takes over.
            cancelTimer();
        }
        if (!mGestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            handler.sendEmptyMessage(3000);
        }
        // Returning true keeps delivering the rest of the gesture to this view.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores the parent's spec and always fits seven rows.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) (itemHeight() * VISIBLE_ITEMS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        float itemH = itemHeight();
        // first counts the whole rows scrolled and offset holds the remainder in [0, row). For
        // example, totalScrollY -30 with 40 px rows gives first -1 and offset 10.
        int first = (int) Math.floor(totalScrollY / itemH);
        float offset = totalScrollY - first * itemH;
        float centerY = getHeight() / 2F;
        // Runs from -4 to 4, one row beyond each side of the seven visible rows, so partly
        // scrolled rows at the edges still get drawn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = positon + first + i;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + i * itemH - offset;
            // The row within half a row height of the center is drawn dark as the selection; the
            // rest are grey.
            mPaint.setColor(Math.abs(y - centerY) < itemH / 2 ? 0xFF333333 : 0xFFAAAAAA);
            // Adding a third of the text height to the baseline roughly centers the glyphs on y.
            canvas.drawText(arrayList.get(index), getWidth() / 2F, y + textHeight / 3F, mPaint);
        }
    }
}
