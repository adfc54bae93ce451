// Part of the backend stand-in (see Backend): accounts — version check, login, the employee record.
package backend;

import com.alibaba.fastjson.JSONObject;

class AccountApi {

    /** An employee as other users may see it: the stored row without its password. */
    static JSONObject publicRecord(JSONObject user) {
        JSONObject o = user.clone();
        o.remove("password");
        return o;
    }

    static void register(final Backend b) {
        b.route("/api/version/checkVersion", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject version = b.db.getJSONObject("version").clone();
                version.put("updateUrl", "http://" + r.headers.get("host") + version.getString("updateUrl"));
                return Backend.ok(version);
            }
        });
        b.route("/api/account/login", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject user = b.find("users", "code", r.str("userName"));
                if (user == null || !user.getString("password").equals(r.str("password"))) {
                    return Backend.error("用户名或密码错误");
                }
                JSONObject info = new JSONObject(true);
                for (String k : new String[]{"userId", "code", "userPhoto", "mobile"}) {
                    info.put(k, user.get(k));
                }
                info.put("memberID", user.get("code"));
                info.put("userName", user.get("name"));
                info.put("token", b.newToken(user.getString("code")));
                info.put("imToken", user.get("code"));
                info.put("bucketName", b.db.getString("bucketName"));
                info.put("resourceUrl", b.db.getString("resourceUrl"));
                return Backend.ok(info);
            }
        });
        b.route("/download/yzg.apk", new Backend.Api() {
            public Object answer(Backend.Request r) {
                return "YZG " + b.db.getJSONObject("version").getString("versionName");
            }
        });
        // the employee record by code (its other name, queryApi, is ContactApi's)
        b.route("/api/user/queryUserEmployee", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject user = b.find("users", "code", r.str("code"));
                return user == null ? Backend.error("用户不存在") : Backend.ok(publicRecord(user));
            }
        });
    }
}
