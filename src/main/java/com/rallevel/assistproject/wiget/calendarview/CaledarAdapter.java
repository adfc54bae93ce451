/*
 * Builds each day cell's view from its CalendarBean and today flag, reusing convertView.
 */
package com.rallevel.assistproject.wiget.calendarview;

import android.view.View;
import android.view.ViewGroup;

/**
 * 日期adapter的接口，用于定制日期的显示样式
 *
 */
public interface CaledarAdapter {
    View getView(View convertView, ViewGroup parent, CalendarBean bean,
                 Boolean isToday);
}
