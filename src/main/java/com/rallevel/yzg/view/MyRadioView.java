/*
 * Builds a bottom-navigation tab as a vertical stack of an icon over a label. The icon, label and
 * text color are read from the standard src, text and textColor layout attributes. Selection is
 * expressed through the view's selected state, which a ViewGroup passes on to its children.
 * Drawables and colors keyed on state_selected therefore switch together when setCheck runs.
 */
package com.rallevel.yzg.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部导航的单个 tab：上图标下文字。
 * 布局里用 android:src（可为 state_selected 的 selector）、android:text、android:textColor；
 * 选中时整个控件处于 selected 状态
 */
public class MyRadioView extends LinearLayout {
    // obtainStyledAttributes 要求属性 id 升序
    private static final int[] ATTRS = {android.R.attr.textColor, android.R.attr.src, android.R.attr.text};

    /**
     * Holds the last value passed to setCheck.
     */
    public boolean isCheck;
    private ImageView mImageView;
    private TextView mTextView;

    public MyRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mImageView = new ImageView(context);
        mTextView = new TextView(context);
        mTextView.setTextSize(11);
        addView(mImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The indexes 0, 1 and 2 used below follow the order of ATTRS. Any attribute missing from
        // the layout reads back as null.
        TypedArray ta = context.obtainStyledAttributes(attrs, ATTRS);
        ColorStateList color = ta.getColorStateList(0);
        Drawable icon = ta.getDrawable(1);
        CharSequence text = ta.getText(2);
        ta.recycle();
        mImageView.setImageDrawable(icon);
        mTextView.setText(text);
        // Without a textColor attribute the label is dark gray when selected and light gray
        // otherwise. The empty state set matches every state not matched before it.
        mTextView.setTextColor(color != null ? color : new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}}, new int[]{0xFF333333, 0xFF999999}));
    }

    /**
     * 只显示图标
     */
    public void setGoneText() {
        mTextView.setVisibility(GONE);
    }

    public void setCheck(boolean check) {
        isCheck = check;
        setSelected(check);
    }

    /**
     * @param normalRes  未选中图标
     * @param checkedRes 选中图标
     */
    public void setImgRes(int normalRes, int checkedRes) {
        StateListDrawable drawable = new StateListDrawable();
        // The selected entry must be added before the empty one: a StateListDrawable uses the
        // first entry that matches, and the empty set matches everything.
        drawable.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(checkedRes));
        drawable.addState(new int[]{}, getResources().getDrawable(normalRes));
        mImageView.setImageDrawable(drawable);
    }
}
