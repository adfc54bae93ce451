/*
 * Builds a three-column year/month/day dialog from NumberPickers, optionally capped at a latest
 * date. The setters only store values. create() builds the pickers, seeds them from the stored
 * selection or from today, and wires one change listener so that every year or month change
 * re-runs updateRange, which recomputes the month and day limits. The positive button reports the
 * three picker values, while the negative button, back press or an outside touch report a cancel.
 */
package com.rallevel.yzg.dailog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 年月日选择框，可限制最大日期（不能选今天以后）。
 * setSelectYear/Month/Day 传的是“值减一”，如 2017-12-15 传 2016、11、14；
 * 回调的 dates 为 {年, 月(1-12), 日}
 */
public class DatePickerDialog {
    private static final int MIN_YEAR = 1970;

    public interface OnDateSelectedListener {
        void onDateSelected(int[] dates);

        void onCancel();
    }

    public static class Builder {
        private Context mContext;
        private OnDateSelectedListener mListener;
        /**
         * -1 means unset; create() then falls back to today's year, month or day.
         */
        private int mSelectYear = -1, mSelectMonth = -1, mSelectDay = -1;
        /**
         * Max values are compared directly with picker values, so unlike the select setters they
         * take the real year, month and day. The MAX_VALUE year sentinel leaves months and days
         * uncapped.
         */
        private int mMaxYear = Integer.MAX_VALUE, mMaxMonth = 12, mMaxDay = 31;
        private NumberPicker mYearPicker, mMonthPicker, mDayPicker;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setSelectYear(int year) {
            mSelectYear = year;
            return this;
        }

        public Builder setSelectMonth(int month) {
            mSelectMonth = month;
            return this;
        }

        public Builder setSelectDay(int day) {
            mSelectDay = day;
            return this;
        }

        public Builder setMaxYear(int year) {
            mMaxYear = year;
            return this;
        }

        public Builder setMaxMonth(int month) {
            mMaxMonth = month;
            return this;
        }

        public Builder setMaxDay(int day) {
            mMaxDay = day;
            return this;
        }

        public Dialog create() {
            Calendar now = Calendar.getInstance();
            // With no maximum set, the year range ends fifty years after the current year.
            int maxYear = mMaxYear == Integer.MAX_VALUE ? now.get(Calendar.YEAR) + 50 : mMaxYear;
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            mYearPicker = addPicker(layout);
            mMonthPicker = addPicker(layout);
            mDayPicker = addPicker(layout);
            mYearPicker.setMinValue(MIN_YEAR);
            mYearPicker.setMaxValue(maxYear);
            // The -1 sentinel means unset; a stored value gets its one back, since the setters
            // take the value minus one.
            mYearPicker.setValue(mSelectYear >= 0 ? mSelectYear + 1 : now.get(Calendar.YEAR));
            mMonthPicker.setMinValue(1);
            // Calendar.MONTH is zero-based, hence the +1 for the picker's 1-12 range. updateRange
            // sets the month picker's max and value and the whole day picker, so it must run after
            // the year value is in place.
            updateRange(mSelectMonth >= 0 ? mSelectMonth + 1 : now.get(Calendar.MONTH) + 1,
                    mSelectDay >= 0 ? mSelectDay + 1 : now.get(Calendar.DAY_OF_MONTH));
            // One listener serves both the year and month pickers and re-reads the current month
            // and day, so a switch to a shorter month clamps the day. Day changes alter no limits,
            // so the day picker gets no listener.
            NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    updateRange(mMonthPicker.getValue(), mDayPicker.getValue());
                }
            };
            mYearPicker.setOnValueChangedListener(change);
            mMonthPicker.setOnValueChangedListener(change);

            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setView(layout)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mListener != null) {
                                // The month is reported 1-12 as shown, not zero-based like
                                // Calendar.
                                mListener.onDateSelected(new int[]{mYearPicker.getValue(), mMonthPicker.getValue(),
                                        mDayPicker.getValue()});
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mListener != null) {
                                mListener.onCancel();
                            }
                        }
                    })
                    .create();
            // Back press or an outside touch cancels without going through the negative button, so
            // this second path also reports onCancel.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mListener != null) {
                        mListener.onCancel();
                    }
                }
            });
            return dialog;
        }

        private NumberPicker addPicker(LinearLayout layout) {
            NumberPicker picker = new NumberPicker(mContext);
            // Keeps the picker's inner text field from taking focus, so values change only by
            // scrolling and no keyboard appears.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Zero width with weight 1 splits the row equally among the three pickers.
            layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            return picker;
        }

        /**
         * 按所选年月限定月份和日期的上限：到了最大年份，月份不超过最大月份；再到最大月份，日期不超过最大日期
         */
        private void updateRange(int month, int day) {
            // Months are capped only once the chosen year reaches mMaxYear, which never happens
            // with the default MAX_VALUE. For example, with max 2017/6/20, picking 2017 limits
            // months to 6 and then June limits days to 20, while 2016 allows 12 months and full
            // month lengths.
            int year = mYearPicker.getValue();
            int maxMonth = year >= mMaxYear ? mMaxMonth : 12;
            mMonthPicker.setMaxValue(maxMonth);
            mMonthPicker.setValue(Math.min(month, maxMonth));
            Calendar c = Calendar.getInstance();
            // Day 1 keeps the lenient Calendar from rolling into the next month before
            // getActualMaximum reads its length; for example, year 2016, month 2 gives 29.
            c.set(year, mMonthPicker.getValue() - 1, 1);
            int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            // The day cap applies only at the max month of the max year, and the smaller value
            // wins: a max day of 31 in a 30-day month still yields 30.
            if (year >= mMaxYear && mMonthPicker.getValue() >= mMaxMonth) {
                maxDay = Math.min(maxDay, mMaxDay);
            }
            mDayPicker.setMinValue(1);
            mDayPicker.setMaxValue(maxDay);
            // The previous day is kept when it still fits and is otherwise pulled down to the new
            // last day; for example, 31 becomes 30 on switching to April.
            mDayPicker.setValue(Math.min(day, maxDay));
        }
    }
}
