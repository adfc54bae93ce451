/*
 * Stacks a camera preview surface under a drawn mask that darkens everything except a centered
 * frame. The surface callbacks drive the shared CameraHelper instance: the camera opens when the
 * surface is created, preview starts when the surface size is known, and the camera is released
 * when the surface is destroyed. The camera's lifetime therefore follows the surface. setMaskSize
 * writes the frame size into the mask view and redraws it.
 */
package com.rallevel.yzg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.rallevel.yzg.tools.CameraHelper;

/**
 * 拍照取景：摄像头预览，上面盖一层遮罩，中间留出 setMaskSize 指定大小的取景框（如身份证比例）
 */
public class MaskSurfaceView extends FrameLayout {
    private MaskView mMaskView;

    public MaskSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                CameraHelper.getInstance().openCamera(getContext(), holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                CameraHelper.getInstance().startPreview();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                CameraHelper.getInstance().releaseCamera();
            }
        });
        // Added first so that the mask view, added second, draws above the preview.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMaskView = new MaskView(context);
        addView(mMaskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMaskSize(int width, int height) {
        mMaskView.mMaskWidth = width;
        mMaskView.mMaskHeight = height;
        mMaskView.invalidate();
    }

    /**
     * 不要取景框（只拍照不裁剪）
     */
    public void setZeroMaskSize() {
        // A zero size makes the mask draw nothing, leaving the whole preview uncovered.
        setMaskSize(0, 0);
    }

    private static class MaskView extends View {
        /**
         * Frame size in pixels, written directly by the outer class. Either value at or below zero
         * turns the mask off.
         */
        int mMaskWidth, mMaskHeight;
        private Paint mMaskPaint = new Paint();
        private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context) {
            super(context);
            mMaskPaint.setColor(0x99000000);
            mBorderPaint.setColor(0xFFFFFFFF);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(3F);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mMaskWidth <= 0 || mMaskHeight <= 0) {
                return;
            }
            int w = getWidth(), h = getHeight();
            // Centers the frame. A 1080 by 1920 view with a 900 by 570 frame gives left 90, top
            // 675, right 990 and bottom 1245.
            int left = (w - mMaskWidth) / 2, top = (h - mMaskHeight) / 2;
            int right = left + mMaskWidth, bottom = top + mMaskHeight;
            // Four rectangles surround the frame without covering it; the frame itself gets only
            // the white outline.
            canvas.drawRect(0, 0, w, top, mMaskPaint);
            canvas.drawRect(0, bottom, w, h, mMaskPaint);
            canvas.drawRect(0, top, left, bottom, mMaskPaint);
            canvas.drawRect(right, top, w, bottom, mMaskPaint);
            canvas.drawRect(left, top, right, bottom, mBorderPaint);
        }
    }
}
