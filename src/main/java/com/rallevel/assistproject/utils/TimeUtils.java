/*
 * Formats a count of seconds as a clock string, leaving out the hour field under one hour.
 */
package com.rallevel.assistproject.utils;

public class TimeUtils {

    /**
     * 秒数转成 mm:ss，一小时以上为 HH:mm:ss，例如 125 为 02:05，3725 为 01:02:05
     */
    public static String secToTime(int time) {
        if (time <= 0) {
            return "00:00";
        }
        // Hours are not wrapped at 24, so 90000 gives 25:00:00.
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        if (hour == 0) {
            return String.format("%02d:%02d", minute, second);
        }
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }
}
