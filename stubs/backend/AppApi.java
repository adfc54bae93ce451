// Part of the backend stand-in (see Backend): the applications and reports tabs, web tickets, pages, Jike+.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class AppApi {

    /** The code of the asking employee: from the token, else the "code" parameter. */
    static String code(Backend.Request r) {
        return r.user != null ? r.user.getString("code") : r.str("code");
    }

    /** A link of the data ("/h5/...") as the app must open it: on this server. */
    static String abs(Backend.Request r, String link) {
        return link != null && link.startsWith("/") ? "http://" + r.headers.get("host") + link : link;
    }

    /** An app (serviceType "1") or report ("2") as the employee sees it: links on this server, isSub. */
    static JSONObject bean(Backend b, Backend.Request r, JSONObject app) {
        JSONObject o = app.clone();
        o.remove("rows");
        o.put("appLink", abs(r, app.getString("appLink")));
        o.put("detailLink", abs(r, app.getString("detailLink")));
        o.put("isSub", subscribed(b, code(r), app) ? 1 : 0);
        return o;
    }

    /** Everyone has the apps of subType 0; the others once subscribed. */
    static boolean subscribed(Backend b, String code, JSONObject app) {
        return app.getIntValue("subType") == 0
                || b.find("appSubs", "code", code, "serviceId", app.getLongValue("serviceId")) != null;
    }

    static JSONArray apps(Backend b, Backend.Request r, String type, boolean mineOnly) {
        JSONArray out = new JSONArray();
        for (Object o : b.table("apps")) {
            JSONObject app = (JSONObject) o;
            if (type.equals(app.getString("serviceType")) && (!mineOnly || subscribed(b, code(r), app))) {
                out.add(bean(b, r, app));
            }
        }
        return out;
    }

    /** Apps grouped by their class, as ApplicationListBean {serviceClass, className, appInfo}. */
    static JSONArray groups(JSONArray apps) {
        Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
        for (Object o : apps) {
            JSONObject app = (JSONObject) o;
            JSONObject g = groups.get(app.getString("serviceClass"));
            if (g == null) {
                g = new JSONObject(true);
                g.put("serviceClass", app.getString("serviceClass"));
                g.put("className", app.getString("className"));
                g.put("appInfo", new JSONArray());
                groups.put(app.getString("serviceClass"), g);
            }
            g.getJSONArray("appInfo").add(app);
        }
        return new JSONArray(new java.util.ArrayList<Object>(groups.values()));
    }

    /** operater 0 subscribes, 1 unsubscribes; apps everyone has can't be left. */
    static Object subscribe(Backend b, Backend.Request r, String type) {
        JSONObject app = b.find("apps", "serviceId", r.str("serviceId"));
        if (app == null || !type.equals(app.getString("serviceType"))) {
            return Backend.error("应用不存在");
        }
        if (app.getIntValue("subType") == 0 && r.num("operater", -1) == 1) {
            return Backend.error("全员订阅的应用不能取消");
        }
        String code = code(r);
        JSONArray subs = b.table("appSubs");
        for (int i = subs.size() - 1; i >= 0; i--) {
            JSONObject s = subs.getJSONObject(i);
            if (s.getString("code").equals(code) && s.getLongValue("serviceId") == app.getLongValue("serviceId")) {
                subs.remove(i);
            }
        }
        if (r.num("operater", -1) == 0) {
            JSONObject s = new JSONObject(true);
            s.put("code", code);
            s.put("serviceId", app.getLongValue("serviceId"));
            subs.add(s);
        }
        return Backend.ok(null);
    }

    /** The employee a web ticket was given to, or null. */
    static JSONObject ticketUser(Backend b, String ticket) {
        JSONObject t = b.find("webTickets", "ticket", ticket);
        return t == null ? null : b.find("users", "code", t.getString("code"));
    }

    static String newTicket(Backend b, String code) {
        JSONObject t = new JSONObject(true);
        t.put("ticket", UUID.randomUUID().toString());
        t.put("code", code);
        b.table("webTickets").add(t);
        return t.getString("ticket");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    /** A page of a web app or report: only for a valid ticket, greeting its holder. */
    static String appPage(Backend b, Backend.Request r, boolean detail) {
        JSONObject app = b.find("apps", "serviceId", r.str("id"));
        JSONObject user = ticketUser(b, r.str("yzg_ticket"));
        if (app == null) {
            return page("页面不存在", "");
        }
        if (user == null) {
            return page(app.getString("name"), "<p>票据无效，请从应用重新进入</p>");
        }
        StringBuilder body = new StringBuilder("<p>" + user.getString("name") + "，您好</p>");
        JSONArray rows = app.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONArray row = rows.getJSONArray(i);
            body.append("<p>").append(row.getString(0)).append("：").append(row.getString(1)).append("</p>");
        }
        return page(app.getString("name") + (detail ? "明细" : ""), body.toString());
    }

    static String spaces(int n) {
        return new String(new char[n]).replace('\0', ' ');
    }

    /** No byte of the (little-endian) zip field is 0x80 or more. */
    static boolean ascii(long v) {
        return (v & 0x80808080L) == 0;
    }

    /**
     * The H5 bundle as a zip of stored entries. The server sends text (UTF-8), so every byte of the
     * zip must be ASCII to go through unchanged: the pages' other characters are written as HTML
     * character references, each page is padded with trailing spaces until its CRC, its size and the
     * offset after it are ASCII, and a comment pads the central directory's size.
     */
    static String bundleZip(JSONObject files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        int cd = 0;
        for (String name : files.keySet()) {
            cd += 46 + name.length();
        }
        String comment = spaces(cd % 256 < 128 ? 0 : 256 - cd % 256);
        long offset = 0;
        for (String name : files.keySet()) {
            StringBuilder html = new StringBuilder();
            for (char c : files.getString(name).toCharArray()) {
                html.append(c < 128 ? String.valueOf(c) : "&#" + (int) c + ";");
            }
            byte[] data;
            CRC32 crc;
            for (int pad = 0; ; pad++) {
                data = (html + spaces(pad)).getBytes(StandardCharsets.US_ASCII);
                crc = new CRC32();
                crc.update(data);
                if (ascii(crc.getValue()) && ascii(data.length) && ascii(offset + 30 + name.length() + data.length)) {
                    break;
                }
            }
            offset += 30 + name.length() + data.length;
            ZipEntry e = new ZipEntry(name);
            e.setMethod(ZipEntry.STORED);
            e.setSize(data.length);
            e.setCrc(crc.getValue());
            e.setTime(new GregorianCalendar(1980, 0, 1).getTimeInMillis());
            e.setComment(comment);
            comment = null;
            zip.putNextEntry(e);
            zip.write(data);
            zip.closeEntry();
        }
        zip.close();
        return new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    static void register(final Backend b) {
        b.route("/api/appBanner/queryAppBannerList", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONArray out = new JSONArray();
                for (Object o : b.table("banners")) {
                    JSONObject banner = (JSONObject) o;
                    if (banner.getString("module").equals(r.str("module")) && "1".equals(banner.getString("status"))) {
                        banner = banner.clone();
                        banner.put("pictureUrl", abs(r, banner.getString("pictureUrl")));
                        out.add(banner);
                    }
                }
                return Backend.ok(out);
            }
        });
        // my apps, the market (every app with its isSub), the market by class
        b.route("/api/appApplication/queryMyApplicationList", new Backend.Api() {
            public Object answer(Backend.Request r) {
                return Backend.ok(groups(apps(b, r, "1", true)));
            }
        });
        b.route("/api/appApplication/queryVisibleApplication", new Backend.Api() {
            public Object answer(Backend.Request r) {
                return Backend.ok(apps(b, r, "1", false));
            }
        });
        b.route("/api/appApplication/queryAllApplication", new Backend.Api() {
            public Object answer(Backend.Request r) {
                return Backend.ok(groups(apps(b, r, "1", false)));
            }
        });
        b.route("/api/appApplication/subscribeApp", new Backend.Api() {
            public Object answer(Backend.Request r) {
                return subscribe(b, r, "1");
            }
        });
        b.route("/api/appApplication/updateVisitLog", new Backend.Api() {
            public Object answer(Backend.Request r) {
                if (b.find("apps", "serviceId", r.str("serviceId")) == null) {
                    return Backend.error("应用不存在");
                }
                JSONObject log = new JSONObject(true);
                log.put("code", code(r));
                log.put("serviceId", r.params.getLongValue("serviceId"));
                log.put("time", System.currentTimeMillis());
                b.table("visitLogs").add(log);
                return Backend.ok(null);
            }
        });
        // the learning app's login: its account and a signature the app appends to its link
        b.route("/api/appApplication/getYyxLoginInfo", new Backend.Api() {
            public Object answer(Backend.Request r) {
                return Backend.ok("account=" + code(r) + "&sign=" + newTicket(b, code(r)));
            }
        });
        b.route("/api/appReports/queryMyReportsList", new Backend.Api() {
            public Object answer(Backend.Request r) {
                return Backend.ok(groups(apps(b, r, "2", true)));
            }
        });
        b.route("/api/appReports/queryAllReports", new Backend.Api() {
            public Object answer(Backend.Request r) {
                return Backend.ok(apps(b, r, "2", false));
            }
        });
        b.route("/api/appReports/subscribeReport", new Backend.Api() {
            public Object answer(Backend.Request r) {
                return subscribe(b, r, "2");
            }
        });
        b.route("/api/thirdWeb/ticket", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject t = new JSONObject();
                t.put("yzg_ticket", newTicket(b, code(r)));
                return Backend.ok(t);
            }
        });

        // pages
        b.route("/h5/app", new Backend.Api() {
            public Object answer(Backend.Request r) {
                return appPage(b, r, false);
            }
        });
        b.route("/h5/report", new Backend.Api() {
            public Object answer(Backend.Request r) {
                return appPage(b, r, false);
            }
        });
        b.route("/h5/report/detail", new Backend.Api() {
            public Object answer(Backend.Request r) {
                return appPage(b, r, true);
            }
        });
        b.route("/h5/yyx", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject user = ticketUser(b, r.str("sign"));
                return user == null || !user.getString("code").equals(r.str("account"))
                        ? page("移动学堂", "<p>登录失败</p>") : page("移动学堂", "<p>欢迎，" + user.getString("name") + "</p>");
            }
        });
        b.route("/h5/banner", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject banner = b.find("banners", "id", r.str("id"));
                return banner == null ? page("页面不存在", "")
                        : page(banner.getString("pictureName"), "<p>" + banner.getString("remark") + "</p>");
            }
        });
        // a subscription message shown as a page: the message row (any table) with this msgId
        b.route("/api/pub/submessage/getMsgDisplay", new Backend.Api() {
            public Object answer(Backend.Request r) {
                for (Object table : b.db.values()) {
                    if (table instanceof JSONArray) {
                        for (Object o : (JSONArray) table) {
                            JSONObject m = (JSONObject) o;
                            if (r.str("id") != null && r.str("id").equals(m.getString("msgId"))) {
                                String text = m.containsKey("content") ? m.getString("content") : m.getString("summaryInfo");
                                return page(m.getString("title"), "<p>" + text + "</p>");
                            }
                        }
                    }
                }
                return page("消息不存在", "");
            }
        });

        // Jike+: login by web ticket, the H5 bundle's version check and download (JikeBean {code "0", desc, data})
        b.route("/loginByTicket", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject user = ticketUser(b, r.str("yzg_ticket"));
                JSONObject o = new JSONObject(true);
                o.put("code", user == null ? "1" : "0");
                o.put("desc", user == null ? "票据无效" : "成功");
                if (user != null) {
                    JSONObject jike = new JSONObject(true);
                    jike.put("userId", Long.parseLong(user.getString("code")));
                    jike.put("userName", user.getString("code"));
                    jike.put("displayName", user.getString("name"));
                    jike.put("mobile", user.getString("mobile"));
                    jike.put("iconUrl", user.getString("userPhoto"));
                    jike.put("roleName", user.getString("jobName"));
                    jike.put("agencyAccessUrl", user.getString("orgName"));
                    jike.put("deviceToken", r.str("yzg_ticket"));
                    o.put("data", jike);
                }
                return o;
            }
        });
        b.route("/forms/json/agency/h5AppVersionVo/selectH5AppVersionVo", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject h5 = b.db.getJSONObject("jikeH5");
                JSONObject o = new JSONObject(true);
                if (!h5.getString("appName").equals(r.str("appName"))) {
                    o.put("code", "1");
                    o.put("desc", "应用不存在");
                    return o;
                }
                o.put("code", "0");
                o.put("desc", "成功");
                if (!h5.getString("versionNum").equals(r.str("versionNum"))) {
                    JSONObject v = new JSONObject(true);
                    v.put("versionNum", h5.getString("versionNum"));
                    v.put("updateUrl", abs(r, "/jike/h5/dist.zip"));
                    o.put("data", v);
                }
                return o;
            }
        });
        b.route("/jike/h5/dist.zip", new Backend.Api() {
            public Object answer(Backend.Request r) {
                try {
                    return bundleZip(b.db.getJSONObject("jikeH5").getJSONObject("files"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
