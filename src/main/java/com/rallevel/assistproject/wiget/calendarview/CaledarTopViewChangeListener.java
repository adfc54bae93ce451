/*
 * Callback fired with the CalendarTopView whose layout position has changed.
 */
package com.rallevel.assistproject.wiget.calendarview;

/**
 * 控件位置变化时候监听
 *
 */

public interface CaledarTopViewChangeListener {
    public void onLayoutChange(CalendarTopView topView);
}
