/*
 * Implements a 3x3 gesture lock on one square view, with nine circles numbered 1 to 9 row by row.
 * Touches are hit-tested against the circles, and each newly entered circle is appended to
 * mChoose. When the finger lifts, mChoose is compared with the answer list. A down event clears
 * the previous attempt and calls onReset. Each mismatch against a set answer uses one of five
 * tries, and running out calls onUnmatchedExceedBoundary. onDraw paints the circles and the
 * connecting line from mChoose, mMatched and the last finger position.
 */
package com.rallevel.assistproject.wiget.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的3x3九宫格：手指划过格子依次连线，抬起时与答案比较
 */
public class GestureLockViewGroup extends View {

    private static final int COUNT = 3;
    /** 与答案不符的最多次数 */
    private static final int MAX_TRY_TIMES = 5;

    private List<Integer> mAnswer;
    private List<Integer> mChoose = new ArrayList<Integer>();
    /**
     * Starts at MAX_TRY_TIMES and is only ever decremented. Once it is at 0 or below, each later
     * mismatch calls onUnmatchedExceedBoundary again.
     */
    private int mTryTimes = MAX_TRY_TIMES;
    /**
     * True (blue) while drawing and after a match. False (red) after a mismatch, and it stays
     * false until the next down event.
     */
    private boolean mMatched = true;
    /**
     * The last finger position, used to draw the trailing segment while mTouching is true.
     */
    private float mMoveX;
    private float mMoveY;
    private boolean mTouching;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath = new Path();
    private OnGestureLockViewListener mListener;

    public GestureLockViewGroup(Context context) {
        this(context, null);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** 正确的格子顺序，格子id从1到9 */
    public void setAnswer(List<Integer> answer) {
        mAnswer = answer;
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square so that cellSize, which is derived from the width alone, also fits the
        // height. If either side measured 0, the larger side is used so the view does not collapse
        // to nothing.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    private float cellSize() {
        return getWidth() / (float) COUNT;
    }

    private float centerX(int id) {
        // The column comes from (id-1)%3 and the row from (id-1)/3. For example, id 6 on a 300px
        // view is column 2, row 1, with its centre at (250, 150).
        return ((id - 1) % COUNT + 0.5f) * cellSize();
    }

    private float centerY(int id) {
        return ((id - 1) / COUNT + 0.5f) * cellSize();
    }

    /** 落在格子圆内返回格子id，否则0 */
    private int hitCell(float x, float y) {
        // The hit radius is 30% of a cell, the same as the drawn ring, so touches in the gaps
        // between circles select nothing. The first id whose circle contains the point is
        // returned.
        float radius = cellSize() * 0.3f;
        for (int id = 1; id <= COUNT * COUNT; id++) {
            float dx = x - centerX(id);
            float dy = y - centerY(id);
            if (dx * dx + dy * dy <= radius * radius) {
                return id;
            }
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture always starts empty and blue, discarding the previous attempt even
                // if it was shown red.
                mChoose.clear();
                mMatched = true;
                mTouching = true;
                if (mListener != null) {
                    mListener.onReset(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                // Down falls through to here so that the first touched cell is also hit-tested.
                // The contains check keeps each cell at most once, so passing back over a cell
                // adds nothing.
                mMoveX = x;
                mMoveY = y;
                int id = hitCell(x, y);
                if (id != 0 && !mChoose.contains(id)) {
                    mChoose.add(id);
                    if (mListener != null) {
                        mListener.onBlockSelected(id);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mTouching = false;
                // A tap that crossed no cell is ignored: there is no result callback and no try is
                // used.
                if (!mChoose.isEmpty()) {
                    // List.equals compares both order and length, so [1,2,3] matches only those
                    // cells entered in that order. With no answer set, every gesture reports a
                    // mismatch.
                    mMatched = mAnswer != null && mAnswer.equals(mChoose);
                    if (mListener != null) {
                        mListener.onGestureEvent(mMatched);
                    }
                    // Tries are used only when an answer exists, because short-circuiting skips
                    // the decrement when mAnswer is null. The listener check comes after the
                    // decrement, so tries are used even without a listener.
                    if (!mMatched && mAnswer != null && --mTryTimes <= 0 && mListener != null) {
                        mListener.onUnmatchedExceedBoundary();
                    }
                }
                break;
        }
        // Other actions, such as ACTION_CANCEL, change no state but still redraw. Returning true
        // keeps the rest of the gesture's events coming to this view.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = cellSize() * 0.3f;
        // Chosen cells and the line share one colour: blue while drawing or after a match, red
        // after a mismatch.
        int color = mMatched ? Color.parseColor("#2F80ED") : Color.RED;
        for (int id = 1; id <= COUNT * COUNT; id++) {
            boolean chosen = mChoose.contains(id);
            mPaint.setColor(chosen ? color : Color.GRAY);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX(id), centerY(id), radius, mPaint);
            if (chosen) {
                mPaint.setStyle(Paint.Style.FILL);
                // Chosen cells also get a filled dot at 30% of the ring radius.
                canvas.drawCircle(centerX(id), centerY(id), radius * 0.3f, mPaint);
            }
        }
        if (mChoose.isEmpty()) {
            return;
        }
        // The path is rebuilt from scratch on every frame, joining cell centres in the order they
        // were selected.
        mPath.reset();
        for (int i = 0; i < mChoose.size(); i++) {
            int id = mChoose.get(i);
            if (i == 0) {
                mPath.moveTo(centerX(id), centerY(id));
            } else {
                mPath.lineTo(centerX(id), centerY(id));
            }
        }
        // While the finger is down, a final segment runs from the last chosen cell to the finger.
        if (mTouching) {
            mPath.lineTo(mMoveX, mMoveY);
        }
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * Callbacks fire from onTouchEvent in this order: onReset on down, onBlockSelected for each
     * new cell, then onGestureEvent and possibly onUnmatchedExceedBoundary on lift.
     */
    public interface OnGestureLockViewListener {
        /** 与答案不符的次数用完 */
        void onUnmatchedExceedBoundary();

        /** 一次手势画完，matched表示是否与答案一致 */
        void onGestureEvent(boolean matched);

        /** 划到一个新的格子 */
        void onBlockSelected(int cId);

        /** 开始新的手势，清除上一次的显示 */
        void onReset(boolean isShowView);
    }
}
