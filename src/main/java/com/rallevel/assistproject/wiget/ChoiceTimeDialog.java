/*
 * A bottom-sheet dialog with scroll pickers for year, month, day, hour and minute, seeded from a
 * given Date, that hands the picked moment back as a Date when the finish label is tapped.
 * showDialog has to come first: it shows the window, inflates and binds the views, fills every
 * picker from the start date and only then attaches listeners. setDialogType and destory use the
 * picker fields, so they only work after that. Picks are kept as the exact picker texts, and a
 * change of year or month rebuilds the day list so its length fits that month.
 */
package com.rallevel.assistproject.wiget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 时间选择的dialog
 */

@NBSInstrumented
public class ChoiceTimeDialog extends Dialog implements PickerView.onSelectListener, View.OnClickListener {

    /**
     * All views below stay null until initView binds them inside showDialog.
     */
    private PickerView mPickerViewYear;
    private PickerView mPickerViewMonth;
    private PickerView mPickerViewDay;
    private PickerView mPickerViewHour;
    private PickerView mPickerViewMin;
    private TextView mTextViewTitle;
    private TextView mTextViewCancel;
    private TextView mTextViewFinish;
    /**
     * Hidden together with the hour and minute pickers in the types that drop them.
     */
    private TextView mTextViewMaoHao;
    /**
     * Hidden in every type except DEFAULT.
     */
    private View mBlankView;

    /**
     * These formatters pull single fields out of mInitDate. Year, month and day are parsed to int,
     * which drops the leading zero so that "03" becomes "3月". Hour and minute stay two-digit
     * strings so they match the "00" to "23" and "00" to "59" picker entries.
     */
    private SimpleDateFormat mSimpleDateFormatYear = new SimpleDateFormat("yyyy", Locale.CHINA);
    private SimpleDateFormat mSimpleDateFormatMonth = new SimpleDateFormat("MM", Locale.CHINA);
    private SimpleDateFormat mSimpleDateFormatDay = new SimpleDateFormat("dd", Locale.CHINA);
    private SimpleDateFormat mSimpleDateFormatHour = new SimpleDateFormat("HH", Locale.CHINA);
    private SimpleDateFormat mSimpleDateFormatMin = new SimpleDateFormat("mm", Locale.CHINA);

    private Date mInitDate;

    /**
     * Each pick is held as the picker's own text: year, month and day with their suffix
     * characters, hour and minute zero-padded. onClick joins them in this order to parse the
     * result.
     */
    private String mChoiceYear;
    private String mChoiceMonth;
    private String mChoiceDay;
    private String mChoiceHour;
    private String mChoiceMin;

    private OnChoicedTimeInterface mOnChoicedTimeInterface;

    public ChoiceTimeDialog(Context context) {
        this(context, R.style.activity_dialog);
    }

    public ChoiceTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * mInitDate must be set before setData, which reads it for every column. Listeners are
     * attached last, after the initial selections are made.
     */
    public void showDialog(String title, Date date) {
        show();

        initView();
        mTextViewTitle.setText(String.valueOf(title));
        mInitDate = date;
        setData();
        initListener();
    }

