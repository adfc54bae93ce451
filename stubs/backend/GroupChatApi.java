// Part of the backend stand-in (see Backend): IM groups: group chats, members, names, notices, owners.
// A group row of seed.json "groupChats": {id, name, announcement, lord (owner's code), members (codes)}.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class GroupChatApi {

    /** A member as the app reads it (ConversationGroupChatContactBean); its userId is the employee id. */
    static JSONObject member(Backend b, JSONObject group, String code) {
        JSONObject user = b.find("users", "code", code);
        JSONObject m = new JSONObject(true);
        m.put("userId", user.get("empId"));
        m.put("code", code);
        m.put("userName", user.get("name"));
        m.put("userPhoto", user.get("userPhoto"));
        m.put("jobName", user.get("jobName"));
        m.put("deptName", user.get("deptName"));
        m.put("isLord", code.equals(group.getString("lord")) ? 1 : 0);
        return m;
    }

    static JSONArray members(Backend b, JSONObject group) {
        JSONArray list = new JSONArray();
        for (Object code : group.getJSONArray("members")) {
            list.add(member(b, group, (String) code));
        }
        return list;
    }

    /** The group's simple info (RongyunGroupBean): id, name, the members' photos. */
    static JSONObject simple(JSONObject group, Backend b) {
        JSONObject o = new JSONObject(true);
        o.put("groupId", group.get("id"));
        o.put("groupName", group.get("name"));
        JSONArray photos = new JSONArray();
        for (Object code : group.getJSONArray("members")) {
            photos.add(b.find("users", "code", code).getString("userPhoto"));
        }
        o.put("photos", photos);
        return o;
    }

    /** Adds the codes of reluser [{code}] and the employees of the departments deptIds, once each. */
    static void add(Backend b, JSONObject group, Backend.Request r) {
        JSONArray members = group.getJSONArray("members");
        JSONArray rel = r.params.getJSONArray("reluser");
        for (int i = 0; rel != null && i < rel.size(); i++) {
            String code = rel.getJSONObject(i).getString("code");
            if (b.find("users", "code", code) != null && !members.contains(code)) {
                members.add(code);
            }
        }
        JSONArray depts = r.params.getJSONArray("deptIds");
        for (Object o : b.table("users")) {
            JSONObject user = (JSONObject) o;
            if (depts != null && depts.contains(user.getString("deptId")) && !members.contains(user.getString("code"))) {
                members.add(user.getString("code"));
            }
        }
    }

    static void register(final Backend b) {
        b.route("/api/im/getUserInfo", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject user = b.find("users", "code", r.str("id"));
                if (user == null) {
                    return Backend.error("用户不存在");
                }
                JSONObject o = new JSONObject(true);
                o.put("id", user.get("code"));
                o.put("name", user.get("name"));
                o.put("photoUrl", user.get("userPhoto"));
                return Backend.ok(o);
            }
        });
        // a dissolved group answers no data: the app then reads it as dissolved
        b.route("/api/imGroup/queryImGroupInfo", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject group = b.find("groupChats", "id", r.str("groupId"));
                if (group == null) {
                    return Backend.ok(null);
                }
                JSONObject o = new JSONObject(true);
                o.put("id", group.get("id"));
                o.put("name", group.get("name"));
                o.put("announcement", group.get("announcement"));
                o.put("total", group.getJSONArray("members").size());
                o.put("reluser", members(b, group));
                return Backend.ok(o);
            }
        });
        b.route("/api/imGroup/queryMembersList", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject group = b.find("groupChats", "id", r.str("groupId"));
                if (group == null) {
                    return Backend.error("群聊不存在");
                }
                JSONArray all = members(b, group);
                int size = r.num("pageSize", 20);
                int from = Math.min(all.size(), (r.num("page", 1) - 1) * size);
                return Backend.ok(new JSONArray(all.subList(from, Math.min(all.size(), from + size))));
            }
        });
        b.route("/api/imGroup/queryImGroupList", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONArray list = new JSONArray();
                for (String id : String.valueOf(r.str("groupIds")).split(",")) {
                    JSONObject group = b.find("groupChats", "id", id.trim());
                    if (group != null) {
                        list.add(simple(group, b));
                    }
                }
                return Backend.ok(list);
            }
        });
        b.route("/api/imGroup/queryMyImGroupList", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONArray list = new JSONArray();
                for (Object o : b.table("groupChats")) {
                    JSONObject group = (JSONObject) o;
                    if (group.getJSONArray("members").contains(r.str("code"))) {
                        list.add(simple(group, b));
                    }
                }
                return Backend.ok(list);
            }
        });
        b.route("/api/imGroup/createImGroup", new Backend.Api() {
            public Object answer(Backend.Request r) {
                String name = r.str("name") == null ? "" : r.str("name").trim();
                if (name.length() == 0) {
                    return Backend.error("请输入群聊名称");
                }
                JSONObject group = new JSONObject(true);
                int n = 1;
                while (b.find("groupChats", "id", "g" + n) != null) {
                    n++;
                }
                group.put("id", "g" + n);
                group.put("name", name);
                group.put("announcement", "");
                group.put("members", new JSONArray());
                JSONArray rel = r.params.getJSONArray("reluser");
                for (int i = 0; rel != null && i < rel.size(); i++) {
                    if (rel.getJSONObject(i).getIntValue("isLord") == 1) {
                        group.put("lord", rel.getJSONObject(i).getString("code"));
                    }
                }
                add(b, group, r);
                if (group.getJSONArray("members").size() < 2) {
                    return Backend.error("请至少选择一位群成员");
                }
                b.table("groupChats").add(group);
                JSONObject o = new JSONObject(true);
                o.put("id", group.get("id"));
                o.put("name", name);
                return Backend.ok(o);
            }
        });
        b.route("/api/imGroup/joinImGroup", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject group = b.find("groupChats", "id", r.str("groupId"));
                if (group == null) {
                    return Backend.error("该群已经解散");
                }
                add(b, group, r);
                return Backend.ok(null);
            }
        });
        b.route("/api/imGroup/quitImGroup", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject group = b.find("groupChats", "id", r.str("groupId"));
                if (group == null) {
                    return Backend.error("该群已经解散");
                }
                JSONArray rel = r.params.getJSONArray("reluser");
                for (int i = 0; rel != null && i < rel.size(); i++) {
                    if (!rel.getJSONObject(i).getString("code").equals(group.getString("lord"))) {
                        group.getJSONArray("members").remove(rel.getJSONObject(i).getString("code"));
                    }
                }
                return Backend.ok(null);
            }
        });
        b.route("/api/imGroup/dismissImGroup", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject group = b.find("groupChats", "id", r.str("groupId"));
                if (group == null || !group.getString("lord").equals(r.str("code"))) {
                    return Backend.error("只有群主可以解散群聊");
                }
                b.table("groupChats").remove(group);
                return Backend.ok(null);
            }
        });
        b.route("/api/imGroup/transGroupLord", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject group = b.find("groupChats", "id", r.str("groupId"));
                if (group == null || !group.getString("lord").equals(r.str("oldLord"))
                        || !group.getJSONArray("members").contains(r.str("newLord"))) {
                    return Backend.error("转让失败");
                }
                group.put("lord", r.str("newLord"));
                return Backend.ok(null);
            }
        });
        b.route("/api/imGroup/updateImGroup", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject group = b.find("groupChats", "id", r.str("groupId"));
                if (group == null || !group.getString("lord").equals(r.str("code"))) {
                    return Backend.error("只有群主可以修改群信息");
                }
                if (r.str("groupName") != null) {
                    group.put("name", r.str("groupName"));
                }
                if (r.str("announcement") != null) {
                    group.put("announcement", r.str("announcement"));
                }
                return Backend.ok(null);
            }
        });
    }
}
