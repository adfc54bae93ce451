/*
 * Shows a TextView's text turned a quarter turn counter-clockwise, reading bottom to top.
 * Measuring runs the normal horizontal pass with the specs exchanged, then swaps the result;
 * drawing rotates the canvas before painting the text layout.
 */
package com.rallevel.assistproject.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 竖排文字：文字逆时针旋转90度，自下而上显示
 */
public class VerticalTextView extends TextView {

    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽高互换后测量
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Text measured 300 wide by 60 high is reported as 60 wide by 300 high.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        canvas.save();
        // The origin moves to the bottom-left and the -90 rotation makes the text's x axis run
        // upward.
        canvas.translate(0, getHeight());
        canvas.rotate(-90);
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        // Only the text layout is drawn; super.onDraw is not called.
        getLayout().draw(canvas);
        canvas.restore();
    }
}
