/*
 * Static entry points that forward POST requests to the RequestManager singleton. Overloads taking
 * a RequestListener deliver the result as a string, while those taking a class and a
 * RequestJsonListener deliver typed results. Arguments a caller leaves out are filled in: the
 * loading text defaults to the shared message constant and the loading-show flag defaults to true.
 */
package com.rallevel.yzg.net;

import android.content.Context;

/**
 * 请求
 */
public class IRequest {

    private static String ISLODING = "正在加载中！";


    public static void post(Context context, String url, RequestParams params, RequestListener listener) {
        post(context, url, params, ISLODING, listener);
    }

    /**
     * Uses the manager's separate jikePost path with the default loading text; no overload here
     * lets the caller change that text.
     */
    public static void jikePost(Context context, String url, RequestParams params, RequestListener listener) {
        RequestManager.getInstance().jikePost(url, context, params, ISLODING, listener);
    }

    public static void post(Context context, String url, RequestParams params, String loadingStr, RequestListener listener) {
        RequestManager.getInstance().post(url, context, params, loadingStr, listener);
    }

    public static <T> void post(Context context, String url,
                                Class<T> classOfT, RequestParams params,
                                boolean flag, RequestJsonListener<T> listener) {
        // Here flag is passed on as the loading-show argument of the full overload.
        post(context, url, classOfT, params, ISLODING, flag, listener);
    }

    public static <T> void post(Context context, String url,
                                Class<T> classOfT, RequestParams params,
                                RequestJsonListener<T> listener) {
        post(context, url, classOfT, params, ISLODING, true, listener);
    }

    public static <T> void post(Context context, String url,
                                Class<T> classOfT, RequestParams params,
                                String loadingStr, RequestJsonListener<T> listener) {
        post(context, url, classOfT, params, loadingStr, true, listener);
    }

    public static <T> void post(Context context, String url,
                                Class<T> classOfT, RequestParams params,
                                String loadingStr, boolean LoadingShow, RequestJsonListener<T> listener) {
        RequestManager.getInstance().post(url, context, classOfT,
                params, loadingStr, LoadingShow, listener);
    }

}
