/*
 * Clearable edit text whose clear icon shows whenever there is text, focused or not.
 */
package com.rallevel.assistproject.wiget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带清除按钮的输入框，不需要焦点，有内容就显示清除图标
 */
public class ClearableNofoucsEditText extends ClearableEditText {

    public ClearableNofoucsEditText(Context context) {
        super(context);
    }

    public ClearableNofoucsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean needFocus() {
        // A constant, so it answers correctly even when the base constructor calls it.
        return false;
    }
}