    /**
     * Only hides columns, so the hidden pickers keep the values seeded from the start date. With
     * YEAR, for example, the returned Date carries the picked year with the start date's month,
     * day, hour and minute.
     */
    public void setDialogType(TYPE type) {
        switch (type) {
            case DEFAULT:
                break;
            case YEAR:
                mPickerViewMonth.setVisibility(View.GONE);
                mPickerViewDay.setVisibility(View.GONE);
                mBlankView.setVisibility(View.GONE);
                mPickerViewHour.setVisibility(View.GONE);
                mTextViewMaoHao.setVisibility(View.GONE);
                mPickerViewMin.setVisibility(View.GONE);
                break;
            case YEAR_MONTH:
                mPickerViewDay.setVisibility(View.GONE);
                mBlankView.setVisibility(View.GONE);
                mPickerViewHour.setVisibility(View.GONE);
                mTextViewMaoHao.setVisibility(View.GONE);
                mPickerViewMin.setVisibility(View.GONE);
                break;
            case YEAR_MONTH_DAY:
                mBlankView.setVisibility(View.GONE);
                mPickerViewHour.setVisibility(View.GONE);
                mTextViewMaoHao.setVisibility(View.GONE);
                mPickerViewMin.setVisibility(View.GONE);
                break;
            case HOUR_MIN:
                mPickerViewYear.setVisibility(View.GONE);
                mPickerViewMonth.setVisibility(View.GONE);
                mPickerViewDay.setVisibility(View.GONE);
                mBlankView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Passes the call to each picker, so showDialog must have bound them first.
     */
    public void destory() {
        mPickerViewYear.destory();
        mPickerViewMonth.destory();
        mPickerViewDay.destory();
        mPickerViewHour.destory();
        mPickerViewMin.destory();
    }

    /**
     * Full width, content height and zero decor padding let the sheet span the screen edge to
     * edge. Back and outside taps both cancel it.
     */
    private void initView() {
        Window win = getWindow();

        if (null != win) {
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            win.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
            setCancelable(true);//true为点击返回可以取消，false为点击返回键不能取消
            setCanceledOnTouchOutside(true);//点击Dialog外部消失
        }

        setContentView(R.layout.dialog_choicetime);

        mTextViewTitle = (TextView) findViewById(R.id.textViewTitle);
        mTextViewCancel = (TextView) findViewById(R.id.textViewCancel);
        mTextViewFinish = (TextView) findViewById(R.id.textViewFinish);

        mPickerViewYear = (PickerView) findViewById(R.id.pickerViewYear);
        mPickerViewMonth = (PickerView) findViewById(R.id.pickerViewMonth);
        mPickerViewDay = (PickerView) findViewById(R.id.pickerViewDay);
        mPickerViewHour = (PickerView) findViewById(R.id.pickerViewHour);
        mPickerViewMin = (PickerView) findViewById(R.id.pickerViewMin);
        mBlankView = findViewById(R.id.view);
        mTextViewMaoHao = (TextView) findViewById(R.id.textViewMaoHao);
    }

    /**
     * Year and month are filled before the day column because setDayData reads both through
     * getMonthMaxDay. The start day is converted to list form first, for example "05" becomes
     * "5日".
     */
    private void setData() {
        setYearData();
        setMonthData();
        mChoiceDay = Integer.parseInt(mSimpleDateFormatDay.format(mInitDate)) + "日";
        setDayData();
        setHourData();
        setMinData();
    }

    /**
     * The list runs from 50 years before to 99 years after the start year, so the start year sits
     * at index 50.
     */
    private void setYearData() {
        int currentYear = Integer.parseInt(mSimpleDateFormatYear.format(mInitDate));
        mChoiceYear = currentYear + "年";

        List<String> listYear = new ArrayList<>();
        for (int i = 0; i < 150; i++) {
            int tempYear = currentYear - 50 + i;
            listYear.add(tempYear + "年");
        }

        int currentYearIndex = listYear.indexOf(currentYear + "年");
        if (currentYearIndex < 0) {
            currentYearIndex = 0;
        }

        mPickerViewYear.setData(listYear);
        mPickerViewYear.setSelected(currentYearIndex);
    }

    /**
     * The parsed month maps to index month - 1, for example "3月" at index 2.
     */
    private void setMonthData() {
        int currentMonth = Integer.parseInt(mSimpleDateFormatMonth.format(mInitDate));
        mChoiceMonth = currentMonth + "月";

        List<String> listMonth = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            listMonth.add(i + "月");
        }

        int currentMonthIndex = listMonth.indexOf(currentMonth + "月");
        if (currentMonthIndex < 0) {
            currentMonthIndex = 0;
        }

        mPickerViewMonth.setData(listMonth);
        mPickerViewMonth.setSelected(currentMonthIndex);
    }

    /**
     * Runs once during setup and again on every year or month change, each time replacing the day
     * picker's list with 1..maxDay for the current picks.
     */
    private void setDayData() {
        List<String> listDay = new ArrayList<String>();
        int maxDay = getMonthMaxDay();
        for (int i = 1; i <= maxDay; i++) {
            listDay.add(i + "日");
        }

        // A day not in the list, e.g. "31日" after switching to a 30-day month, selects the first
        // entry, and mChoiceDay is set to that entry.
        int currentDaythIndex = listDay.indexOf(mChoiceDay);
        if (currentDaythIndex < 0) {
            currentDaythIndex = 0;
            mChoiceDay = listDay.get(0);
        }
        if (currentDaythIndex > listDay.size() - 1) {
            currentDaythIndex = listDay.size() - 1;
        }

        mPickerViewDay.setData(listDay);
        mPickerViewDay.setSelected(currentDaythIndex);
    }

    /**
     * HH output is always two digits from 00 to 23, so it matches one entry and seeds mChoiceHour.
     */
    private void setHourData() {
        String hourStr = mSimpleDateFormatHour.format(mInitDate);

        List<String> listHour = new ArrayList<String>();
        for (int i = 0; i <= 23; i++) {
            String hourTemp = String.valueOf(i);
            if (i < 10) {
                hourTemp = "0" + hourTemp;
            }
            listHour.add(hourTemp);
        }

        mPickerViewHour.setData(listHour);

        int hourIndex = listHour.indexOf(hourStr);
        if (hourIndex != -1) {
            mChoiceHour = hourStr;
            mPickerViewHour.setSelected(hourIndex);
        }
    }

    /**
     * Same scheme as the hours, with 60 entries from "00" to "59".
     */
    private void setMinData() {
        String minStr = mSimpleDateFormatMin.format(mInitDate);

        List<String> listMin = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            String minTemp = String.valueOf(i);
            if (i < 10) {
                minTemp = "0" + minTemp;
            }
            listMin.add(minTemp);
        }

        mPickerViewMin.setData(listMin);

        int minIndex = listMin.indexOf(minStr);
        if (minIndex != -1) {
            mPickerViewMin.setSelected(minIndex);
            mChoiceMin = minStr;
        }
    }

