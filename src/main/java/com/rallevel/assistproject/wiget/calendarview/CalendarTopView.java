package com.rallevel.assistproject.wiget.calendarview;

/**
 * 日历类的接口
 *
 */

public interface CalendarTopView {
    /**
     * 返回当前选中的日期view的位置
     */
    public int[] getCurrentSelectPositon();

    /**
     * 获取高度
     */
    public int getItemHeight();

    /**
     * 设置监听事件
     */
    public void setCaledarTopViewChangeListener(
            CaledarTopViewChangeListener caledarTopViewChangeListener);
}
