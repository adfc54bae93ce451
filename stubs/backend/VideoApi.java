// Part of the backend stand-in (see Backend): the video module: channels, videos, comments, likes, uploads.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Tables: vedioChannels (isDefault "1": on the square of a user who never changed channels),
 * vedioChannelSubs (userId, channelIds), vedios (userId = publisher), vedioLikes (relId, userId),
 * vedioComments (relId = video, orginId = the comment replied to, toUserId), commentLikes,
 * vedioBanners (jumpType "1" = web page, else vedioId = the video played), vedioUploads (credentials
 * handed out, by vedioId), vedioMsgRead (userId, readTime: the message centre last opened).
 * Play urls are the OSS form http://bucket.endpoint/object of the uploaded file.
 */
class VideoApi {
    static final String ENDPOINT = "oss-local";
    static final String BUCKET = "yzg-vod";

    static void register(final Backend b) {
        b.route("/api/vediodb/queryChannelList", new Backend.Api() {
            public Object answer(Backend.Request r) {
                return Backend.ok(myChannels(b, r.user.getString("userId")));
            }
        });
        b.route("/api/vediodb/queryAllChannels", new Backend.Api() {
            public Object answer(Backend.Request r) {
                return Backend.ok(b.table("vedioChannels"));
            }
        });
        b.route("/api/vediodb/addOrCancelChannel", new Backend.Api() {
            public Object answer(Backend.Request r) {
                String userId = r.user.getString("userId");
                JSONObject channel = b.find("vedioChannels", "id", r.str("channelId"));
                if (channel == null) {
                    return Backend.error("频道不存在");
                }
                List<String> ids = new ArrayList<String>();
                for (Object o : myChannels(b, userId)) {
                    ids.add(((JSONObject) o).getString("id"));
                }
                ids.remove(channel.getString("id"));
                if ("0".equals(r.str("opertor"))) {
                    ids.add(channel.getString("id"));
                }
                JSONObject subs = b.find("vedioChannelSubs", "userId", userId);
                if (subs == null) {
                    subs = new JSONObject();
                    subs.put("userId", userId);
                    b.table("vedioChannelSubs").add(subs);
                }
                subs.put("channelIds", ids);
                return Backend.ok(null);
            }
        });
        b.route("/api/vediodb/queryVedioBannerList", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONArray out = new JSONArray();
                for (Object o : b.table("vedioBanners")) {
                    if (((JSONObject) o).getString("channelId").equals(r.str("channelId"))) {
                        out.add(o);
                    }
                }
                return Backend.ok(out);
            }
        });
        // 频道下的视频, 或按标题/发布人姓名搜索 (channelId 为空时)
        b.route("/api/vediodb/queryDbVedioList", new Backend.Api() {
            public Object answer(Backend.Request r) {
                String channelId = r.str("channelId"), title = r.str("title");
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (Object o : b.table("vedios")) {
                    JSONObject v = video(b, (JSONObject) o, r.user.getString("userId"));
                    if ((empty(channelId) || channelId.equals(v.getString("channelId"))) && (empty(title)
                            || v.getString("title").contains(title) || v.getString("userName").contains(title))) {
                        found.add(v);
                    }
                }
                Backend.newestFirst(found, "creationDate");
                return Backend.ok(page(found, r.num("page", 1), r.num("pageSize", 10)));
            }
        });
        b.route("/api/vediodb/queryMyVedioList", new Backend.Api() {
            public Object answer(Backend.Request r) {
                String me = r.user.getString("userId");
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (Object o : b.table("vedios")) {
                    if (((JSONObject) o).getString("userId").equals(r.str("userId"))) {
                        found.add(video(b, (JSONObject) o, me));
                    }
                }
                Backend.newestFirst(found, "creationDate");
                JSONObject out = new JSONObject();
                out.put("finished", page(found, r.num("page", 1), r.num("totalRecord", 10)));
                out.put("unfinish", new JSONArray());
                out.put("isMsg", messages(b, me, true).size());
                return Backend.ok(out);
            }
        });
        b.route("/api/vediodb/queryDbVedioInfo", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject v = b.find("vedios", "id", r.str("id"));
                return v == null ? Backend.error("视频不存在") : Backend.ok(video(b, v, r.user.getString("userId")));
            }
        });
        b.route("/api/vediodb/addVedioVisitCount", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject v = b.find("vedios", "id", r.str("id"));
                if (v == null) {
                    return Backend.error("视频不存在");
                }
                v.put("visitCount", v.getIntValue("visitCount") + 1);
                return Backend.ok(v.getIntValue("visitCount"));
            }
        });
        // opertor "0" 点赞, "1" 取消
        b.route("/api/vediodb/saveOrCancelVedioLike", new Backend.Api() {
            public Object answer(Backend.Request r) {
                if (b.find("vedios", "id", r.str("relId")) == null) {
                    return Backend.error("视频不存在");
                }
                JSONObject like = like(b, "vedioLikes", r.str("relId"), r.user.getString("userId"), "0".equals(r.str("opertor")));
                return Backend.ok(like == null ? null : like.getString("id"));
            }
        });
        // 评论的点赞, 点赞时 data 为点赞记录的 id
        b.route("/api/pub/submessage/saveLikeEvent", new Backend.Api() {
            public Object answer(Backend.Request r) {
                if (b.find("vedioComments", "id", r.str("relId")) == null) {
                    return Backend.error("评论不存在");
                }
                JSONObject like = like(b, "commentLikes", r.str("relId"), r.user.getString("userId"), "0".equals(r.str("opertor")));
                return Backend.ok(like == null ? null : like.getString("id"));
            }
        });
        b.route("/api/pub/submessage/queryCommentList", new Backend.Api() {
            public Object answer(Backend.Request r) {
                String userId = r.str("userId");
                List<JSONObject> all = new ArrayList<JSONObject>();
                for (Object o : b.table("vedioComments")) {
                    JSONObject c = (JSONObject) o;
                    if (c.getString("relId").equals(r.str("id")) && empty(c.getString("orginId"))) {
                        all.add(comment(b, c, userId));
                    }
                }
                Backend.newestFirst(all, "creationDate");
                List<JSONObject> hot = new ArrayList<JSONObject>();
                for (JSONObject c : all) {
                    if (c.getIntValue("likeCount") > 0) {
                        hot.add(JSON.parseObject(c.toJSONString())); // a copy: fastjson writes a repeated object as a reference
                    }
                }
                Backend.newestFirst(hot, "likeCount");
                JSONObject out = new JSONObject();
                out.put("hotComments", hot.subList(0, Math.min(3, hot.size())));
                out.put("allComments", page(all, r.num("page", 1), r.num("pageSize", 10)));
                return Backend.ok(out);
            }
        });
        b.route("/api/pub/submessage/saveCommentEvent", new Backend.Api() {
            public Object answer(Backend.Request r) {
                if (empty(r.str("comment"))) {
                    return Backend.error("评论内容不能为空");
                }
                if (b.find("vedios", "id", r.str("relId")) == null) {
                    return Backend.error("视频不存在");
                }
                JSONObject c = new JSONObject();
                c.put("id", newId("cm"));
                c.put("creationDate", String.valueOf(System.currentTimeMillis()));
                c.put("userId", r.user.getString("userId"));
                for (String k : new String[]{"relId", "comment", "orginId", "toUserId", "deviceInfo"}) {
                    c.put(k, r.str(k) == null ? "" : r.str(k));
                }
                b.table("vedioComments").add(c);
                return Backend.ok(c.getString("id"));
            }
        });
        b.route("/api/vediodb/queryMsgCenter", new Backend.Api() {
            public Object answer(Backend.Request r) {
                String me = r.user.getString("userId");
                List<JSONObject> list = messages(b, me, false);
                JSONObject read = b.find("vedioMsgRead", "userId", me);
                if (read == null) {
                    read = new JSONObject();
                    read.put("userId", me);
                    b.table("vedioMsgRead").add(read);
                }
                read.put("readTime", String.valueOf(System.currentTimeMillis()));
                return Backend.ok(page(list, r.num("page", 1), r.num("pageSize", 10)));
            }
        });
        // 上传凭证: 文件放在 BUCKET 的 vedio/<vedioId>/<fileName>
        b.route("/api/vediodb/getVedioUpLoadAk", new Backend.Api() {
            public Object answer(Backend.Request r) {
                if (empty(r.str("title")) || empty(r.str("fileName"))) {
                    return Backend.error("标题和文件名不能为空");
                }
                JSONObject ak = new JSONObject();
                ak.put("vedioId", newId("vod"));
                ak.put("uploadAuth", "");
                ak.put("uploadAddress", "");
                // The access key id, secret and token here are made-up values that this stub
                // checks nowhere, and the local OSSClient ignores its credential provider, whereas
                // STS credentials are signed temporary keys that the OSS service verifies on each
                // request.
                ak.put("accessKeyId", "STS." + r.user.getString("code"));
                ak.put("accessKeySecret", UUID.randomUUID().toString());
                ak.put("securityToken", UUID.randomUUID().toString());
                ak.put("expiration", String.valueOf(System.currentTimeMillis() + 3600000));
                ak.put("endpoint", ENDPOINT);
                ak.put("bucket", BUCKET);
                ak.put("fileName", "vedio/" + ak.getString("vedioId") + "/" + r.str("fileName"));
                JSONObject upload = ak.clone();
                upload.put("userId", r.user.getString("userId"));
                b.table("vedioUploads").add(upload);
                return Backend.ok(ak);
            }
        });
        b.route("/api/vediodb/saveDbVedioInfo", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject upload = b.find("vedioUploads", "vedioId", r.str("vedioId"));
                if (upload == null || !upload.getString("userId").equals(r.user.getString("userId"))) {
                    return Backend.error("上传凭证无效");
                }
                if (empty(r.str("title")) || b.find("vedioChannels", "id", r.str("channelId")) == null) {
                    return Backend.error("请填写标题并选择频道");
                }
                JSONObject v = new JSONObject();
                v.put("id", newId("v"));
                v.put("vedioId", upload.getString("vedioId"));
                v.put("vedioUrl", "http://" + BUCKET + "." + ENDPOINT + "/" + upload.getString("fileName"));
                for (String k : new String[]{"title", "channelId", "description", "tag", "coverImg", "shareType"}) {
                    v.put(k, r.str(k) == null ? "" : r.str(k));
                }
                v.put("duration", 0);
                v.put("visitCount", 0);
                v.put("creationDate", String.valueOf(System.currentTimeMillis()));
                v.put("userId", upload.getString("userId"));
                b.table("vedios").add(v);
                return Backend.ok(video(b, v, v.getString("userId")));
            }
        });
        b.route("/api/vediodb/updDbVedioInfo", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject v = mine(b, r);
                if (v == null) {
                    return Backend.error("视频不存在");
                }
                if (empty(r.str("title")) || b.find("vedioChannels", "id", r.str("channelId")) == null) {
                    return Backend.error("请填写标题并选择频道");
                }
                for (String k : new String[]{"title", "channelId", "description", "tag", "shareType"}) {
                    v.put(k, r.str(k) == null ? "" : r.str(k));
                }
                return Backend.ok(null);
            }
        });
        b.route("/api/vediodb/deleteVedio", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject v = mine(b, r);
                if (v == null) {
                    return Backend.error("视频不存在");
                }
                b.table("vedios").remove(v);
                for (Object c : b.table("vedioComments").toArray()) {
                    if (v.getString("id").equals(((JSONObject) c).getString("relId"))) {
                        b.table("vedioComments").remove(c);
                    }
                }
                return Backend.ok(null);
            }
        });
        b.route("/api/pub/submessage/getDbVedioShare", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject v = b.find("vedios", "id", r.str("id"));
                JSONObject sharer = b.find("users", "code", r.str("code"));
                if (v == null) {
                    return page("视频不存在", "<p>该视频已删除</p>");
                }
                v = video(b, v, null);
                return page(v.getString("title"), "<video controls src=\"" + v.getString("vedioUrl") + "\"></video>"
                        + "<p>" + v.getString("description") + "</p><p>发布人：" + v.getString("userName") + "</p>"
                        + (sharer == null ? "" : "<p>" + sharer.getString("name") + " 分享</p>"));
            }
        });
        b.route("/api/pub/submessage/getDbVedioBanner", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject banner = b.find("vedioBanners", "id", r.str("id"));
                if (banner == null) {
                    return page("活动不存在", "<p>该活动已结束</p>");
                }
                return page(banner.getString("title"), "<img src=\"" + banner.getString("picturePath") + "\"/><p>"
                        + banner.getString("description") + "</p>");
            }
        });
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>";
    }

    private static boolean empty(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static String newId(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    /** The video of the request's id, if the logged-in user published it. */
    private static JSONObject mine(Backend b, Backend.Request r) {
        JSONObject v = b.find("vedios", "id", r.str("id"));
        return v != null && v.getString("userId").equals(r.user.getString("userId")) ? v : null;
    }

    private static JSONArray myChannels(Backend b, String userId) {
        JSONObject subs = b.find("vedioChannelSubs", "userId", userId);
        JSONArray out = new JSONArray();
        for (Object o : b.table("vedioChannels")) {
            JSONObject c = (JSONObject) o;
            if (subs == null ? "1".equals(c.getString("isDefault")) : subs.getJSONArray("channelIds").contains(c.getString("id"))) {
                out.add(c);
            }
        }
        return out;
    }

    private static JSONObject findLike(Backend b, String table, String relId, String userId) {
        for (Object o : b.table(table)) {
            JSONObject l = (JSONObject) o;
            if (l.getString("relId").equals(relId) && l.getString("userId").equals(userId)) {
                return l;
            }
        }
        return null;
    }

    /** Adds (on) or removes the like of a user; returns the like row when liked. */
    private static JSONObject like(Backend b, String table, String relId, String userId, boolean on) {
        JSONObject like = findLike(b, table, relId, userId);
        if (on && like == null) {
            like = new JSONObject();
            like.put("id", newId("l"));
            like.put("relId", relId);
            like.put("userId", userId);
            b.table(table).add(like);
        } else if (!on && like != null) {
            b.table(table).remove(like);
            like = null;
        }
        return like;
    }

    private static int count(Backend b, String table, String field, String value) {
        int n = 0;
        for (Object o : b.table(table)) {
            n += value.equals(((JSONObject) o).getString(field)) ? 1 : 0;
        }
        return n;
    }

    /** A video row as the app reads it, with its publisher, counts and the user's like. */
    private static JSONObject video(Backend b, JSONObject row, String userId) {
        JSONObject v = row.clone();
        JSONObject publisher = b.find("users", "userId", row.getString("userId"));
        v.put("userName", publisher.getString("name"));
        v.put("userPhoto", publisher.getString("userPhoto"));
        v.put("publisherCode", publisher.getString("code"));
        v.put("likeCount", count(b, "vedioLikes", "relId", row.getString("id")));
        v.put("commentCount", count(b, "vedioComments", "relId", row.getString("id")));
        v.put("isLiked", findLike(b, "vedioLikes", row.getString("id"), userId) == null ? "0" : "1");
        return v;
    }

    private static JSONObject comment(Backend b, JSONObject row, String userId) {
        JSONObject c = row.clone();
        JSONObject user = b.find("users", "userId", row.getString("userId"));
        c.put("userName", user.getString("name"));
        c.put("userPhoto", user.getString("userPhoto"));
        c.put("jobName", user.getString("jobName"));
        c.put("likeCount", String.valueOf(count(b, "commentLikes", "relId", row.getString("id"))));
        JSONObject like = findLike(b, "commentLikes", row.getString("id"), userId);
        c.put("isLiked", like == null ? "0" : "1");
        c.put("likeId", like == null ? "" : like.getString("id"));
        JSONArray replys = new JSONArray();
        for (Object o : b.table("vedioComments")) {
            JSONObject reply = (JSONObject) o;
            if (row.getString("id").equals(reply.getString("orginId"))) {
                JSONObject rp = new JSONObject();
                JSONObject to = b.find("users", "userId", reply.getString("toUserId"));
                rp.put("userId", reply.getString("userId"));
                rp.put("userName", b.find("users", "userId", reply.getString("userId")).getString("name"));
                rp.put("toUserName", to == null ? "" : to.getString("name"));
                rp.put("comment", reply.getString("comment"));
                rp.put("creationDate", reply.getString("creationDate"));
                replys.add(rp);
            }
        }
        c.put("replys", replys);
        return c;
    }

    /**
     * The message centre of a user: comments on the user's videos and replies to the user by others,
     * newest first (only those after the centre was last opened when unread).
     */
    private static List<JSONObject> messages(Backend b, String userId, boolean unread) {
        JSONObject read = b.find("vedioMsgRead", "userId", userId);
        long since = unread && read != null ? Long.parseLong(read.getString("readTime")) : 0;
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : b.table("vedioComments")) {
            JSONObject c = (JSONObject) o;
            JSONObject v = b.find("vedios", "id", c.getString("relId"));
            String to = empty(c.getString("toUserId")) ? v.getString("userId") : c.getString("toUserId");
            if (!to.equals(userId) || c.getString("userId").equals(userId)
                    || Long.parseLong(c.getString("creationDate")) <= since) {
                continue;
            }
            JSONObject org = b.find("vedioComments", "id", c.getString("orginId"));
            JSONObject m = new JSONObject();
            m.put("userName", b.find("users", "userId", c.getString("userId")).getString("name"));
            m.put("toUserName", b.find("users", "userId", to).getString("name"));
            m.put("comment", c.getString("comment"));
            m.put("orgComment", org == null ? "" : org.getString("comment"));
            m.put("coverImg", v.getString("coverImg"));
            m.put("title", v.getString("title"));
            m.put("creationDate", c.getString("creationDate"));
            m.put("publishTime", v.getString("creationDate"));
            out.add(m);
        }
        Backend.newestFirst(out, "creationDate");
        return out;
    }


    private static JSONArray page(List<JSONObject> list, int page, int size) {
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < list.size() && i < page * size; i++) {
            out.add(list.get(i));
        }
        return out;
    }
}
