/*
 * A callback base whose methods all have empty or logging defaults, so subclasses override only
 * the outcomes they handle: one result, a list, no payload, a Volley error or an error string.
 */
package com.rallevel.yzg.net;

import com.android.volley.VolleyError;
import com.rallevel.assistproject.utils.LogUtils;

import java.util.List;

/**
 * 请求回调 返回JSON
 * @param <T>
 */
public abstract class RequestJsonListener<T> {
    public void requestSuccess(T result){}

    public void requestSuccess(List<T> list){};

    public void requestSuccess(){}

    public void requestError(VolleyError error) {
        LogUtils.i(IRequest.class, "requestError：" + error.getMessage());
    }

    public void requestStrError(String error) {
        LogUtils.i(IRequest.class, "requestError：" + error);
    }
}
