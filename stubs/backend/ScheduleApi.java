// Part of the backend stand-in (see Backend): schedules and common addresses.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Table "schedules": one row per schedule, times as "yyyy-MM-dd HH:mm:ss" (sent to the app as ms).
 * userId is the owner, createUserName the creator's code; relSource 1 own, 2 system, 4 made by
 * someone else; status "1" active, "2" withdrawn by its creator for editing; isSecret 1 hides it
 * from others. Table "commAddress": the addresses each user has used.
 */
class ScheduleApi {

    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static long time(String s) {
        try {
            return new SimpleDateFormat(TIME, Locale.CHINA).parse(s).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** The employee an id names: the app sends the login userId for oneself, the empId from contacts. */
    static JSONObject employee(Backend b, String id) {
        JSONObject u = b.find("users", "userId", id);
        return u != null ? u : b.find("users", "empId", id);
    }

    /** The viewer owns or created the schedule. */
    static boolean mine(JSONObject row, JSONObject viewer) {
        return viewer.getString("userId").equals(row.getString("userId"))
                || viewer.getString("code").equals(row.getString("createUserName"));
    }

    /** Shown in lists and on the calendar: not withdrawn, and public unless it is the viewer's. */
    static boolean listed(JSONObject row, JSONObject viewer) {
        return !"2".equals(row.getString("status")) && (mine(row, viewer) || row.getIntValue("isSecret") != 1);
    }

    /** The owner's listed schedules touching [from, to], by begin time. */
    static List<JSONObject> between(Backend b, JSONObject owner, JSONObject viewer, long from, long to) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : b.table("schedules")) {
            JSONObject row = (JSONObject) o;
            if (owner.getString("userId").equals(row.getString("userId")) && listed(row, viewer)
                    && time(row.getString("beginTime")) <= to && time(row.getString("endTime")) >= from) {
                out.add(row);
            }
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) {
                return Long.compare(time(x.getString("beginTime")), time(y.getString("beginTime")));
            }
        });
        return out;
    }

    /** A schedule as ScuduleBean reads it. */
    static JSONObject bean(JSONObject row) {
        JSONObject o = row.clone();
        for (String k : new String[]{"beginTime", "endTime", "creationDate"}) {
            o.put(k, time(row.getString(k)));
        }
        return o;
    }

    static void register(final Backend b) {
        b.route("/api/schedule/querySchedules", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject owner = employee(b, r.str("userId"));
                if (r.user == null || owner == null) {
                    return Backend.error("用户不存在");
                }
                long from = time(r.str("scheduleDate") + " 00:00:00");
                JSONArray list = new JSONArray();
                for (JSONObject row : between(b, owner, r.user, from, from + 86399999L)) {
                    list.add(bean(row));
                }
                return Backend.ok(list);
            }
        });
        b.route("/api/schedule/getAMonthSchedule", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject owner = employee(b, r.str("userId"));
                if (r.user == null || owner == null) {
                    return Backend.error("用户不存在");
                }
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(time(r.str("scheduleDate") + " 00:00:00"));
                c.set(Calendar.DAY_OF_MONTH, 1);
                int month = c.get(Calendar.MONTH);
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                JSONArray days = new JSONArray();
                while (c.get(Calendar.MONTH) == month) {
                    long from = c.getTimeInMillis();
                    JSONObject d = new JSONObject(true);
                    d.put("date", f.format(c.getTime()));
                    d.put("flag", between(b, owner, r.user, from, from + 86399999L).isEmpty() ? "0" : "1");
                    days.add(d);
                    c.add(Calendar.DAY_OF_MONTH, 1);
                }
                return Backend.ok(days);
            }
        });
        b.route("/api/schedule/getScheduleDetail", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject row = b.find("schedules", "id", r.str("scheduleId"));
                if (row == null || r.user == null || !mine(row, r.user) && !listed(row, r.user)) {
                    return Backend.error("日程不存在");
                }
                return Backend.ok(bean(row));
            }
        });
        b.route("/api/schedule/saveOrUpdSchedule", new Backend.Api() {
            public Object answer(Backend.Request r) {
                String title = r.str("title");
                if (r.user == null) {
                    return Backend.error("用户不存在");
                }
                if (title == null || title.trim().length() == 0) {
                    return Backend.error("日程标题不能为空");
                }
                long begin = time(r.str("beginTime")), end = time(r.str("endTime"));
                if (begin < 0 || end < begin) {
                    return Backend.error("日程结束时间必须晚于开始时间");
                }
                JSONObject row;
                if (r.str("id") != null) {
                    row = b.find("schedules", "id", r.str("id"));
                    if (row == null || !mine(row, r.user)) {
                        return Backend.error("日程不存在");
                    }
                } else {
                    JSONObject owner = employee(b, r.str("userId"));
                    if (owner == null) {
                        return Backend.error("用户不存在");
                    }
                    long id = 0;
                    for (Object o : b.table("schedules")) {
                        id = Math.max(id, ((JSONObject) o).getLongValue("id"));
                    }
                    row = new JSONObject(true);
                    row.put("id", id + 1);
                    row.put("userId", owner.get("userId"));
                    row.put("userName", owner.get("name"));
                    row.put("code", owner.get("code"));
                    row.put("createUserName", r.user.get("code"));
                    row.put("createTrueName", r.user.get("name"));
                    row.put("creationDate", new SimpleDateFormat(TIME, Locale.CHINA).format(new Date()));
                    row.put("relSource", r.str("relSource") == null ? "1" : r.str("relSource"));
                    row.put("relLink", "");
                    row.put("isOver", 0);
                    b.table("schedules").add(row);
                }
                for (String k : new String[]{"title", "beginTime", "endTime", "address", "importance", "remark", "isAllDay"}) {
                    row.put(k, r.str(k));
                }
                row.put("isSecret", r.num("isSecret", 0));
                row.put("remindBefor", r.params.getLongValue("remindBefor"));
                row.put("status", "1");
                String address = r.str("address");
                if (address != null && address.length() > 0 && !hasAddress(b, r.user, address)) {
                    JSONObject a = new JSONObject(true);
                    a.put("id", "a" + System.nanoTime());
                    a.put("userId", r.user.get("userId"));
                    a.put("address", address);
                    b.table("commAddress").add(a);
                }
                JSONObject data = new JSONObject();
                data.put("id", row.get("id"));
                return Backend.ok(data);
            }
        });
        b.route("/api/schedule/delSchedule", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject row = b.find("schedules", "id", r.str("scheduleId"));
                String operator = r.str("operator");
                // without operator the owner deletes; 1 / 2 the creator withdraws (and deletes / to edit)
                if (row == null || r.user == null || !(operator == null
                        ? r.user.getString("userId").equals(row.getString("userId"))
                        : r.user.getString("code").equals(row.getString("createUserName")))) {
                    return Backend.error("无权删除该日程");
                }
                if ("2".equals(operator)) {
                    row.put("status", "2");
                } else {
                    b.table("schedules").remove(row);
                }
                return Backend.ok(null);
            }
        });
        b.route("/api/schedule/markFinish", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject row = b.find("schedules", "id", r.str("scheduleId"));
                if (row == null || r.user == null || !r.user.getString("userId").equals(row.getString("userId"))) {
                    return Backend.error("无权修改该日程");
                }
                row.put("isOver", r.num("isOver", 0));
                return Backend.ok(null);
            }
        });
        b.route("/api/schedule/queryCommAddress", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONArray list = new JSONArray();
                for (Object o : b.table("commAddress")) {
                    JSONObject a = (JSONObject) o;
                    if (a.getString("userId").equals(r.str("userId"))) {
                        JSONObject item = new JSONObject(true);
                        item.put("id", a.get("id"));
                        item.put("address", a.get("address"));
                        list.add(item);
                    }
                }
                return Backend.ok(list);
            }
        });
        b.route("/api/schedule/delCommAddress", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject a = b.find("commAddress", "id", r.str("addressId"));
                if (a == null || r.user == null || !a.getString("userId").equals(r.user.getString("userId"))) {
                    return Backend.error("地址不存在");
                }
                b.table("commAddress").remove(a);
                return Backend.ok(null);
            }
        });
    }

    static boolean hasAddress(Backend b, JSONObject user, String address) {
        for (Object o : b.table("commAddress")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("userId").equals(user.getString("userId")) && address.equals(a.getString("address"))) {
                return true;
            }
        }
        return false;
    }
}
