/*
 * Wraps PickerView in a wheel-style API. An adapter supplies the item texts, setCurrentItem
 * selects by index, and each registered listener is told the old and new index whenever PickerView
 * performs a selection. mCurrentItem remembers the last known index so the old value can be passed
 * along.
 */
package com.rallevel.assistproject.wiget.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.rallevel.assistproject.wiget.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器，基于PickerView
 */
public class WheelView extends PickerView {

    private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private int mCurrentItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibleItems(int count) {
        super.setVisibleItems(count);
    }

    public void setWheelBackground(int resId) {
        setBackgroundResource(resId);
    }

    /** 前景色资源，用作文字颜色 */
    public void setWheelForeground(int resId) {
        setTextColor(getResources().getColor(resId));
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        setData(adapter.getItemTexts());
        // Loading new data always resets the selection to the first item.
        setCurrentItem(0);
    }

    public void setCurrentItem(int index) {
        setSelected(index);
        // The value is read back from PickerView rather than copied from index, so mCurrentItem
        // holds whatever PickerView reports after the call.
        mCurrentItem = getSelected();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    @Override
    protected void performSelect() {
        super.performSelect();
        // The old value comes from whichever of setCurrentItem or performSelect ran last.
        int old = mCurrentItem;
        mCurrentItem = getSelected();
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, old, mCurrentItem);
        }
    }
}
