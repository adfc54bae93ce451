/*
 * Static date helpers for the pickers: the current year, today's date as text, and splitting a
 * dash-separated date into integers.
 */
package com.rallevel.yzg.dailog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择用到的日期工具
 */
public class DateUtil {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 今天，格式 yyyy-MM-dd
     */
    public static String getToday() {
        // A new formatter is built on every call, using the default locale and the default time
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * "2017-12-15" -> [2017, 12, 15]
     */
    public static List<Integer> getDateForString(String date) {
        List<Integer> list = new ArrayList<>();
        // Each part is trimmed and parsed, so leading zeros drop ("05" becomes 5). A non-numeric
        // part throws NumberFormatException, and a null string throws NullPointerException.
        for (String part : date.split("-")) {
            list.add(Integer.parseInt(part.trim()));
        }
        return list;
    }
}
