/*
 * Pages through months in a ViewPager of 2400 pages. The middle page is the current month, so each
 * page index is a month offset from today. Pages are CalendarView instances, built lazily by
 * page() and cached in the public views map until the pager destroys them. The month listener
 * fires on page selection using the cached page. The day listener is handed to pages that already
 * exist and to each page built later.
 */
package com.rallevel.assistproject.wiget.calendarview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 左右滑动切换月份的日历，每页是一个CalendarView
 */
public class CalendarDateView extends ViewPager {

    /** 前后各100年 */
    private static final int PAGE_COUNT = 2400;
    /**
     * Page 1200; page 1201 is next month and 1199 the previous one.
     */
    private static final int TODAY_PAGE = PAGE_COUNT / 2;

    /** 已创建的月份页，按页码索引 */
    public HashMap<Integer, CalendarView> views = new HashMap<Integer, CalendarView>();

    private CaledarAdapter mAdapter;
    private OnMonthChangeListener mMonthChangeListener;
    private OnDayChangeListener mDayChangeListener;

    public CalendarDateView(Context context) {
        this(context, null);
    }

    public CalendarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A page not built yet gives null here, and then no month callback is sent.
                CalendarView view = views.get(position);
                if (view != null && mMonthChangeListener != null) {
                    mMonthChangeListener.onMonthChange(view, position, view.getMonthBean());
                }
            }
        });
    }

    /**
     * Stores the cell adapter that page() hands to every month it builds, then installs a
     * PagerAdapter over the fixed page range.
     */
    public void setAdapter(CaledarAdapter adapter) {
        mAdapter = adapter;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_COUNT;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                CalendarView view = page(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                // Dropping the cache entry means the page is rebuilt, with its default selected
                // day, when the user comes back.
                views.remove(position);
            }
        });
        // Jumps without animation to the current month.
        setCurrentItem(TODAY_PAGE, false);
        // 当前月份页马上建好：调用方在第一次布局之前就会读 views
        page(TODAY_PAGE);
    }

    /** 某页的月份视图，还没有就建一个 */
    private CalendarView page(int position) {
        CalendarView view = views.get(position);
        if (view == null) {
            Calendar calendar = Calendar.getInstance();
            // Page 1203 adds 3 months to now. Only year and month are read afterwards, so Calendar
            // clamping the day for shorter months has no effect.
            calendar.add(Calendar.MONTH, position - TODAY_PAGE);
            // Calendar months count from 0, so +1 gives the 1-12 month CalendarView expects.
            view = new CalendarView(getContext(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            if (position == TODAY_PAGE) {
                // The current month preselects today; every other month preselects its 1st.
                view.setSelectPosition(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            } else {
                view.setSelectPosition(1);
            }
            view.setOnDayChangeListener(mDayChangeListener);
            // setAdapter also builds the cells, so the cached page is complete when returned.
            view.setAdapter(mAdapter);
            views.put(position, view);
        }
        return view;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnDayChangeListener(OnDayChangeListener listener) {
        mDayChangeListener = listener;
        // Also updates pages already built, since page() reads mDayChangeListener only when
        // creating a page.
        for (CalendarView view : views.values()) {
            view.setOnDayChangeListener(listener);
        }
    }

    /** 回到今天所在的月份并选中今天 */
    public void toToDay() {
        if (getCurrentItem() != TODAY_PAGE) {
            // 翻页后由月份监听选中日期
            setCurrentItem(TODAY_PAGE, false);
        }
        CalendarView view = views.get(TODAY_PAGE);
        if (view != null) {
            // Reselects today and rebuilds the cells so the highlight moves; the day listener is
            // not called.
            view.setSelectPosition(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            view.notifyChange();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度取月份页的高度（宽度的6/7）
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // width / 7 * 6 divides in the same order as CalendarView's cell * 6. For 1080 both give
        // 154 * 6 = 924, so the pager and page heights agree.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width / 7 * 6, MeasureSpec.EXACTLY));
    }
}
