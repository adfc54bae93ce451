// Part of the backend stand-in (see Backend): the me tab: profile, signature, head image, password, feedback.
package backend;

import com.alibaba.fastjson.JSONObject;

class MeApi {

    static void register(final Backend b) {
        // 头像：客户端已传到OSS，这里只记下地址
        b.route("/api/user/update", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject user = b.find("users", "code", r.str("userCode"));
                if (user == null) {
                    return Backend.error("用户不存在");
                }
                user.put("userPhoto", r.str("userPhoto"));
                user.put("userKey", r.str("userKey"));
                return Backend.ok(null);
            }
        });
        b.route("/api/user/updateSignature", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject user = b.find("users", "code", r.str("userCode"));
                if (user == null) {
                    return Backend.error("用户不存在");
                }
                user.put("signature", r.str("signature"));
                return Backend.ok(null);
            }
        });
        // 修改密码：empCode 可以是工号或手机号
        b.route("/api/user/updatePwd", new Backend.Api() {
            public Object answer(Backend.Request r) {
                String emp = r.str("empCode");
                JSONObject user = b.find("users", "code", emp);
                if (user == null) {
                    user = b.find("users", "mobile", emp);
                }
                if (user == null || !user.getString("password").equals(r.str("oldPassword"))) {
                    return Backend.error("原密码错误");
                }
                user.put("password", r.str("password"));
                return Backend.ok(null);
            }
        });
        b.route("/api/feedback/saveFeedBack", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject row = new JSONObject(true);
                row.put("id", b.table("feedbacks").size() + 1);
                row.put("code", r.str("code"));
                row.put("userId", r.str("userId"));
                row.put("userName", r.str("userName"));
                row.put("content", r.str("content"));
                row.put("attach", r.params.getJSONArray("attach"));
                row.put("createTime", System.currentTimeMillis());
                b.table("feedbacks").add(row);
                return Backend.ok(row);
            }
        });
        // 推荐给小伙伴：下载页
        b.route("/api/pub/submessage/getAppDownLoadPage", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject version = b.db.getJSONObject("version");
                String url = "http://" + r.headers.get("host") + version.getString("updateUrl");
                return "<html><head><meta charset=\"utf-8\"><title>下载</title></head><body>"
                        + "<p>版本 " + version.getString("versionName") + "</p>"
                        + "<a href=\"" + url + "\">下载安装</a></body></html>";
            }
        });
    }
}
