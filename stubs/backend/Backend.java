// Stand-in for the company backend the app talks to (BuildConfig.BASE_URL): one small HTTP server on
// 127.0.0.1 (JDK com.sun.net.httpserver) that answers the endpoints of utils/URLConstants the app calls.
// It keeps its data in memory, seeded from seed.json beside this file, and computes each answer from
// that data and the request. Answers use the app's envelope {code, message, data, rows}:
// 0001 success, 0002 warning, 0003 error (message), 0004 session lost, 0005 sign failure.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Backend implements HttpHandler {

    /** One endpoint: computes the envelope (or, for a page, an html String) from the request. */
    public interface Api {
        Object answer(Request request);
    }

    /** A request as the app sends it: JSON body (IRequest.post) or form body (jikePost), headers. */
    public static class Request {
        public String path;
        public JSONObject params = new JSONObject();
        public Map<String, String> headers = new HashMap<String, String>();
        /** The logged-in employee, from the token header; null without a valid token. */
        public JSONObject user;

        public String str(String key) {
            return params.getString(key);
        }

        public int num(String key, int def) {
            Integer v = params.getInteger(key);
            return v == null ? def : v;
        }
    }

    private static Backend sInstance;
    private final HttpServer mServer;
    private final Map<String, Api> mApis = new HashMap<String, Api>();
    /** The data: seed.json as loaded, changed by the requests. */
    public JSONObject db;
    /** token → employee code */
    public final Map<String, String> sessions = new HashMap<String, String>();

    private Backend(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this);
        reset();
        AccountApi.register(this);
        MessageApi.register(this);
        ContactApi.register(this);
        GroupChatApi.register(this);
        AppApi.register(this);
        ToolApi.register(this);
        ScheduleApi.register(this);
        MeApi.register(this);
        VideoApi.register(this);
        mServer.start();
    }

    /** Starts the server on the port of the given base URL once per process, and returns it. */
    public static synchronized Backend start(String baseUrl) throws IOException {
        if (sInstance == null) {
            sInstance = new Backend(URI.create(baseUrl).getPort());
        }
        return sInstance;
    }

    /** Back to the seeded data, with no sessions. */
    public synchronized void reset() {
        try {
            InputStream in = Backend.class.getResourceAsStream("seed.json");
            db = JSON.parseObject(new String(readAll(in), "UTF-8"));
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        sessions.clear();
    }

    public void route(String path, Api api) {
        mApis.put(path, api);
    }

    public JSONArray table(String name) {
        JSONArray t = db.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            db.put(name, t);
        }
        return t;
    }

    /** The first row of a table whose fields equal the values (field, value, field, value, ...; compared as text). */
    public JSONObject find(String table, Object... fieldsAndValues) {
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (matches(row, fieldsAndValues)) {
                return row;
            }
        }
        return null;
    }

    /** Sorts rows by a numeric field, highest (newest) first. */
    static void newestFirst(List<JSONObject> list, final String field) {
        Collections.sort(list, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject c) {
                return Long.compare(c.getLongValue(field), a.getLongValue(field));
            }
        });
    }

    private static boolean matches(JSONObject row, Object[] fieldsAndValues) {
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            Object value = fieldsAndValues[i + 1];
            if (value == null || !String.valueOf(value).equals(row.getString((String) fieldsAndValues[i]))) {
                return false;
            }
        }
        return true;
    }

    public String newToken(String code) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, code);
        return token;
    }

    public static JSONObject ok(Object data) {
        JSONObject o = envelope("0001", "成功");
        o.put("data", data == null ? new JSONObject() : data);
        return o;
    }

    public static JSONObject error(String message) {
        return envelope("0003", message);
    }

    public static JSONObject envelope(String code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        return o;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Object answer;
        String type = "application/json;charset=utf-8";
        try {
            Request r = new Request();
            r.path = ex.getRequestURI().getPath();
            for (String k : ex.getRequestHeaders().keySet()) {
                r.headers.put(k.toLowerCase(), ex.getRequestHeaders().getFirst(k));
            }
            String body = new String(readAll(ex.getRequestBody()), "UTF-8").trim();
            if (body.startsWith("{")) {
                r.params = JSON.parseObject(body);
            }
            readForm(body.startsWith("{") ? null : body, r.params);
            readForm(ex.getRequestURI().getRawQuery(), r.params);
            synchronized (this) {
                answer = answer(r);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = error("服务器错误：" + e);
        }
        if (answer instanceof String) {
            type = "text/html;charset=utf-8";
        } else {
            answer = JSON.toJSONString(answer);
        }
        byte[] bytes = ((String) answer).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Object answer(Request r) {
        Api api = mApis.get(r.path);
        if (api == null) {
            return error("接口不存在：" + r.path);
        }
        String token = r.headers.get("token");
        if (token != null) {
            String code = sessions.get(token);
            if (code == null) {
                return envelope("0004", "会话失效");
            }
            r.user = find("users", "code", code);
        }
        return api.answer(r);
    }

    private static void readForm(String form, JSONObject into) throws IOException {
        if (form == null || form.length() == 0) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
