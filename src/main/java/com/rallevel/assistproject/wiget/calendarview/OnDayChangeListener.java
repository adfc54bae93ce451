package com.rallevel.assistproject.wiget.calendarview;

import android.view.View;

/**
 * 日期的监听事件
 *
 */

public interface OnDayChangeListener {
    /**
     * 选中的view改变时候的回调方法
     *
     * @param lastView      上一个选中的view
     * @param currentView   当前选中的view
     * @param lastBean      上一个选中的view所在的数据bean
     * @param currentBean   当前选中的view所对应的数据bean
     */
    public void selectViewChange(View lastView, View currentView, CalendarBean
            lastBean, CalendarBean currentBean);
}
