/*
 * Builds a Volley JSON object request whose address is the app's BASE_URL build constant followed
 * by a relative path. Its headers carry device details, an optional login token, a timestamp and a
 * signature. The constructor keeps the body parameters and the relative path for getHeaders, which
 * Volley calls when it sends the request.
 */
package com.rallevel.yzg.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.NetUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 默认返回json情况
 */
class DefaultJsonListener extends JsonObjectRequest {
    private Map<String, Object> bodyParams;
    private String url;

    public DefaultJsonListener(Context context, int method, String url,
                               RequestParams params, Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener) {
        // The JSON body comes from params.getURLParamsObj(). The map form is kept separately and
        // is used only to decide whether headers are added.
        super(method, getBaseURL(context) + url, params.getURLParamsObj(), listener, errorListener);
        this.bodyParams = params.getURLParams();
        LogUtils.d(IRequest.class, "url:" + this.getUrl());
        LogUtils.d(IRequest.class, "bodyParams:" + params.getURLParamsObj());
        // The relative path, not the full address, goes into the signed "url" header.
        this.url = url;
    }


    private static String getBaseURL(Context context) {
        LogUtils.d("getBuildConfigValue", "BASE_URL22====>" + (String) getBuildConfigValue(context, "BASE_URL"));
        return (String) getBuildConfigValue(context, "BASE_URL");
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // Custom headers are built only when the parent supplies none; headers the parent does
        // supply are returned unchanged.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
            // Without body parameters an empty map is returned, so no signature headers are sent.
            if (bodyParams != null) {
                headers.put("deviceId", NetUtils.deviceId);
                headers.put("deviceType", NetUtils.deviceType);
                String token = SharePreferenceUtil.getStringValue(SharePreferenceUtil.login_TOKEN, "");
                if (!TextUtils.isEmpty(token))
                    headers.put("token", token);
                headers.put("version", NetUtils.version);
                headers.put("timestamp", System.currentTimeMillis() + "");
                headers.put("url", url);
                // The sign is computed over every header put so far, including timestamp and url.
                // Sign and contentType are added after this call, so they are not covered by it,
                // and new signed headers must go before this line.
                String sign = NetUtils.getSign(headers);
                headers.put("sign", sign);
                headers.put("contentType", "application/json;charset=utf-8");
            }
        }
        return headers;
    }

    public static Object getBuildConfigValue(Context context, String fieldName) {
        try {
            // The BuildConfig class is looked up by the app's package name, so it must live in
            // that package.
            Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
            Field field = clazz.getField(fieldName);
            return field.get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }
}
