// Part of the backend stand-in (see Backend): the message tab: subscriptions, services, system notices, to-dos, the
// anniversary card, and two the tab shares with the web and chat screens: the web ticket and a chat partner's name.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MessageApi {

    /** A page of the lists. */
    private static final int PAGE = 10;

    static void register(final Backend b) {
        // the message tab: every subscription with the user's state, plus the to-do and subscription-folder rows
        b.route("/api/appSubscription/queryAllSubList", new Backend.Api() {
            public Object answer(Backend.Request r) {
                String code = r.user.getString("code");
                JSONArray list = subscriptions(b, code, -1);
                List<JSONObject> todos = todos(b, code, 1, r);
                JSONObject todo = entry(-2, "待办");
                for (JSONObject t : todos) {
                    if (t.getIntValue("isRead") == 0) {
                        todo.put("unReadCount", todo.getIntValue("unReadCount") + 1);
                    }
                }
                if (!todos.isEmpty()) {
                    todo.put("lastMsgInfo", todos.get(0).getString("title"));
                    todo.put("lastMsgTime", todos.get(0).getLong("creationDate"));
                }
                JSONObject folder = entry(-5, "订阅号");
                for (Object o : list) {
                    JSONObject s = (JSONObject) o;
                    if (s.getIntValue("subType") == 1 && s.getIntValue("isSub") == 1) {
                        folder.put("unReadCount", folder.getIntValue("unReadCount") + s.getIntValue("unReadCount"));
                        if (s.getLongValue("lastMsgTime") > folder.getLongValue("lastMsgTime")) {
                            folder.put("lastMsgInfo", s.getString("lastMsgInfo"));
                            folder.put("lastMsgTime", s.getLong("lastMsgTime"));
                        }
                    }
                }
                list.add(todo);
                list.add(folder);
                return Backend.ok(list);
            }
        });
        b.route("/api/appSubscription/querySelfSubList", new Backend.Api() {
            public Object answer(Backend.Request r) {
                return Backend.ok(subscriptions(b, r.user.getString("code"), 1));
            }
        });
        b.route("/api/appSubscription/queryVisibleSubscription", new Backend.Api() {
            public Object answer(Backend.Request r) {
                return Backend.ok(subscriptions(b, r.user.getString("code"), -1));
            }
        });
        // operater is the current state: 0 subscribes, 1 cancels
        b.route("/api/appSubscription/updateSubscriptionStatus", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject sub = b.find("subscriptions", "serviceId", r.str("serviceId"));
                if (sub == null || sub.getIntValue("subType") == 0) {
                    return Backend.error("该订阅号不能变更订阅");
                }
                String code = r.user.getString("code");
                JSONObject row = subscriber(b, code, sub.getLongValue("serviceId"));
                if (r.num("operater", 0) == 0 && row == null) {
                    row = new JSONObject(true);
                    row.put("code", code);
                    row.put("serviceId", sub.getLongValue("serviceId"));
                    b.table("subscribers").add(row);
                } else if (r.num("operater", 0) == 1) {
                    b.table("subscribers").remove(row);
                }
                return Backend.ok(null);
            }
        });
        // one subscription's messages, oldest first; reading them marks them read
        b.route("/api/appSubscription/querySubscriptionMsgList", new Backend.Api() {
            public Object answer(Backend.Request r) {
                String code = r.user.getString("code");
                List<JSONObject> page = messages(b, code, r.str("serviceId"), r.str("lastDate"));
                for (JSONObject m : page) {
                    read(b, code, "sub", m.getLongValue("msgId"));
                }
                Collections.reverse(page);
                return Backend.ok(page);
            }
        });
        // a service's messages, newest first, with the user's read state
        b.route("/api/appSubscription/queryAppMsgList", new Backend.Api() {
            public Object answer(Backend.Request r) {
                List<JSONObject> page = messages(b, r.user.getString("code"), r.str("serviceId"), r.str("lastDate"));
                for (JSONObject m : page) {
                    String link = m.getString("linkUrl");
                    if (link != null && link.startsWith("/")) {
                        m.put("linkUrl", "http://" + r.headers.get("host") + link);
                    }
                }
                return Backend.ok(page);
            }
        });
        b.route("/api/appSubscription/markMsgRead", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject user = b.find("users", "userId", r.str("userId"));
                if (user == null || b.find("subMessages", "msgId", r.str("msgId")) == null) {
                    return Backend.error("消息不存在");
                }
                read(b, user.getString("code"), "sub", Long.parseLong(r.str("msgId")));
                return Backend.ok(null);
            }
        });
        b.route("/api/sysMsg/querySysMsgInfo", new Backend.Api() {
            public Object answer(Backend.Request r) {
                List<JSONObject> all = sysMessages(b, r.user.getString("code"), "", "");
                JSONObject info = new JSONObject(true);
                int unread = 0;
                for (JSONObject m : all) {
                    unread += m.getIntValue("isRead") == 0 ? 1 : 0;
                }
                info.put("unReadCount", unread);
                if (!all.isEmpty()) {
                    info.put("lastMsgInfo", all.get(0).getString("title"));
                    info.put("lastMsgTime", all.get(0).getLong("creationDate"));
                }
                return Backend.ok(info);
            }
        });
        // newTime: only newer ones; lastTime: the page before it. Sent oldest first and marked read.
        b.route("/api/sysMsg/querySysMsgList", new Backend.Api() {
            public Object answer(Backend.Request r) {
                String code = r.user.getString("code");
                List<JSONObject> all = sysMessages(b, code, r.str("newTime"), r.str("lastTime"));
                List<JSONObject> page = new ArrayList<JSONObject>(all.subList(0, Math.min(PAGE, all.size())));
                for (JSONObject m : page) {
                    read(b, code, "sys", m.getLongValue("id"));
                }
                Collections.reverse(page);
                return Backend.ok(page);
            }
        });
        // status 1 to do, 2 done; key searches them
        b.route("/api/todoMsg/queryTodoMsgList", new Backend.Api() {
            public Object answer(Backend.Request r) {
                List<JSONObject> all = todos(b, r.user.getString("code"), r.num("status", 1), r);
                return Backend.ok(all.subList(0, Math.min(PAGE, all.size())));
            }
        });
        b.route("/api/todoMsg/readMsg", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject todo = b.find("todos", "id", r.str("msgId"));
                if (todo == null || !todo.getString("code").equals(r.user.getString("code"))) {
                    return Backend.error("待办不存在");
                }
                todo.put("isRead", 1);
                return Backend.ok(null);
            }
        });
        b.route("/api/oa/queryTotalPCTodo", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject total = new JSONObject();
                total.put("total", oaTodos(b, r.user.getString("code")).size());
                return Backend.ok(total);
            }
        });
        b.route("/api/oa/queryAllPCTodo", new Backend.Api() {
            public Object answer(Backend.Request r) {
                List<JSONObject> all = oaTodos(b, r.user.getString("code"));
                int size = r.num("pageSize", PAGE);
                int from = Math.min(all.size(), (r.num("page", 1) - 1) * size);
                return Backend.ok(all.subList(from, Math.min(all.size(), from + size)));
            }
        });
        b.route("/api/appSubscription/yzgYearZdIn", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject bill = b.db.getJSONObject("celebration").clone();
                bill.put("urlCelebration", "http://" + r.headers.get("host") + bill.getString("urlCelebration"));
                return Backend.ok(bill);
            }
        });
    }

    private static JSONObject entry(long serviceId, String name) {
        JSONObject e = new JSONObject(true);
        e.put("serviceId", serviceId);
        e.put("name", name);
        e.put("subType", 0);
        e.put("isSub", 1);
        e.put("unReadCount", 0);
        e.put("lastMsgTime", 0);
        return e;
    }

    /** The subscriptions (of one subType, or all for -1) with isSub, the last message and the unread count. */
    private static JSONArray subscriptions(Backend b, String code, int subType) {
        JSONArray list = new JSONArray();
        for (Object o : b.table("subscriptions")) {
            JSONObject s = ((JSONObject) o).clone();
            if (subType >= 0 && s.getIntValue("subType") != subType) {
                continue;
            }
            boolean sub = s.getIntValue("subType") == 0 || subscriber(b, code, s.getLongValue("serviceId")) != null;
            s.put("isSub", sub ? 1 : 0);
            List<JSONObject> msgs = messages(b, code, s.getString("serviceId"), "");
            int unread = 0;
            for (JSONObject m : msgs) {
                unread += m.getIntValue("isRead") == 0 ? 1 : 0;
            }
            s.put("unReadCount", sub ? unread : 0);
            if (!msgs.isEmpty()) {
                s.put("lastMsgInfo", msgs.get(0).getString("title"));
                s.put("lastMsgTime", msgs.get(0).getLong("publishTime"));
            }
            list.add(s);
        }
        return list;
    }

    private static JSONObject subscriber(Backend b, String code, long serviceId) {
        for (Object o : b.table("subscribers")) {
            JSONObject row = (JSONObject) o;
            if (code.equals(row.getString("code")) && row.getLongValue("serviceId") == serviceId) {
                return row;
            }
        }
        return null;
    }

    private static boolean isRead(Backend b, String code, String kind, long id) {
        return readers(b, code, kind, id) > 0;
    }

    /** How many have read it (code null), or whether this user has (code given). */
    private static int readers(Backend b, String code, String kind, long id) {
        int n = 0;
        for (Object o : b.table("reads")) {
            JSONObject row = (JSONObject) o;
            if ((code == null || code.equals(row.getString("code"))) && kind.equals(row.getString("kind"))
                    && row.getLongValue("id") == id) {
                n++;
            }
        }
        return n;
    }

    private static void read(Backend b, String code, String kind, long id) {
        if (!isRead(b, code, kind, id)) {
            JSONObject row = new JSONObject(true);
            row.put("code", code);
            row.put("kind", kind);
            row.put("id", id);
            b.table("reads").add(row);
        }
    }

    /** A service's messages before lastDate (all without it), newest first, at most a page. */
    private static List<JSONObject> messages(Backend b, String code, String serviceId, String lastDate) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        long before = time(lastDate, Long.MAX_VALUE);
        for (Object o : b.table("subMessages")) {
            JSONObject m = (JSONObject) o;
            if (m.getString("serviceId").equals(serviceId) && m.getLongValue("publishTime") < before) {
                m = m.clone();
                m.put("isRead", isRead(b, code, "sub", m.getLongValue("msgId")) ? 1 : 0);
                m.put("readCount", readers(b, null, "sub", m.getLongValue("msgId")));
                list.add(m);
            }
        }
        Backend.newestFirst(list, "publishTime");
        return new ArrayList<JSONObject>(list.subList(0, Math.min(PAGE, list.size())));
    }

    /** The user's system messages (and those for everyone) after newTime and before lastTime, newest first. */
    private static List<JSONObject> sysMessages(Backend b, String code, String newTime, String lastTime) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        long after = time(newTime, Long.MIN_VALUE);
        long before = time(lastTime, Long.MAX_VALUE);
        for (Object o : b.table("sysMessages")) {
            JSONObject m = (JSONObject) o;
            long t = m.getLongValue("creationDate");
            if ((m.getString("code").length() == 0 || m.getString("code").equals(code)) && t > after && t < before) {
                m = m.clone();
                m.put("isRead", isRead(b, code, "sys", m.getLongValue("id")) ? 1 : 0);
                list.add(m);
            }
        }
        Backend.newestFirst(list, "creationDate");
        return list;
    }

    /** The user's to-dos of one status, newest first, filtered by the request's newTime, lastTime and key. */
    private static List<JSONObject> todos(Backend b, String code, int status, Backend.Request r) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        long after = time(r.str("newTime"), Long.MIN_VALUE);
        long before = time(r.str("lastTime"), Long.MAX_VALUE);
        String key = r.str("key") == null ? "" : r.str("key");
        for (Object o : b.table("todos")) {
            JSONObject t = (JSONObject) o;
            long at = t.getLongValue("creationDate");
            if (t.getString("code").equals(code) && t.getIntValue("status") == status && at > after && at < before
                    && (t.getString("title") + t.getString("summaryInfo") + t.getString("msgType")).contains(key)) {
                t = t.clone();
                t.put("todoUserId", r.user.getString("userId"));
                t.put("linkUrl", "http://" + r.headers.get("host") + t.getString("linkUrl"));
                list.add(t);
            }
        }
        Backend.newestFirst(list, "creationDate");
        return list;
    }

    private static List<JSONObject> oaTodos(Backend b, String code) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : b.table("oaTodos")) {
            if (code.equals(((JSONObject) o).getString("code"))) {
                list.add((JSONObject) o);
            }
        }
        Backend.newestFirst(list, "createdTime");
        return list;
    }

    /** A time the app sends: milliseconds, or "yyyy-MM-dd HH:mm:ss" (same zone, same JVM); def when empty. */
    private static long time(String s, long def) {
        if (s == null || s.trim().length() == 0) {
            return def;
        }
        if (s.matches("\\d+")) {
            return Long.parseLong(s);
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("时间格式错误：" + s);
        }
    }
}
