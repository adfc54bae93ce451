/*
 * A Volley listener for JSON object responses that carries, for each request, the context, a typed
 * callback, the class to build results as, a flag and a loading fragment.
 */
package com.rallevel.yzg.net;

import android.content.Context;

import com.android.volley.Response;
import com.rallevel.assistproject.fragment.LoadingFragment;

import org.json.JSONObject;

public class BeanListener<T> implements Response.Listener<JSONObject> {
    private Context context;
    private RequestJsonListener<T> listener;
    private Class<T> classOfT;
    private boolean flag;
    private LoadingFragment loadingFragment;
    /**
     * All five values are stored as given, and none is checked for null.
     */
    public BeanListener(Context context, RequestJsonListener<T> listener, Class<T> classOfT, boolean flag,LoadingFragment loadingFragment) {
        this.context = context;
        this.listener = listener;
        this.classOfT = classOfT;
        this.flag = flag;
        this.loadingFragment = loadingFragment;
    }
    @Override
    public void onResponse(JSONObject response) {

    }

}
