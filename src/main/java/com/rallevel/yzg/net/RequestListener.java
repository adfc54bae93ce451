/*
 * A string-result callback: subclasses must implement requestSuccess, while requestError by
 * default logs the error's message and the error itself.
 */
package com.rallevel.yzg.net;

import com.android.volley.VolleyError;
import com.rallevel.assistproject.utils.LogUtils;

/**
 * 请求回调
 */

public abstract class RequestListener {
    public abstract void requestSuccess(String result);

    public void requestError(VolleyError error) {
        LogUtils.i(IRequest.class, "requestError：" + error.getMessage());
        LogUtils.i(IRequest.class, "requestError：" + error);
    }
}
