/*
 * Holds one calendar cell: its date and whether it belongs to the shown month or a neighbour.
 */
package com.rallevel.assistproject.wiget.calendarview;

/**
 * 日历中的一天
 */
public class CalendarBean {

    public int year;
    /** 月份，1-12 */
    public int moth;
    public int day;
    /** 0为本月，-1为上个月，1为下个月 */
    public int mothFlag;

    public CalendarBean(int year, int moth, int day) {
        this.year = year;
        this.moth = moth;
        this.day = day;
    }
}
