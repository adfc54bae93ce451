/*
 * Builds one month as 42 day cells in six rows of seven. The grid starts on the Sunday of the week
 * holding the 1st, so it spills into the previous and next months. notifyChange gets the cell
 * views from the CaledarAdapter, telling it which cell is selected. A click goes through
 * selectIndex, which records the new index and passes the old and new cells to the day listener.
 * Cells are squares a seventh of the width wide.
 */
package com.rallevel.assistproject.wiget.calendarview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 一个月的日历：6行7列（周日在前），格子由CaledarAdapter生成
 */
public class CalendarView extends ViewGroup {

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private List<CalendarBean> mData = new ArrayList<CalendarBean>();
    private CaledarAdapter mAdapter;
    private OnDayChangeListener mDayChangeListener;
    /** 选中格子的下标，-1为没有 */
    private int mSelectIndex = -1;

    public CalendarView(Context context, int year, int month) {
        super(context);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() drops the time fields, and the month is shifted because Calendar counts months
        // from 0.
        calendar.set(year, month - 1, 1);
        // 第一格是包含本月1号那一周的周日
        calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar.get(Calendar.DAY_OF_WEEK));
        for (int i = 0; i < ROWS * COLUMNS; i++) {
            CalendarBean bean = new CalendarBean(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));
            // Months away from the shown month, counting years. A December cell on a January page
            // gives (-1) * 12 + 12 - 1 = -1, so it is flagged as the previous month.
            int diff = (bean.year - year) * 12 + bean.moth - month;
            bean.mothFlag = diff < 0 ? -1 : diff > 0 ? 1 : 0;
            mData.add(bean);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    void setAdapter(CaledarAdapter adapter) {
        mAdapter = adapter;
        notifyChange();
    }

    void setOnDayChangeListener(OnDayChangeListener listener) {
        mDayChangeListener = listener;
    }

    /** 本月中的一天（取年月用） */
    CalendarBean getMonthBean() {
        // Index 21 starts the fourth row. The first row begins at most six days before the 1st, so
        // this cell is always day 16 to 22 of the shown month.
        return mData.get(ROWS * COLUMNS / 2);
    }

    /**
     * 选中本月的第day天（1开始），需要再调notifyChange刷新
     */
    public void setSelectPosition(int day) {
        for (int i = 0; i < mData.size(); i++) {
            CalendarBean bean = mData.get(i);
            // Only cells of the shown month match, so neighbouring days with the same number are
            // skipped. A day not in the month leaves the selection unchanged.
            if (bean.mothFlag == 0 && bean.day == day) {
                mSelectIndex = i;
                return;
            }
        }
    }

    /** 用adapter重新生成所有格子 */
    public void notifyChange() {
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            // The child already at this index is offered to the adapter for reuse.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View view = mAdapter.getView(old, this, mData.get(i), i == mSelectIndex);
            // A new view replaces the old one at index i and gets a click listener. A reused view
            // keeps the listener it already had, which was set for the same index.
            if (view != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(view, i);
                final int index = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectIndex(index);
                    }
                });
            }
        }
    }

    private void selectIndex(int index) {
        // Clicking the selected cell again does nothing.
        if (index == mSelectIndex) {
            return;
        }
        int last = mSelectIndex;
        mSelectIndex = index;
        if (mDayChangeListener != null) {
            // The index changes without rebuilding the cells, so the listener must restyle them.
            // The previous view and bean are null when nothing was selected.
            mDayChangeListener.selectViewChange(last < 0 ? null : getChildAt(last), getChildAt(index),
                    last < 0 ? null : mData.get(last), mData.get(index));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = width / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Six cells high, matching CalendarDateView's width / 7 * 6.
        setMeasuredDimension(width, cell * ROWS);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = (r - l) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            // With 154px cells, index 9 is column 2 of row 1, placed at (308, 154).
            int x = i % COLUMNS * cell;
            int y = i / COLUMNS * cell;
            getChildAt(i).layout(x, y, x + cell, y + cell);
        }
    }
}
