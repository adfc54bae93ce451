/*
 * Collects request parameters in a LinkedHashMap, which keeps insertion order. They can be
 * rendered as a JSON object or as a string-valued form map.
 */
package com.rallevel.yzg.net;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数, 按加入顺序保存; JSON请求体用getURLParamsObj, 表单请求用getBodyPara
 */
public class RequestParams {
    private Map<String, Object> mParams = new LinkedHashMap<String, Object>();

    public void put(String key, Object value) {
        // A repeated key replaces the value but keeps its first position.
        mParams.put(key, value);
    }

    public Map<String, Object> getURLParams() {
        // Returns the backing map itself, so changes made through it affect later calls.
        return mParams;
    }

    /**
     * 参数的JSON对象, JSONArray的值仍是数组; 值为null的参数不发送
     */
    public JSONObject getURLParamsObj() {
        JSONObject obj = new JSONObject();
        for (Map.Entry<String, Object> e : mParams.entrySet()) {
            try {
                // A JSONException skips only that entry; the remaining parameters are still added.
                obj.put(e.getKey(), e.getValue());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * 表单参数, 值转成字符串; 值为null的参数不发送
     */
    public Map<String, String> getBodyPara() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (Map.Entry<String, Object> e : mParams.entrySet()) {
            if (e.getValue() != null) {
                // String.valueOf turns numbers and booleans into text; for example, 20 becomes
                // "20".
                map.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return map;
    }

    @Override
    public String toString() {
        // Uses the JSON form, so null-valued parameters are absent from the text.
        return getURLParamsObj().toString();
    }
}
