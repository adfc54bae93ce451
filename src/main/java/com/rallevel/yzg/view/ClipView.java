/*
 * Draws a crop frame over an image: a translucent mask around a clear rectangle with a white
 * border. The frame geometry is recomputed on every draw from the view size, the top bar height
 * and an aspect ratio read once from the hosting activity's intent. The results go into the fields
 * the getters expose, and then the listener is notified. Callers should read the frame geometry
 * only after a draw, for example from the listener.
 */
package com.rallevel.yzg.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 裁剪框：盖在图片上，框外半透明遮罩，框内透明。
 * 框宽为控件宽的 4/5（与拍照遮罩一致），宽高比取所在页面 Intent 的 aspectX/aspectY，缺省为正方形；
 * 框在标题栏（customTopBarHeight）以下的区域内居中
 */
public class ClipView extends View {
    /**
     * Height reserved at the top; the frame is centered in the area below it. Set it before the
     * view draws.
     */
    private int mCustomTopBarHeight;
    private int mClipWidth, mClipHeight, mClipLeftMargin, mClipTopMargin;
    private OnDrawListenerComplete mListener;
    private Paint mMaskPaint = new Paint();
    private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Frame height divided by frame width; the default 1 gives a square.
     */
    private float mAspect = 1F;

    public interface OnDrawListenerComplete {
        void onDrawCompelete();
    }

    public ClipView(Context context) {
        super(context);
        mMaskPaint.setColor(0xAA000000);
        mBorderPaint.setColor(0xFFFFFFFF);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2F);
        if (context instanceof Activity) {
            try {
                // getStringExtra returns null when the extra is absent, and parseInt then throws
                // NumberFormatException, which is caught below. For example, aspectX 3 and aspectY
                // 2 give an aspect of about 0.667.
                int x = Integer.parseInt(((Activity) context).getIntent().getStringExtra("aspectX"));
                int y = Integer.parseInt(((Activity) context).getIntent().getStringExtra("aspectY"));
                if (x > 0 && y > 0) {
                    mAspect = (float) y / x;
                }
            } catch (RuntimeException e) {
                // 没有或不是数字：用正方形
            }
        }
    }

    public void setCustomTopBarHeight(int height) {
        mCustomTopBarHeight = height;
    }

    public int getCustomTopBarHeight() {
        return mCustomTopBarHeight;
    }

    public int getClipWidth() {
        return mClipWidth;
    }

    public int getClipHeight() {
        return mClipHeight;
    }

    public int getClipLeftMargin() {
        return mClipLeftMargin;
    }

    public int getClipTopMargin() {
        return mClipTopMargin;
    }

    public void addOnDrawCompleteListener(OnDrawListenerComplete listener) {
        mListener = listener;
    }

    public void removeOnDrawCompleteListener() {
        mListener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        mClipWidth = width * 4 / 5;
        // Height follows the aspect but is capped by the space below the top bar and never goes
        // negative. Width 1000, aspect 1.5, height 1000 and a 100 bar give a frame 800 wide and
        // min(1200, 900) = 900 high.
        mClipHeight = Math.min((int) (mClipWidth * mAspect), Math.max(0, height - mCustomTopBarHeight));
        mClipLeftMargin = (width - mClipWidth) / 2;
        // Centers the frame vertically within the area below the bar; in the example above this is
        // 100 + (1000 - 100 - 900) / 2 = 100.
        mClipTopMargin = mCustomTopBarHeight + (height - mCustomTopBarHeight - mClipHeight) / 2;
        int right = mClipLeftMargin + mClipWidth;
        int bottom = mClipTopMargin + mClipHeight;
        // Four rectangles above, below, left and right of the frame cover the mask area without
        // painting over the clear frame.
        canvas.drawRect(0, 0, width, mClipTopMargin, mMaskPaint);
        canvas.drawRect(0, bottom, width, height, mMaskPaint);
        canvas.drawRect(0, mClipTopMargin, mClipLeftMargin, bottom, mMaskPaint);
        canvas.drawRect(right, mClipTopMargin, width, bottom, mMaskPaint);
        canvas.drawRect(mClipLeftMargin, mClipTopMargin, right, bottom, mBorderPaint);
        // Called on every draw, not only the first, so the listener can run many times.
        if (mListener != null) {
            mListener.onDrawCompelete();
        }
    }
}
