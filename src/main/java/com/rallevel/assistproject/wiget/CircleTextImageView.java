/*
 * Draws text centred on top of the circular image, sized from the view, in white until
 * setTextColorResource changes it.
 */
package com.rallevel.assistproject.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 圆形图片上居中显示文字（没有头像时显示名字的最后一个字）
 */
public class CircleTextImageView extends CircleImageView {

    private String mText;
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleTextImageView(Context context) {
        this(context, null);
    }

    public CircleTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public void setTextColorResource(int colorRes) {
        mTextPaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mText != null && mText.length() > 0) {
            // Text size follows the shorter side: a view 100 px wide and 120 px tall gets 40 px
            // text.
            mTextPaint.setTextSize(Math.min(getWidth(), getHeight()) * 0.4f);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // ascent is negative, so subtracting the mean of ascent and descent moves the baseline
            // down until the glyphs' vertical middle sits on the view's centre line.
            float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mText, getWidth() / 2f, baseline, mTextPaint);
        }
    }
}
