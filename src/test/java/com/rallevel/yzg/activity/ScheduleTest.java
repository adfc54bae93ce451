/*
 * Drives the schedule screens end to end under Robolectric against the in-process backend. Each
 * test logs in, reaches the schedule module through the real adapters' click paths, moves the
 * calendar pager to the target month and acts on rows, dialogs and pickers by their visible text.
 * The static helpers are shared navigation steps, and each one ends in App.settle or App.follow so
 * the next step sees a settled screen. Before each test, setUp gives the shadow content resolver a
 * device calendar cursor. Assertions check both the backend's schedules table and the insert and
 * delete statements the app sent to the calendar provider.
 */
package com.rallevel.yzg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevel.assistproject.wiget.calendarview.CalendarDateView;
import com.rallevel.assistproject.wiget.calendarview.CalendarView;
import com.rallevel.yzg.App;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.AppModuleAdapter;
import com.rallevel.yzg.adapter.ContactAdapter;
import com.rallevel.yzg.bean.ApplicationBean;
import com.rallevel.yzg.bean.ApplicationListBean;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactGroupBean;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.Backend;

/** The schedule module: seed schedules of 李娜 (10002) on 2026-11-10 and 2026-11-18. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a phone tall enough that the day list shows every row
public class ScheduleTest {

    /**
     * The in-process backend, read directly to check the rows the screens wrote or removed.
     */
    private Backend backend;
    /**
     * Shadow of the app's content resolver: it serves the calendars cursor below and records every
     * insert and delete the app sends to the calendar provider.
     */
    private ShadowContentResolver deviceCalendar;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        // the device already holds the user's local calendar (id 7)
        RoboCursor calendars = new RoboCursor();
        // One _ID column and one row holding 7, so a calendars query sees exactly one local
        // calendar to write events into.
        calendars.setColumnNames(Collections.singletonList(CalendarContract.Calendars._ID));
        calendars.setResults(new Object[][]{{7L}});
        deviceCalendar = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // Only queries on Calendars.CONTENT_URI get this cursor.
        deviceCalendar.setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
    }

    /** Applications tab: the module adapter's own click path for an app with fkey "schedule". */
    static Activity openSchedule(Activity main) throws Exception {
        // A module list reduced to one module holding a single app whose fkey is "schedule", built
        // the way the adapter receives it.
        ApplicationBean app = new ApplicationBean();
        app.setFkey("schedule");
        ApplicationListBean module = new ApplicationListBean();
        module.setAppInfo(Collections.singletonList(app));
        module.setShow(true);
        AppModuleAdapter adapter = new AppModuleAdapter(main);
        adapter.setList(Collections.singletonList(module));
        // Position 0 is the only module; the FrameLayout serves only as the parent for inflation.
        View row = adapter.getView(0, null, new FrameLayout(main));
        ((GridView) row.findViewById(R.id.app_module_gridview)).performItemClick(null, 0, 0);
        // Returns the activity that the grid item click started.
        return App.follow(main);
    }

    /** "查看他人日程", then the contact list's own click path (ContactAdapter in look-at-schedule mode). */
    static Activity lookAtLiNa(Activity mySchedule) throws Exception {
        tap(mySchedule, "查看他人日程");
        Activity picker = App.follow(mySchedule);
        // The button must open the contact chooser before its adapter's click is reused.
        assertTrue(picker instanceof ChoiceContactLookScuduleAndStartChatActivity);
        // The seeded user 10002, with the fields the contact row and its click read.
        ContactBean lina = new ContactBean();
        lina.setCode("10002");
        lina.setName("李娜");
        lina.setEmpId("1002");
        lina.setSortLetters("L");
        ContactGroupBean group = new ContactGroupBean();
        group.setUserContactGroup(Collections.singletonList(lina));
        ContactAdapter adapter = new ContactAdapter(picker, Collections.singletonList(group));
        // Look-at-schedule mode makes the child click open this contact's schedule, which the next
        // line follows.
        adapter.setIsLookOtherPeopleScudule(true);
        adapter.getChildView(0, 0, true, null, new FrameLayout(picker)).findViewById(R.id.ll_contact_chid).performClick();
        return App.follow(picker);
    }

    /** Swipes the calendar to 2026-11 and taps the day. */
    static CalendarView showDay(Activity screen, int day) throws Exception {
        CalendarDateView pager = screen.findViewById(R.id.calendarDateView);
        Calendar now = Calendar.getInstance();
        // Months from now to the eleventh month of the target year, with Calendar.MONTH
        // zero-based: from month index 3 of the year before, the pager moves 1*12 + 10 - 3 = 19
        // pages forward.
        pager.setCurrentItem(pager.getCurrentItem() + (2026 - now.get(Calendar.YEAR)) * 12 + 10 - now.get(Calendar.MONTH), false);
        // Lets the pager build its page views before one is read back.
        App.settle();
        // The pager keeps its month views indexed by page, so the current page's view is the month
        // now shown.
        CalendarView month = pager.views.get(pager.getCurrentItem());
        day(month, day).performClick();
        App.settle();
        return month;
    }

    /**
     * Finds a day cell in a month grid that can start with the previous month's trailing days.
     */
    static View day(CalendarView month, int day) {
        boolean inMonth = false;
        for (int i = 0; i < month.getChildCount(); i++) {
            String text = ((TextView) month.getChildAt(i).findViewById(R.id.text)).getText().toString();
            // Turns true at the first "1", so a trailing "30" of the previous month that comes
            // before it is never taken for day 30.
            inMonth |= text.equals("1");
            if (inMonth && text.equals(String.valueOf(day))) {
                return month.getChildAt(i);
            }
        }
        // Fails the test when the grid has no such day in the shown month.
        throw new AssertionError("no day " + day);
    }

    /**
     * A day counts as marked while its bottom indicator view is visible.
     */
    static boolean marked(CalendarView month, int day) {
        return day(month, day).findViewById(R.id.viewBottom).getVisibility() == View.VISIBLE;
    }

    /**
     * All texts of the day list in view order, four per row: time or date, title, duration and
     * source.
     */
    static List<String> list(Activity schedule) {
        return App.texts(schedule.findViewById(R.id.scrollListViewScudele));
    }

    /** Opens the button bar of the first row of the day list. */
    static void openFirstRow(Activity schedule) throws Exception {
        ((ViewGroup) schedule.findViewById(R.id.scrollListViewScudele)).getChildAt(0).findViewById(R.id.imageViewIcon).performClick();
        // Settles so the row's button bar is laid out before a button on it is tapped.
        App.settle();
    }

    /** Taps the text as a finger does: the nearest clickable view holding it takes the click. */
    static void tap(View root, String text) throws Exception {
        // Depth-first search over visible views only, taking the first TextView whose text matches
        // exactly.
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + App.texts(root));
        }
        // Climbs from the label to the first clickable ancestor, since a row or button container
        // usually owns the click rather than its text.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Settles so the effects of the click are visible to the next assertion.
        App.settle();
    }

    static void tap(Activity screen, String text) throws Exception {
        // Searches the activity's own window only; dialogs are reached through App.dialogRoot
        // instead.
        tap(screen.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        // GONE and INVISIBLE subtrees are skipped, so a hidden button with the same label is never
        // chosen.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // Children are searched in order, and the first match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Drags a picker of the shown dialog up by the given number of rows (negative: down). */
    static void drag(int pickerId, int rows) {
        View picker = App.dialogRoot().findViewById(pickerId);
        // Starts at the picker's vertical centre and moves rows fifths of its height, which
        // assumes five visible rows: with a height of 500 and rows 1, the drag goes from 250 to
        // 150, one 100-pixel row up.
        float y = picker.getHeight() / 2f, to = y - rows * picker.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up all share one timestamp at x 10, so the gesture is an instant drag
        // rather than a fling.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, to, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
    }

    static void titleRight(Activity screen) throws Exception {
        // Clicks the right slot of the title bar: the "+" on the schedule screen and the save
        // button on the edit screens.
        screen.findViewById(R.id.view_right).performClick();
        App.settle();
    }

    JSONObject schedule(long id) {
        // Null once the row is deleted, which the delete assertions rely on.
        return backend.find("schedules", "id", id);
    }

    /**
     * The latest insert on the Events URI; inserts on other URIs are skipped, and the result is
     * null when no event was written.
     */
    ShadowContentResolver.InsertStatement lastCalendarEvent() {
        ShadowContentResolver.InsertStatement last = null;
        for (ShadowContentResolver.InsertStatement s : deviceCalendar.getInsertStatements()) {
            if (s.getUri().equals(CalendarContract.Events.CONTENT_URI)) {
                last = s;
            }
        }
        return last;
    }

    @Test
    public void myCalendarMarksTheDaysWithSchedulesAndListsTheChosenDay() throws Exception {
        // User 10002 owns the schedules seeded on days 10 and 18 of the target month.
        Activity main = App.login("10002", "abc12345");
        Activity schedule = openSchedule(main);
        assertTrue(schedule instanceof ScuduleActivity);
        // The first visit shows the hint bar.
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.LLTip).getVisibility());

        CalendarView month = showDay(schedule, 18);

        // Days 10 and 18 carry schedules, while day 11 has none and stays unmarked.
        assertTrue(marked(month, 10) && marked(month, 18));
        assertFalse(marked(month, 11));
        // The header shows the chosen date together with its lunar date.
        assertTrue(App.texts(schedule).containsAll(java.util.Arrays.asList("2026/11/18", "十月初十")));
        assertEquals(java.util.Arrays.asList("11/18", "体检", "23小时59分钟", "个人创建", "14:00", "季度销售总结会", "2小时", "他人代建"),
                list(schedule));
        // the hint shows on the first visit only
        assertEquals(View.GONE, openSchedule(main).findViewById(R.id.LLTip).getVisibility());
    }

    @Test
    public void aRowIsMarkedDoneUndoneAndDeletedFromTheDayList() throws Exception {
        Activity schedule = openSchedule(App.login("10002", "abc12345"));
        // Day 10 holds schedule 1 as its only row.
        CalendarView month = showDay(schedule, 10);
        openFirstRow(schedule);

        tap(schedule, "标记已完成");
        // Marking done writes isOver 1 on schedule 1 in the backend.
        assertEquals(1, schedule(1).getIntValue("isOver"));
        tap(schedule, "取消已完成");
        assertEquals(0, schedule(1).getIntValue("isOver"));
        // Undoing puts the event back into the device calendar under the schedule's title.
        assertEquals("客户签约", lastCalendarEvent().getContentValues().getAsString(CalendarContract.Events.TITLE));

        tap(schedule, "删除");
        // Deleting first asks for confirmation in a dialog.
        assertTrue(App.dialogTexts().contains("是否确认删除日程？"));
        tap(App.dialogRoot(), "确定");
        assertNull(schedule(1));
        assertEquals("删除日程成功！", ShadowToast.getTextOfLatestToast());
        // After deletion the day list is empty and day 10 loses its mark.
        assertTrue(list(schedule).isEmpty());
        assertFalse(marked(month, 10));
        assertEquals(2, deviceCalendar.getDeleteStatements().size()); // when marked done, and now
    }

    @Test
    public void aNewScheduleFromTheMessageTabPlusIsStoredAndPutIntoTheDeviceCalendar() throws Exception {
        Activity main = App.login("10002", "abc12345");
        titleRight(main);
        // The title "+" opens a popup window; the create entry is tapped inside its content view.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "新建日程");
        Activity create = App.follow(main);

        App.type(create, R.id.editTextSuduleTitle, "拜访客户");
        tap(create, "重要程度");
        // Importance picker moved one row from its default.
        drag(R.id.pickerViewList, 1);
        tap(App.dialogRoot(), "完成");
        tap(create, "提醒");
        // Reminder picker moved three rows, which the assertions below expect to be 15 minutes
        // ahead.
        drag(R.id.pickerViewList, 3);
        tap(App.dialogRoot(), "完成");
        tap(create, "结束时间");
        // Picks a quick end time of two hours after the start.
        tap(App.dialogRoot(), "2小时");
        tap(create, "地点");
        Activity address = App.follow(create);
        tap(address, "删除"); // the first common address
        // The deleted common address is removed from the backend at once.
        assertNull(backend.find("commAddress", "id", "a1"));
        tap(address, "上海市静安区南京西路1266号");
        // Hands the chosen address back to the create screen as a result for request code 8686.
        App.returnResult(address, create, 8686);
        assertTrue(App.texts(create).containsAll(java.util.Arrays.asList("重要不紧急", "提前15分钟", "2小时后", "上海市静安区南京西路1266号")));
        // Saves the new schedule.
        titleRight(create);

        assertTrue(App.dialogTexts().contains("日程创建成功！"));
        // The seed holds ids 1 to 4, so the new row gets id 5.
        JSONObject row = schedule(5);
        // The start defaults to 09:00 today, so two hours later the end is 11:00 on today's date,
        // formatted the same way the screen writes it.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertEquals("拜访客户", row.getString("title"));
        assertEquals("u1002", row.getString("userId"));
        assertEquals("B", row.getString("importance"));
        // 15 minutes stored as milliseconds: 15 * 60 * 1000 = 900000.
        assertEquals(900000L, row.getLongValue("remindBefor"));
        assertEquals(today + " 11:00:00", row.getString("endTime"));
        assertEquals("上海市静安区南京西路1266号", row.getString("address"));
        assertEquals("1", row.getString("relSource"));
        // The device calendar event carries a UID built from the schedule id, here 5.
        assertEquals("yzg_scudule_5", lastCalendarEvent().getContentValues().getAsString(CalendarContract.Events.UID_2445));
        tap(App.dialogRoot(), "确定");
        // Confirming the success dialog closes the create screen.
        assertTrue(create.isFinishing());
    }

    @Test
    public void anEmptyTitleAndAnEndBeforeTheBeginAreRefused() throws Exception {
        Activity schedule = openSchedule(App.login("10002", "abc12345"));
        // The schedule screen's title right is "+", which opens the create screen.
        titleRight(schedule); // "+"
        Activity create = App.follow(schedule);
        // Saving with an empty title is refused before any other check.
        titleRight(create);
        assertTrue(App.dialogTexts().contains("请输入标题！"));

        App.type(create, R.id.editTextSuduleTitle, "晨会");
        tap(create, "重要程度");
        tap(App.dialogRoot(), "完成");
        tap(create, "结束时间");
        tap(App.dialogRoot(), "自定义");
        // The custom end picker starts at 09:00, the same as the start, and one row down makes the
        // end 08:00, earlier than the start.
        drag(R.id.pickerViewHour, -1); // 09:00 → 08:00
        tap(App.dialogRoot(), "完成");
        titleRight(create);

        assertTrue(App.dialogTexts().contains("日程结束时间必须晚于开始时间！"));
        // Neither refused save added a row, so the table still holds the four seeded schedules.
        assertEquals(4, backend.table("schedules").size());
    }

    @Test
    public void someoneElsesPublicSchedulesShowAndTheirCreatorWithdrawsEditsAndAddsOne() throws Exception {
        // User 10001 looks at the schedule of user 10002.
        Activity other = lookAtLiNa(openSchedule(App.login("10001", "abc12345")));
        assertTrue(App.texts(other).containsAll(java.util.Arrays.asList("李娜的日程", "代建")));
        showDay(other, 18);
        // Only the public schedule of day 18 is listed; the private one on the same day is left
        // out.
        assertEquals(java.util.Arrays.asList("14:00", "季度销售总结会", "2小时", "他人代建"), list(other)); // not her secret one

        openFirstRow(other);
        tap(other, "撤回并编辑");
        tap(App.dialogRoot(), "确定");
        // Withdrawing for edit opens the edit screen once confirmed.
        Activity edit = App.follow(other);
        assertTrue(App.texts(edit).contains("重新编辑"));
        App.type(edit, R.id.editTextSuduleTitle, "季度销售总结会（改到周五）");
        titleRight(edit);
        tap(App.dialogRoot(), "确定");
        assertEquals("季度销售总结会（改到周五）", schedule(2).getString("title"));
        // Resuming makes the other person's day list reload and show the new title.
        App.resume(other);
        assertTrue(list(other).contains("季度销售总结会（改到周五）"));

        titleRight(other); // "代建"
        Activity create = App.follow(other);
        assertTrue(App.texts(create).contains("代建日程"));
        App.type(create, R.id.editTextSuduleTitle, "陪同客户看房");
        tap(create, "重要程度");
        tap(App.dialogRoot(), "完成");
        titleRight(create);
        // A schedule created on someone else's behalf belongs to that person (u1002), has source
        // "4" and records 10001 as its creator; its begin is the chosen day at 09:00.
        JSONObject row = schedule(5);
        assertEquals("u1002", row.getString("userId"));
        assertEquals("4", row.getString("relSource"));
        assertEquals("10001", row.getString("createUserName"));
        assertEquals("2026-11-18 09:00:00", row.getString("beginTime"));
    }

    @Test
    public void withdrawingSomeoneElsesScheduleIsRefusedToWhoDidNotCreateIt() throws Exception {
        // User 10003 did not create schedule 2, so the withdraw is refused.
        Activity other = lookAtLiNa(openSchedule(App.login("10003", "abc12345")));
        showDay(other, 18);
        openFirstRow(other);
        tap(other, "撤回并删除");
        tap(App.dialogRoot(), "确定");

        assertTrue(App.dialogTexts().contains("删除日程失败！"));
        // The refused withdraw leaves the schedule's status at "1".
        assertEquals("1", schedule(2).getString("status"));
    }

    @Test
    public void theDetailsMarkDoneEditAndDelete() throws Exception {
        Activity schedule = openSchedule(App.login("10002", "abc12345"));
        showDay(schedule, 10);
        // Tapping the 09:00 row of day 10 opens schedule 1's details.
        tap(schedule, "09:00");
        Activity details = App.follow(schedule);
        // The details show the creator line, the time range with its 1 hour 30 minutes duration,
        // importance, visibility, reminder and note.
        assertTrue(App.texts(details).containsAll(java.util.Arrays.asList("编辑", "李娜(10002) 于 2026-11-01 08:30 创建", "客户签约",
                "2026年11月10日 09:00-10:30 ,1小时30分钟", "上海市浦东新区世纪大道100号", "重要且紧急", "公开", "提前15分钟", "带合同原件")));

        tap(details, "标记已完成");
        assertEquals(1, schedule(1).getIntValue("isOver"));
        assertFalse(App.texts(details).contains("编辑")); // a done schedule is not edited
        tap(details, "取消已完成");
        assertEquals(0, schedule(1).getIntValue("isOver"));

        titleRight(details);
        Activity edit = App.follow(details);
        App.type(edit, R.id.editTextSuduleTitle, "客户签约（补充材料）");
        titleRight(edit);
        assertTrue(App.dialogTexts().contains("日程修改成功！"));
        tap(App.dialogRoot(), "确定");
        // Resuming reloads the details so the edited title appears.
        App.resume(details);
        assertTrue(App.texts(details).contains("客户签约（补充材料）"));

        tap(details, "删除");
        tap(App.dialogRoot(), "确定");
        // Deleting from the details removes the backend row and then shows a success dialog.
        assertNull(schedule(1));
        assertTrue(App.dialogTexts().contains("删除日程成功！"));
    }

    @Test
    public void aScheduleNotificationOpensItsDetails() throws Exception {
        Activity main = App.login("10002", "abc12345");
        // A push payload of message type 4 that carries schedule id 3.
        XGPushManager.pushNotification(main, "日程提醒", "体检", "{\"msgType\":\"4\",\"id\":\"3\"}");
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fires the content intent of the first posted notification, as a tap on it would.
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();

        Activity details = App.follow(main);
        assertTrue(details instanceof ScuduleDetailsActivity);
        // Schedule 3 is an all-day private schedule.
        assertTrue(App.texts(details).containsAll(java.util.Arrays.asList("体检", "2026年11月18日 ,全天", "不公开")));
    }
}
