/*
 * Writes schedule entries into the system calendar and removes them again. addCalendarEvent finds
 * or creates a local calendar whose account name is the user id. It then inserts the event with
 * the schedule id stored in its UID as a prefixed string, and adds an alert reminder when asked.
 * deleteCalendarEvent finds events by that same title and prefixed UID. Every provider call is
 * wrapped, so a missing permission or a provider failure is logged and ignored.
 */
package com.rallevel.yzg.utils;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.rallevel.assistproject.utils.LogUtils;

import java.util.TimeZone;

/**
 * 把日程同步到系统日历：写在以用户 id 命名的本地日历里，带提醒；
 * 日程 id 存在事件的 UID 里，删除时按 标题 + 日程 id 找到事件。
 * 没有日历权限或没有日历应用时什么也不做
 */
public class AddScuduleToSystemUtil {
    /**
     * Add and delete must build the same string: id "42" becomes "yzg_scudule_42".
     */
    private static final String UID_PREFIX = "yzg_scudule_";

    /**
     * @param remindBefor 提前多少毫秒提醒，小于 0 不提醒
     */
    public static void addCalendarEvent(String userId, Context context, String title, String id, String remark,
                                        long beginTime, long endTime, long remindBefor) {
        try {
            ContentResolver resolver = context.getContentResolver();
            // A negative id means no calendar could be found or created, so nothing is written.
            long calendarId = getCalendarId(resolver, userId);
            if (calendarId < 0) {
                return;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, remark);
            event.put(CalendarContract.Events.DTSTART, beginTime);
            event.put(CalendarContract.Events.DTEND, endTime);
            // Begin and end are epoch milliseconds, and the device's default time zone is stored
            // with the event.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            event.put(CalendarContract.Events.UID_2445, UID_PREFIX + id);
            // The alarm flag must agree with whether a reminder row is added below.
            event.put(CalendarContract.Events.HAS_ALARM, remindBefor >= 0 ? 1 : 0);
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            // The reminder needs the new event's row id, so it is skipped when the insert returned
            // nothing or no reminder was asked for.
            if (eventUri == null || remindBefor < 0) {
                return;
            }
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
            // Integer division turns milliseconds into whole minutes: 1,800,000 gives 30, 90,000
            // gives 1, and anything under 60,000 gives 0, which means an alert at the start time.
            reminder.put(CalendarContract.Reminders.MINUTES, remindBefor / 60000);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        } catch (RuntimeException e) {
            LogUtils.d("AddScuduleToSystemUtil", "addCalendarEvent failed: " + e);
        }
    }

    public static void deleteCalendarEvent(Context context, String title, String id) {
        try {
            // Both title and UID must match, so a renamed event is not found; every event with
            // that pair is removed.
            context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.TITLE + "=? AND " + CalendarContract.Events.UID_2445 + "=?",
                    new String[]{title, UID_PREFIX + id});
        } catch (RuntimeException e) {
            LogUtils.d("AddScuduleToSystemUtil", "deleteCalendarEvent failed: " + e);
        }
    }

    /**
     * 找到用户的本地日历，没有就建一个；失败返回 -1
     */
    private static long getCalendarId(ContentResolver resolver, String userId) {
        // Looks for a calendar of the local account type named after the user and reuses the first
        // match, so each user gets a separate calendar.
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                new String[]{userId, CalendarContract.ACCOUNT_TYPE_LOCAL}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        // With no match, a new local calendar is created with owner access so events can be
        // written into it.
        Account account = new Account(userId, CalendarContract.ACCOUNT_TYPE_LOCAL);
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, account.name);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, account.type);
        values.put(CalendarContract.Calendars.NAME, "日程");
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "日程");
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, account.name);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // The provider lets only a sync adapter create calendar rows, so the URI claims that role
        // and names the account it acts for.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, account.name)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, account.type).build();
        Uri created = resolver.insert(uri, values);
        return created == null ? -1 : ContentUris.parseId(created);
    }
}
