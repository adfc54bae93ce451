/*
 * Callback that receives the wheel together with its previous and new selected index.
 */
package com.rallevel.assistproject.wiget.wheel;

/**
 * 滚轮选中项变化的监听
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