    private void initListener() {
        mPickerViewYear.setOnSelectListener(this);
        mPickerViewMonth.setOnSelectListener(this);
        mPickerViewDay.setOnSelectListener(this);
        mPickerViewHour.setOnSelectListener(this);
        mPickerViewMin.setOnSelectListener(this);

        mTextViewCancel.setOnClickListener(this);
        mTextViewFinish.setOnClickListener(this);
    }

    /**
     * 选择后回调此处 来获取选择的时间
     */
    @Override
    public void onSelect(PickerView view, String text) {
        // Pickers are told apart by layout id. In a non-leap year, moving from "1月" to "2月"
        // shrinks the day list to 28 entries, and a held "30日" falls back to "1日".
        int viewId = view.getId();

        if (viewId == R.id.pickerViewYear) {
            mChoiceYear = text;

            setDayData();
        } else if (viewId == R.id.pickerViewMonth) {
            mChoiceMonth = text;

            setDayData();
        } else if (viewId == R.id.pickerViewDay) {
            mChoiceDay = text;
        } else if (viewId == R.id.pickerViewHour) {
            mChoiceHour = text;
        } else if (viewId == R.id.pickerViewMin) {
            mChoiceMin = text;
        }
    }

    /**
     * Cancel and finish both dismiss first. Only finish, and only with a listener set, builds a
     * Date.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int vId = v.getId();

        dismiss();

        if (vId == R.id.textViewFinish) {
            if (mOnChoicedTimeInterface != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH:mm", Locale.CHINA);
                // For example "…年" + "3月" + "7日" + "09" + ":" + "05" gives "…年3月7日09:05". The MM
                // and dd fields also parse single digits. On a parse failure the trace is printed
                // and the listener is not called.
                String dateStr = mChoiceYear + mChoiceMonth + mChoiceDay + mChoiceHour + ":" + mChoiceMin;
                try {
                    Date choiceDate = simpleDateFormat.parse(dateStr);
                    mOnChoicedTimeInterface.choicedTime(choiceDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        NBSEventTraceEngine.onClickEventExit();
    }

    public void setOnChoicedTimeInterface(OnChoicedTimeInterface onChoicedTimeInterface) {
        this.mOnChoicedTimeInterface = onChoicedTimeInterface;
    }

    /**
     * 获取 选择的月份的最大天数
     */
    private int getMonthMaxDay() {
        // With no pick held, the current system year and month are used. Otherwise the suffix
        // character is cut off before parsing, so "2月" gives 2.
        int year = Integer.parseInt(mSimpleDateFormatYear.format(new Date()));
        if (mChoiceYear != null && mChoiceYear.length() > 0) {
            year = Integer.parseInt(mChoiceYear.substring(0, mChoiceYear.length() - 1));
        }

        int month = Integer.parseInt(mSimpleDateFormatMonth.format(new Date()));
        if (mChoiceMonth != null && mChoiceMonth.length() > 0) {
            month = Integer.parseInt(mChoiceMonth.substring(0, mChoiceMonth.length() - 1));
        }

        // The array is rebuilt on each call, so the leap-year increment never builds up across
        // calls. A year divisible by 4 but not by 100, or divisible by 400, gives February 29
        // days.
        int[] monDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
            monDays[1] += 1;
        }

        return monDays[month - 1];
    }

    public interface OnChoicedTimeInterface {
        void choicedTime(Date date);
    }

    /**
     * 时间选择类型
     */
    public enum TYPE {
        /**
         * DEFAULT leaves all five columns and the spacer visible.
         */
        DEFAULT,
        YEAR,
        YEAR_MONTH,
        YEAR_MONTH_DAY,
        HOUR_MIN,
    }

}
