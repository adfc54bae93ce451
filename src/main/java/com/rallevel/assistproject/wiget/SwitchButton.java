/*
 * Draws a pill-shaped on/off switch whose white knob slides between the two rounded ends, and
 * toggles on each finished touch. Touches and setmIsOn only flip mIsOn and request a redraw;
 * onDraw then paints the track, the filled part and the knob from mMovePosition. It keeps stepping
 * that position toward the end that matches mIsOn, posting another redraw 10 ms later until the
 * knob arrives. The registered listener hears only touch-driven changes.
 */
package com.rallevel.assistproject.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 切换按钮
 */

public class SwitchButton extends View {
    /**
     * Target state; the knob position follows it over several frames rather than jumping.
     */
    private boolean mIsOn = false;//默认是否打开
    private int mWidth, mHeight;
    /**
     * Knob center x in pixels, kept between mHeight/2 (off end) and mWidth - mHeight/2 (on end).
     */
    private int mMovePosition;//左右移动的位置
    private int mMoveSpeed;//移动速度
    private Paint mPaint = new Paint();
    private OnStatusChangeListener mOnStatusChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;//控件宽度
        mHeight = h;//控件高度
        // Puts the knob at the off end after every resize, even when mIsOn is true; onDraw then
        // slides it back to the on end.
        mMovePosition = h / 2;//滑块滑动的位置
        // Step of one tenth of the width per frame: for w=100, h=40 the knob travels from 20 to 80
        // in 6 steps of 10.
        mMoveSpeed = w / 10;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawLeftBackground(canvas);
        drawCircle(canvas);

        // Clamping at each end stops the redraw loop, because neither branch holds once the knob
        // sits at its target.
        if (mIsOn && mMovePosition < mWidth - mHeight / 2) {
            mMovePosition += mMoveSpeed;
            if (mMovePosition >= mWidth - mHeight / 2) {
                mMovePosition = mWidth - mHeight / 2;
            }
            delayedReDraw();
        } else if (!mIsOn && mMovePosition > mHeight / 2) {
            mMovePosition -= mMoveSpeed;
            if (mMovePosition < mHeight / 2) {
                mMovePosition = mHeight / 2;
            }
            delayedReDraw();
        }
    }
    //绘制背景
    private void drawBackground(Canvas canvas) {
        mPaint.setColor(Color.parseColor("#E2E5E7"));
        canvas.drawCircle(mHeight / 2, mHeight / 2, mHeight / 2, mPaint);
        canvas.drawRect(mHeight / 2, 0, mWidth - mHeight / 2, mHeight, mPaint);
        canvas.drawCircle(mWidth - mHeight / 2, mHeight / 2, mHeight / 2, mPaint);
    }
    //绘制左边的背景
    private void drawLeftBackground(Canvas canvas) {
        mPaint.setColor(Color.parseColor("#6F97FF"));
        // The full radius of mHeight/2 is used only once the knob has reached the on end, and only
        // then is the right cap filled too.
        int padding = mMovePosition >= mWidth - mHeight / 2 ? mHeight / 2 : mHeight / 2 - 3;
        if (mMovePosition > mHeight / 2) {
            canvas.drawCircle(mHeight / 2, mHeight / 2, mMovePosition > mHeight / 2 ? mHeight / 2 : padding, mPaint);
        }
        if (padding == mHeight / 2) {
            canvas.drawCircle(mWidth - mHeight / 2, mHeight / 2, padding, mPaint);
        }

        // The filled bar ends at the knob center, so at the off end it has zero width.
        canvas.drawRect(mHeight / 2, 0, mMovePosition, mHeight, mPaint);
    }

    private void drawCircle(Canvas canvas) {
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mMovePosition, mHeight / 2, mHeight / 2 - 3, mPaint);
    }

    private void delayedReDraw() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        }, 10);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps the gesture stream coming so that ACTION_UP
        // arrives; the state flips on release, not on press.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                mIsOn = !mIsOn;
                invalidate();
                if (mOnStatusChangeListener != null) {
                    mOnStatusChangeListener.onStatusChange(mIsOn);
                }
                break;

        }
        return true;
    }

    public boolean ismIsOn() {
        return mIsOn;
    }

    /**
     * Changes the state and animates to it without calling the status listener.
     */
    public void setmIsOn(boolean mIsOn) {
        this.mIsOn = mIsOn;
        invalidate();
    }

    public interface OnStatusChangeListener {
        void onStatusChange(boolean on);
    }

    public void setOnStatusChangelistener(OnStatusChangeListener onStatusChangelistener) {
        mOnStatusChangeListener = onStatusChangelistener;
    }
}
