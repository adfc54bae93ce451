/*
 * Converts schedule fields into the Chinese text shown to users: lunar day and month numbers,
 * importance codes, reminder offsets and creation source. Importance and reminder conversions work
 * both ways. Importance uses parallel arrays sharing one index, and reminders format each known
 * value and compare the text.
 */
package com.rallevel.assistproject.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 日程相关的文字：农历日期、重要性、提醒时间、日程来源
 */
public class StringUtils {

    private static final String[] LUNAR_NUM = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] LUNAR_MONTH = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};

    /** 重要性代码A-D与文字 */
    private static final String[] IMPORTANCE_CODE = {"A", "B", "C", "D"};
    /**
     * Must keep the same length and order as IMPORTANCE_CODE, since both lookups share one index;
     * an unknown code or text gives an empty string.
     */
    private static final String[] IMPORTANCE_DESC = {"重要且紧急", "重要不紧急", "紧急不重要", "不重要不紧急"};

    /** 提醒时间（提前的毫秒数，-1为不提醒）与文字 */
    private static final long[] REMIND_TIME = {-1, 0, 5 * 60 * 1000, 15 * 60 * 1000, 30 * 60 * 1000, 60 * 60 * 1000, 24 * 60 * 60 * 1000};

    /** 农历日：1为初一，20为二十，21为廿一 */
    public static String getDayDesc(int day) {
        if (day < 1 || day > 30) {
            return "";
        }
        // Traces: 3 gives 初三, 10 gives 初十, 15 gives 十五, 30 gives 三十, and 0 or 31 have already
        // returned an empty string.
        if (day <= 10) {
            return "初" + LUNAR_NUM[day - 1];
        }
        if (day == 20 || day == 30) {
            return LUNAR_NUM[day / 10 - 1] + "十";
        }
        // Days 11 to 19 get the prefix 十 and 21 to 29 get 廿, with the unit digit from day % 10; 20
        // and 30 were handled above because their unit digit is zero.
        return (day < 20 ? "十" : "廿") + LUNAR_NUM[day % 10 - 1];
    }

    /** 农历月：1为正月，11为冬月，12为腊月 */
    public static String getMonthDesc(int month) {
        if (month < 1 || month > 12) {
            return "";
        }
        return LUNAR_MONTH[month - 1] + "月";
    }

    public static String getDescByImportance(String importance) {
        int i = Arrays.asList(IMPORTANCE_CODE).indexOf(importance);
        return i < 0 ? "" : IMPORTANCE_DESC[i];
    }

    public static String getImportanceByDesc(String desc) {
        int i = Arrays.asList(IMPORTANCE_DESC).indexOf(desc);
        return i < 0 ? "" : IMPORTANCE_CODE[i];
    }

    public static List<String> getScuduleImportanceDesc() {
        return new ArrayList<String>(Arrays.asList(IMPORTANCE_DESC));
    }

    /**
     * 提醒时间的文字：-1为不提醒，0为准点提醒，其余为"提前"加时长，例如 3600000 为 提前1小时
     */
    public static String getRemindTimeDes(long remindTime) {
        if (remindTime < 0) {
            return "不提醒";
        }
        if (remindTime == 0) {
            return "准点提醒";
        }
        return "提前" + DatePatternUtils.changeTimeToStr(remindTime);
    }

    /** 文字转回提醒的毫秒数，无法识别的为-1（不提醒） */
    public static long getRemindTimeByDesc(String desc) {
        // Only the values in REMIND_TIME can be mapped back, and the match relies on
        // getRemindTimeDes, and so DatePatternUtils.changeTimeToStr, producing the same text as
        // when the list was built.
        for (long time : REMIND_TIME) {
            if (getRemindTimeDes(time).equals(desc)) {
                return time;
            }
        }
        return -1;
    }

    public static List<String> getRemindTimeList() {
        List<String> list = new ArrayList<String>();
        for (long time : REMIND_TIME) {
            list.add(getRemindTimeDes(time));
        }
        return list;
    }

    /**
     * 日程来源：1本人创建，2业务系统推送，4他人代建
     */
    public static String getScuduleResourceFrom(String relSource) {
        if ("1".equals(relSource)) {
            return "个人创建";
        } else if ("2".equals(relSource)) {
            return "系统推送";
        } else if ("4".equals(relSource)) {
            return "他人代建";
        }
        return "";
    }

    /**
     * 日程详情的来源说明，例如 "张三(10001) 于 2018-03-05 09:30 创建"
     */
    public static String getScuduleResourceFromDesc(Object relSource, Object creationDate, Object userName, Object code,
                                                    Object createTrueName, Object createUserName) {
        String date = String.valueOf(creationDate);
        // Ten or more digits are read as epoch milliseconds and formatted. A null creationDate
        // becomes "null" here, fails the match and is then blanked. Any other text is shown as is.
        if (date.matches("\\d{10,}")) {
            date = DatePatternUtils.milliseconds2String(Long.parseLong(date), "yyyy-MM-dd HH:mm");
        } else if (creationDate == null) {
            date = "";
        }
        String source = String.valueOf(relSource);
        if ("2".equals(source)) {
            return "系统推送 于 " + date;
        } else if ("4".equals(source)) {
            return createTrueName + "(" + createUserName + ") 于 " + date + " 代建";
        }
        return userName + "(" + code + ") 于 " + date + " 创建";
    }
}
