// Part of the backend stand-in (see Backend): the contacts tab: organisation, departments, staff, my groups, search.
// Units are the rows of "companies" (type area / merger) and "departments" (orgId, parentId, leaderCode);
// staff are the "users" rows by orgId / deptId. "groups" holds each user's contact groups (owner userId,
// type "false", or "true" for the one frequent-contacts group) with their members {userContactId, empId}.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class ContactApi {

    /** An employee as the logged-in user sees it: userContactGroupId "1" when among my frequent contacts. */
    static JSONObject person(Backend b, JSONObject user, JSONObject me) {
        JSONObject o = AccountApi.publicRecord(user);
        JSONObject frequent = frequent(b, me, false);
        o.put("userContactGroupId", frequent != null && member(frequent, user.getString("empId")) != null ? "1" : "0");
        return o;
    }

    static JSONArray people(Backend b, List<JSONObject> users, JSONObject me) {
        JSONArray out = new JSONArray();
        for (JSONObject u : users) {
            out.add(person(b, u, me));
        }
        return out;
    }

    /** My frequent-contacts group, made on first use when asked to. */
    static JSONObject frequent(Backend b, JSONObject me, boolean create) {
        for (JSONObject g : groups(b, me)) {
            if (!"false".equals(g.getString("type"))) {
                return g;
            }
        }
        return create ? newGroup(b, me, "常用联系人", "true") : null;
    }

    static List<JSONObject> groups(Backend b, JSONObject me) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : b.table("groups")) {
            if (me != null && me.getString("userId").equals(((JSONObject) o).getString("userId"))) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    static JSONObject newGroup(Backend b, JSONObject me, String name, String type) {
        JSONObject g = new JSONObject(true);
        g.put("contactGroupId", String.valueOf(nextId(b, "contactGroupId", 1)));
        g.put("userId", me.getString("userId"));
        g.put("name", name);
        g.put("type", type);
        g.put("users", new JSONArray());
        b.table("groups").add(g);
        return g;
    }

    /** One more than the largest id of that name among the groups and their members. */
    static int nextId(Backend b, String field, int min) {
        int max = min - 1;
        for (Object o : b.table("groups")) {
            JSONObject g = (JSONObject) o;
            List<Object> rows = new ArrayList<Object>(g.getJSONArray("users"));
            rows.add(g);
            for (Object row : rows) {
                Integer id = ((JSONObject) row).getInteger(field);
                max = id != null && id > max ? id : max;
            }
        }
        return max + 1;
    }

    static JSONObject member(JSONObject group, String empId) {
        for (Object o : group.getJSONArray("users")) {
            if (((JSONObject) o).getString("empId").equals(empId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A group as the app shows it: its members as contacts with their membership ids. */
    static JSONObject groupBean(Backend b, JSONObject g, JSONObject me) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"contactGroupId", "name", "type"}) {
            o.put(k, g.get(k));
        }
        JSONArray members = new JSONArray();
        for (Object m : g.getJSONArray("users")) {
            JSONObject user = b.find("users", "empId", ((JSONObject) m).getString("empId"));
            if (user != null) {
                JSONObject c = person(b, user, me);
                c.put("userContactId", ((JSONObject) m).getString("userContactId"));
                c.put("contactGroupId", g.getString("contactGroupId"));
                members.add(c);
            }
        }
        o.put("userContactGroup", members);
        return o;
    }

    static JSONArray groupBeans(Backend b, JSONObject me) {
        JSONArray out = new JSONArray();
        for (JSONObject g : groups(b, me)) {
            out.add(groupBean(b, g, me));
        }
        return out;
    }

    /** The group a request names (an id the app never learnt, "" or -2, means my frequent contacts). */
    static JSONObject requestGroup(Backend b, Backend.Request r) {
        String id = r.str("contactGroupId");
        id = id == null ? "" : id.replaceAll("\\.0+$", "");
        if (id.length() == 0 || id.startsWith("-")) {
            return frequent(b, r.user, true);
        }
        for (JSONObject g : groups(b, r.user)) {
            if (id.equals(g.getString("contactGroupId"))) {
                return g;
            }
        }
        return null;
    }

    /** Adds the employees of the request's userContactGroup ({empId}) that the group lacks. */
    static void addMembers(Backend b, JSONObject group, JSONArray items) {
        for (Object o : items == null ? new JSONArray() : items) {
            String empId = ((JSONObject) o).getString("empId");
            if (b.find("users", "empId", empId) != null && member(group, empId) == null) {
                JSONObject m = new JSONObject(true);
                m.put("userContactId", String.valueOf(nextId(b, "userContactId", 101)));
                m.put("empId", empId);
                group.getJSONArray("users").add(m);
            }
        }
    }

    /** Why a group name is refused, or null: empty, over 20 characters, or another of my groups has it. */
    static String badName(Backend b, Backend.Request r, String name, JSONObject self) {
        if (name == null || name.trim().length() == 0) {
            return "组名不能为空";
        }
        if (name.length() > 20) {
            return "组名不能超过20位";
        }
        for (JSONObject g : groups(b, r.user)) {
            if (g != self && name.equals(g.getString("name"))) {
                return "该组名已存在";
            }
        }
        return null;
    }

    /** A company or department row by id. */
    static JSONObject unit(Backend b, String id) {
        JSONObject u = b.find("companies", "id", id);
        return u != null ? u : b.find("departments", "id", id);
    }

    static boolean isCompany(Backend b, JSONObject unit) {
        return b.find("companies", "id", unit.getString("id")) != null;
    }

    /** The departments directly under a unit. */
    static List<JSONObject> lower(Backend b, JSONObject unit) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        boolean company = isCompany(b, unit);
        for (Object o : b.table("departments")) {
            JSONObject d = (JSONObject) o;
            String parent = d.getString("parentId");
            if (company ? unit.getString("id").equals(d.getString("orgId")) && (parent == null || parent.length() == 0)
                    : unit.getString("id").equals(parent)) {
                out.add(d);
            }
        }
        return out;
    }

    /** Whether the user belongs to the unit or to a department under it. */
    static boolean within(Backend b, JSONObject user, JSONObject unit) {
        if (isCompany(b, unit)) {
            return unit.getString("id").equals(user.getString("orgId"));
        }
        for (JSONObject d = b.find("departments", "id", user.getString("deptId")); d != null;
             d = b.find("departments", "id", d.getString("parentId"))) {
            if (d == unit) {
                return true;
            }
        }
        return false;
    }

    static int staffCount(Backend b, JSONObject unit) {
        int n = 0;
        for (Object o : b.table("users")) {
            n += within(b, (JSONObject) o, unit) ? 1 : 0;
        }
        return n;
    }

    /** A unit as a list row: id, names and its head count. */
    static JSONObject unitBean(Backend b, JSONObject unit) {
        JSONObject o = new JSONObject(true);
        o.put("id", unit.getString("id"));
        o.put("name", unit.getString("deptShortName"));
        o.put("deptShortName", unit.getString("deptShortName"));
        o.put("empNum", String.valueOf(staffCount(b, unit)));
        return o;
    }

    static JSONArray unitBeans(Backend b, List<JSONObject> units) {
        JSONArray out = new JSONArray();
        for (JSONObject u : units) {
            out.add(unitBean(b, u));
        }
        return out;
    }

    /** The way down from the company to the unit, the unit last. */
    static List<JSONObject> path(Backend b, JSONObject unit) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject u = unit; u != null; u = isCompany(b, u) ? null
                : unit(b, u.getString("parentId") == null || u.getString("parentId").length() == 0
                ? u.getString("orgId") : u.getString("parentId"))) {
            out.add(0, u);
        }
        return out;
    }

    static List<JSONObject> rows(Backend b, String table) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : b.table(table)) {
            out.add((JSONObject) o);
        }
        return out;
    }

    /** The employees matching a keyword: 1 name or code, 2 job, 3 phone, 4 company or department. */
    static List<JSONObject> findStaff(Backend b, String type, String kw) {
        String[][] fields = {{"name", "code"}, {"jobName"}, {"mobile", "telephone"}, {"orgName", "deptName"}};
        int t = "2".equals(type) ? 1 : "3".equals(type) ? 2 : "4".equals(type) ? 3 : 0;
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject u : rows(b, "users")) {
            for (String f : fields[t]) {
                if (kw != null && kw.length() > 0 && u.getString(f) != null && u.getString(f).contains(kw)) {
                    out.add(u);
                    break;
                }
            }
        }
        return out;
    }

    /** The companies and departments whose name holds the keyword, each with the way down to it. */
    static List<Object> findUnits(Backend b, String kw) {
        List<JSONObject> units = rows(b, "companies");
        units.addAll(rows(b, "departments"));
        List<Object> out = new ArrayList<Object>();
        for (JSONObject u : units) {
            if (kw != null && kw.length() > 0 && u.getString("deptShortName").contains(kw)) {
                JSONObject o = unitBean(b, u);
                JSONArray nav = new JSONArray();
                for (JSONObject p : path(b, u)) {
                    JSONObject step = new JSONObject(true);
                    step.put("id", p.getString("id"));
                    step.put("deptShortName", p.getString("deptShortName"));
                    nav.add(step);
                }
                o.put("navigation", nav);
                out.add(o);
            }
        }
        return out;
    }

    /** One page (page from 1) of a list. */
    static <T> List<T> page(List<T> list, Backend.Request r, int size) {
        size = r.num("pageSize", size);
        int from = Math.max(0, (r.num("page", 1) - 1) * size);
        return new ArrayList<T>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    /** My department's staff other than me. */
    static List<JSONObject> team(Backend b, JSONObject me) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject u : rows(b, "users")) {
            if (u != me && u.getString("deptId").equals(me.getString("deptId"))) {
                out.add(u);
            }
        }
        return out;
    }

    /** The group chats I am in (GroupChatApi's "groupChats" rows listing my code among "members"). */
    static int imGroups(Backend b, JSONObject me) {
        int n = 0;
        for (JSONObject c : rows(b, "groupChats")) {
            JSONArray members = c.getJSONArray("members");
            n += members != null && members.contains(me.getString("code")) ? 1 : 0;
        }
        return n;
    }

    static void register(final Backend b) {
        // 通讯录首页: my team, my groups with their members, the counts
        b.route("/api/contact/contactHome", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject o = new JSONObject(true);
                o.put("myTeam", people(b, team(b, r.user), r.user));
                o.put("alwaysContact", groupBeans(b, r.user));
                o.put("empNum", b.table("users").size());
                o.put("groupNum", groups(b, r.user).size() - (frequent(b, r.user, false) == null ? 0 : 1));
                o.put("imNum", imGroups(b, r.user));
                return Backend.ok(o);
            }
        });
        b.route("/api/employee/queryEmployeeUnitInfoApi", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject user = b.find("users", "code", r.str("code"));
                return Backend.ok(people(b, team(b, user == null ? r.user : user), r.user));
            }
        });
        // the contact card (also USER_DETAIL): the record and whether it is among my frequent contacts
        b.route("/api/employee/queryApi", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject user = b.find("users", "code", r.str("code"));
                return user == null ? Backend.error("用户不存在") : Backend.ok(person(b, user, r.user));
            }
        });
        // 组织架构: the companies, my department, the other departments of my company, my superior
        b.route("/api/contact/organHome", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject me = r.user;
                JSONObject mine = unit(b, me.getString("deptId"));
                List<JSONObject> area = new ArrayList<JSONObject>();
                List<JSONObject> merger = new ArrayList<JSONObject>();
                for (JSONObject c : rows(b, "companies")) {
                    ("area".equals(c.getString("type")) ? area : merger).add(c);
                }
                List<JSONObject> others = lower(b, unit(b, me.getString("orgId")));
                others.remove(mine);
                JSONObject leader = b.find("users", "code", me.getString("superivorCode"));
                leader = leader != null ? leader : b.find("users", "code", mine.getString("leaderCode"));
                JSONObject o = new JSONObject(true);
                o.put("areaCompanys", unitBeans(b, area));
                o.put("mergerCompanys", unitBeans(b, merger));
                o.put("myDepts", unitBeans(b, java.util.Collections.singletonList(mine)));
                o.put("otherDepts", unitBeans(b, others));
                o.put("leader", leader == null ? null : person(b, leader, me));
                return Backend.ok(o);
            }
        });
        // a company or department: its leader, its own staff, the departments under it, the way down to it
        b.route("/api/contact/deptHome", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject unit = unit(b, r.str("id"));
                if (unit == null) {
                    return Backend.error("部门不存在");
                }
                String leaderCode = unit.getString("leaderCode");
                List<JSONObject> leaders = new ArrayList<JSONObject>();
                List<JSONObject> emps = new ArrayList<JSONObject>();
                for (JSONObject u : rows(b, "users")) {
                    if (u.getString("code").equals(leaderCode)) {
                        leaders.add(u);
                    } else if (!isCompany(b, unit) && unit.getString("id").equals(u.getString("deptId"))) {
                        emps.add(u);
                    }
                }
                JSONObject o = new JSONObject(true);
                o.put("leader", people(b, leaders, r.user));
                o.put("emps", people(b, emps, r.user));
                o.put("navigation", unitBeans(b, path(b, unit)));
                o.put("lowerLevel", unitBeans(b, lower(b, unit)));
                return Backend.ok(o);
            }
        });
        // 搜索: staff by name or code, by job, and the units, a few of each
        b.route("/api/employee/queryContactList", new Backend.Api() {
            public Object answer(Backend.Request r) {
                String kw = r.str("name");
                JSONObject o = new JSONObject(true);
                o.put("empList", people(b, page(findStaff(b, "1", kw), r, 3), r.user));
                o.put("jobEmpList", people(b, page(findStaff(b, "2", kw), r, 3), r.user));
                o.put("deptList", new JSONArray(page(findUnits(b, kw), r, 3)));
                return Backend.ok(o);
            }
        });
        b.route("/api/employee/queryEmpList", new Backend.Api() {
            public Object answer(Backend.Request r) {
                List<JSONObject> found = findStaff(b, r.str("searchType"), r.str("name"));
                return Backend.ok(people(b, page(found, r, 20), r.user));
            }
        });
        b.route("/api/employee/queryDeptList", new Backend.Api() {
            public Object answer(Backend.Request r) {
                return Backend.ok(new JSONArray(page(findUnits(b, r.str("name")), r, 20)));
            }
        });
        // 我的分组
        b.route("/api/contactGroup/queryMyGroups", new Backend.Api() {
            public Object answer(Backend.Request r) {
                return Backend.ok(groupBeans(b, r.user));
            }
        });
        b.route("/api/contactGroup/addContactGroup", new Backend.Api() {
            public Object answer(Backend.Request r) {
                String bad = badName(b, r, r.str("name"), null);
                return bad != null ? Backend.error(bad)
                        : Backend.ok(groupBean(b, newGroup(b, r.user, r.str("name"), "false"), r.user));
            }
        });
        b.route("/api/contactGroup/addUsers", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject g = requestGroup(b, r);
                if (g == null) {
                    return Backend.error("分组不存在");
                }
                addMembers(b, g, r.params.getJSONArray("userContactGroup"));
                return Backend.ok(null);
            }
        });
        // rename, and the members become the ones sent
        b.route("/api/contactGroup/updateContactGroup", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject g = requestGroup(b, r);
                String bad = g == null ? "分组不存在" : badName(b, r, r.str("name"), g);
                if (bad != null) {
                    return Backend.error(bad);
                }
                g.put("name", r.str("name"));
                JSONArray items = r.params.getJSONArray("userContactGroup");
                List<String> keep = new ArrayList<String>();
                for (Object o : items == null ? new JSONArray() : items) {
                    keep.add(((JSONObject) o).getString("empId"));
                }
                for (Object m : new ArrayList<Object>(g.getJSONArray("users"))) {
                    if (!keep.contains(((JSONObject) m).getString("empId"))) {
                        g.getJSONArray("users").remove(m);
                    }
                }
                addMembers(b, g, items);
                return Backend.ok(null);
            }
        });
        b.route("/api/contactGroup/deleteContactGroup", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject g = r.str("contactGroupId") == null ? null : requestGroup(b, r);
                if (g == null) {
                    return Backend.error("分组不存在");
                }
                b.table("groups").remove(g);
                return Backend.ok(null);
            }
        });
        // 删除分组成员: userContactIds, comma separated
        b.route("/api/contactGroup/deleteGroupUsers", new Backend.Api() {
            public Object answer(Backend.Request r) {
                int removed = 0;
                for (String id : String.valueOf(r.str("userContactIds")).split(",")) {
                    for (JSONObject g : groups(b, r.user)) {
                        for (Object m : new ArrayList<Object>(g.getJSONArray("users"))) {
                            if (id.trim().equals(((JSONObject) m).getString("userContactId"))) {
                                g.getJSONArray("users").remove(m);
                                removed++;
                            }
                        }
                    }
                }
                return removed == 0 ? Backend.error("成员不存在") : Backend.ok(null);
            }
        });
    }
}
