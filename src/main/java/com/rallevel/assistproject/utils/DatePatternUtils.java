/*
 * Turns dates and millisecond counts into short display strings: relative day labels for
 * timestamps, a days-hours-minutes phrase, a minutes:seconds clock and patterned date text. Each
 * call builds its own Calendar and SimpleDateFormat, so calls share no state.
 */
package com.rallevel.assistproject.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePatternUtils {

    /**
     * The day gap compares day-of-month only, within the same month. For example, now on the 15th
     * and trialTime on the 13th gives a gap of 2, which prints MM-dd HH:mm. A gap of 1 prints 昨天
     * HH:mm, and a later day in the same month gives a negative gap, which prints HH:mm. A null
     * trialTime throws.
     */
    public static String getFormatTime(Date trialTime) {
        Calendar trial = Calendar.getInstance();
        trial.setTime(trialTime);

        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        String s = null;
        // Both calendars use the device's default time zone, so the year, month and day compared
        // are local ones.
        if (trial.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            s = sdf.format(trialTime).toString();
        } else if (trial.get(Calendar.MONTH) != now.get(Calendar.MONTH) || (now.get(Calendar.DAY_OF_MONTH) - trial.get(Calendar.DAY_OF_MONTH)) > 1) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            s = sdf.format(trialTime).toString();
        } else {
            if ((now.get(Calendar.DAY_OF_MONTH) - trial.get(Calendar.DAY_OF_MONTH)) == 1) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                s = "昨天 " + sdf.format(trialTime).toString();
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                s = sdf.format(trialTime).toString();
            }
        }
        return s;
    }

    /**
     * Returns the today label for a same-month date on the current day or later, the month-day
     * pattern for an earlier day or another month of this year, and the year pattern otherwise;
     * e.g. now the 15th and trialTime the 14th gives a gap of 1, which meets >= 1, so month-day is
     * shown. Both patterns end with a space.
     */
    public static String getFormatTodayTime(Date trialTime) {
        Calendar trial = Calendar.getInstance();
        trial.setTime(trialTime);

        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        String s = null;
        if (trial.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 ");
            s = sdf.format(trialTime).toString();
        } else if (trial.get(Calendar.MONTH) != now.get(Calendar.MONTH) || (now.get(Calendar.DAY_OF_MONTH) - trial.get(Calendar.DAY_OF_MONTH)) >= 1) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 ");
            s = sdf.format(trialTime).toString();
        } else {
            s = "今天";
        }
        return s;
    }

    /***
     * 把毫秒转换成若干天多少小时多少分钟
     */
    public static String changeTimeToStr(long ms) {
        String strReturn = "";
        if (ms == 0) {
            strReturn = "0秒";
            return strReturn;
        }
        // Anything up to one minute, negatives included, returns the one-minute label.
        if (ms <= 1 * 60 * 1000) {
            strReturn = "1分钟";
            return strReturn;
        }
        String dayStr = "";
        String hourStr = "";
        String minStr = "";
        if (ms >= 1 * 60 * 1000) {
            minStr = "0分钟";
            // Minutes come from the remainder within the hour and seconds are truncated; e.g.
            // 90061000 ms leaves 61000, which gives 1 minute, and with 1 hour and 1 day makes 1
            // day, 1 hour, 1 minute.
            long i = ms % (60 * 60 * 1000);

            if (i > 0) {
                minStr = i / (1 * 60 * 1000) + "分钟";
            }
        }

        if (ms >= 60 * 60 * 1000) {
            hourStr = "0小时";
            long i = ms % (60 * 60 * 1000 * 24);
            if (i > 0) {
                hourStr = i / (60 * 60 * 1000) + "小时";
            }
        }

        if (ms >= 1000 * 60 * 60 * 24) {
            dayStr = ms / (1000 * 60 * 60 * 24) + "天";
        }
        strReturn = dayStr;
        // E.g. 86460000 ms (one day and one minute) keeps the zero-hour part before the minute,
        // while exactly 86400000 ms gives the day part alone.
        if ("0小时".equals(hourStr) && !"0分钟".equals(minStr)) {//小时为0但分钟不为0时，保留"0小时"
            strReturn += hourStr;
        } else if (!"0小时".equals(hourStr)) {
            strReturn += hourStr;
        }
        if (!"0分钟".equals(minStr)) {
            strReturn += minStr;
        }
        return strReturn;
    }

    /*
  * 将毫秒时长转换为 分:秒 格式
  */
    public static String timeParse(long duration) {
        String time = "";
        long minute = duration / 60000;
        long seconds = duration % 60000;
        // Seconds round to nearest and a 60 is carried into the minute, e.g. 119600 ms gives 1
        // minute and 59.6 s, which becomes 02:00; minutes past 99 print with more digits.
        long second = Math.round((float) seconds / 1000);
        if (second == 60) {
            minute++;
            second = 0;
        }
        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";
        if (second < 10) {
            time += "0";
        }
        time += second;
        return time;
    }
    /**
     * Uses the first pattern given and ignores any others; with none, a year-to-seconds pattern is
     * used, both in the default locale.
     */
    public static SimpleDateFormat getSimpleDateFormat(String... params) {
        SimpleDateFormat format;
        if (params != null && params.length > 0) {
            String par = params[0];
            format = new SimpleDateFormat(par, Locale.getDefault());
        } else {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }
        return format;
    }
    /**
     * Formats the epoch milliseconds in the device's default time zone.
     */
    public static String milliseconds2String(final long milliseconds, String... params) {
        return getSimpleDateFormat(params).format(new Date(milliseconds));
    }
}
