/*
 * Horizontal, centred, clickable layout holding an image followed by a text label, both hidden
 * until set. Each setter shows its child only when given something to show. Resource id 0, a null
 * drawable, or null or empty text hides it again, so an unset side takes no space.
 */
package com.rallevel.assistproject.wiget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 图片加文字的按钮（标题栏左右两侧），图片或文字没有设置时不显示
 */
public class ImgTxtButton extends LinearLayout {

    private ImageView mImageView;
    private TextView mTextView;

    public ImgTxtButton(Context context) {
        this(context, null);
    }

    public ImgTxtButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Clickable so the layout itself takes the clicks.
        setClickable(true);
        mImageView = new ImageView(context);
        mImageView.setVisibility(View.GONE);
        addView(mImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTextView = new TextView(context);
        // 16 sp label; its colour stays the TextView default until setTextColor.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTextView.setVisibility(View.GONE);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImgResource(int resId) {
        mImageView.setImageResource(resId);
        mImageView.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
    }

    public void setImgDrawable(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
        mImageView.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    public void setText(String text) {
        mTextView.setText(text);
        mTextView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setTextColor(int color) {
        // Only the colour changes; visibility still depends on setText.
        mTextView.setTextColor(color);
    }
}
