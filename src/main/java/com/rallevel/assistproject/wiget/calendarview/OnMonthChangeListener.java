package com.rallevel.assistproject.wiget.calendarview;

import android.view.View;

/**
 * 控件月份改变时候监听
 *
 */

public interface OnMonthChangeListener {
    /**
     * 当view改变的时候调
     *
     * @param v               gridview所对应的view
     * @param currentPostion  现在显示的view的propostion
     * @param currentCalendar 现在显示的view所对应的数据bean
     */
    public void onMonthChange(View v, int currentPostion,
                              CalendarBean currentCalendar);
}
