/*
 * Draws one preview cell of the gesture lock as a red circle. The circle is outlined by default
 * and filled after setSelectView(true), and every call to setSelectView redraws the cell.
 */
package com.rallevel.assistproject.wiget.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 手势密码预览中的一个格子：空心圆，选中后实心
 */
public class GestureLockShowView extends View {

    private boolean mSelected;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GestureLockShowView(Context context) {
        super(context);
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setSelectView(boolean selected) {
        mSelected = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The full stroke width is subtracted so the outline, which straddles the circle edge,
        // stays inside the view. For example, a 48px view at density 2 has a 4px stroke and a
        // radius of 20.
        float radius = Math.min(getWidth(), getHeight()) / 2f - mPaint.getStrokeWidth();
        mPaint.setStyle(mSelected ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
    }
}
