/*
 * Exposes @JavascriptInterface methods to pages in a WebView. Most take a data string and the name
 * of a JS callback function. Android calls these methods on a WebView background thread, so UI
 * work is routed through the shared observable from init, which delivers one emission on the main
 * thread for each subscribe. Results go back to the page as "javascript:fn('...')" URLs loaded
 * into mWebView, or through evaluateJavascript. Location, contacts and schedule saving are handed
 * to listeners that the host registers; if no listener is set, the call does nothing.
 */
package com.rallevel.yzg.bridge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.JsonUtils;
import com.rallevel.assistproject.utils.LoadingDialogUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.assistproject.wiget.ShowPicuturesZoomDialog;
import com.rallevel.yzg.activity.OtherWebActivity;
import com.rallevel.yzg.bean.JSVersionBean;
import com.rallevel.yzg.bean.LoginInfoBean;
import com.rallevel.yzg.utils.NetWorkTypeUtils;
import com.rallevel.yzg.utils.WebViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 交互接口基类
 */

public class BaseJSInterface {

    String TAG = "BaseJSInterface";

    /**
     * getLocationInfo sets this to true and nothing in this class resets it. Because it is static,
     * every bridge instance shares it and other classes can read it.
     */
    public static boolean needGiveLocationToH5 = false;


    protected Activity mActivity;

    protected WebView mWebView;


    /**
     * init runs in the constructor so the observable exists before the page can call any bridge
     * method.
     */
    public BaseJSInterface(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;
        init();
    }


    /**
     * The observable is cold: each subscribe reruns the OnSubscribe body, so each caller gets its
     * own single emission on the main thread.
     */
    public Observable observable;


    public void init() {
        observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Subscribers ignore the emitted empty string; only its arrival on the main thread
                // matters. No completion is ever sent.
                subscriber.onNext("");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * js获取登录态信息
     *
     * @param data
     * @param fnName
     */
    @JavascriptInterface
    public void getUserInfo(final String data, final String fnName) {
        LogUtils.d(TAG, "getUserInfo  data = " + data + ",fnName = " + fnName);
        // The stored login object is cast and sent as JSON through sendJsonToJs, which itself
        // switches to the UI thread.
        LoginInfoBean loginBean = (LoginInfoBean) SharePreferenceUtil.getObjectValue(SharePreferenceUtil.login_INFO);
        sendJsonToJs(fnName, loginBean);
    }

    /**
     * 打开新的webview
     *
     * @param data
     * @param fnName
     */
    @JavascriptInterface
    public void loadUrl(final String data, String fnName) {
        LogUtils.d(TAG, "openWebView  data = " + data + ",fnName = " + fnName);

        // fnName is only logged here. data is passed unchanged as the "data" extra to
        // OtherWebActivity.
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                CommonUtils.changeActivity(mActivity, OtherWebActivity.class, bundle);
            }
        });

    }

    /**
     * 关闭webview
     *
     * @param data
     * @param fnName
     */
    @JavascriptInterface
    public void closeWebview(final String data, String fnName) {
        LogUtils.d(TAG, "closeWebView  data = " + data + ",fnName = " + fnName);
        // Finishing the host activity must happen on the main thread, so it runs inside the
        // subscription.
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                mActivity.finish();
            }
        });
    }

    /**
     * 打开自定义loading加载动画
     *
     * @param data
     * @param fnName
     */
    @JavascriptInterface
    public void openLoader(String data, String fnName) {
        LogUtils.d(TAG, "openLoader");
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // The loader is not shown on an activity that is already closing, but the timer
                // below is still started.
                if (!mActivity.isFinishing()) {
                    LoadingDialogUtils.showLoadingView();
                }

                try {
                    // This timer hides the loader after 15 seconds even if closeLoader is never
                    // called. closeLoader does not cancel it, so whichever comes first hides the
                    // view, and a timer from an earlier call still fires later.
                    Observable.timer(15, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    LoadingDialogUtils.hidLoadingView();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 关闭自定义loading加载动画
     *
     * @param data
     * @param fnName
     */
    @JavascriptInterface
    public void closeLoader(String data, String fnName) {
        LogUtils.d(TAG, "closeLoader");
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                LoadingDialogUtils.hidLoadingView();
            }
        });
    }


    /**
     * APP获取版本信息
     *
     * @param data
     * @param fnName
     */
    @JavascriptInterface
    public void getVersion(String data, String fnName) {
        LogUtils.d(TAG, "getVersion  data = " + data + ",fnName = " + fnName);

        JSVersionBean bean = new JSVersionBean();
        // The numeric version code becomes a string by concatenation, so the JSON carries it as
        // text.
        bean.setVersionCode(WebViewUtils.getVersionCode(mActivity.getApplicationContext()) + "");
        bean.setVersionName(WebViewUtils.getVersionName(mActivity.getApplicationContext()));

        sendJsonToJs(fnName, bean);
    }

    /**
     * js获取网络类型
     *
     * @param data
     * @param fnName
     */
    @JavascriptInterface
    public void getNetWorkType(String data, String fnName) {
        LogUtils.d(TAG, "getNetworkType  data = " + data + ",fnName = " + fnName);
        // Status mapping: 1 gives "wifi", 2 or 3 give "mobile", and any other value gives
        // "unknow", spelled exactly as the page receives it. For example, status 3 sends "mobile".
        int status = NetWorkTypeUtils.getNetworkType(mActivity.getApplicationContext());
        String statusStr = "";
        switch (status) {
            //wifi
            case 1:
                statusStr = "wifi";
                break;
            //移动2g、3g、4g
            case 2:
            case 3:
                statusStr = "mobile";
                break;
            default:
                statusStr = "unknow";
                break;
        }
        sendInfoToJs(fnName, statusStr);
    }


    /**
     * js获取图片浏览功能
     *
     * @param urls
     * @param index
     */
    @JavascriptInterface
    public void webPhotoBrowser(final String urls, final int index) {
        // The index parameter is only logged. The starting image is taken from the "index" key
        // inside the urls JSON instead.
        LogUtils.d(TAG, "webPhotoBrowser ");
        LogUtils.d(TAG, "urls = " + urls);
        LogUtils.d(TAG, "index = " + index);
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // Any parse or dialog error is caught and printed, so malformed input simply shows
                // no dialog.
                try {
                    showPicturesDialog(urls);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 以json字符串形式展示图片dialog
     *
     * @param jsonString
     */
    private void showPicturesDialog(String jsonString) {
        // Expects a JSON object of the form {"imgUrls":[...],"index":n}. Without "imgUrls",
        // nothing is shown.
        JSONObject jsonObject = JSON.parseObject(jsonString);
        if (jsonObject.containsKey("imgUrls")) {                                                                                                                                                                                                                                                                                                    //利用FastJson解析成JSONArray的形式
            JSONArray jsonArray = jsonObject.getJSONArray("imgUrls");
            int imgUrlsSize = jsonArray.size();
            // An empty array opens no dialog.
            if (imgUrlsSize > 0) {
                List<String> urlsList = new ArrayList<String>();
                for (int i = 0; i < imgUrlsSize; i++) {
                    urlsList.add(jsonArray.getString(i));
                }
                int currentIndex = 0;
                // Both checks run first so that a missing or null "index" stays 0 instead of
                // unboxing null.
                if (jsonObject.containsKey("index") && jsonObject.getInteger("index") != null) {
                    currentIndex = jsonObject.getInteger("index");
                }
                // An out-of-range index falls back to the first image. With 3 URLs, index 5 or -1
                // becomes 0.
                if (currentIndex < 0 || currentIndex >= imgUrlsSize) {
                    currentIndex = 0;
                }


                ShowPicuturesZoomDialog showPicuturesZoomDialog = new ShowPicuturesZoomDialog(mActivity);
                showPicuturesZoomDialog.showDialog(urlsList, currentIndex);
            }
        }
    }


    /**
     * js获取图片浏览功能2
     *
     * @param imgUrls
     * @param showUrl
     */
    @JavascriptInterface
    public void webPhotoBrowser2(final String imgUrls, final String showUrl) {
        LogUtils.d(TAG, "webPhotoBrowser2 ");
        LogUtils.d(TAG, "imgUrls = " + imgUrls);
        LogUtils.d(TAG, "showUrl = " + showUrl);
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // URLs are split on commas and showUrl must match one piece exactly. For "a,b,c"
                // with showUrl "b", the index is 1; with no match, the index is 0.
                String[] arr = imgUrls.split(",");
                List<String> imageUrlsList = new ArrayList<String>();
                Collections.addAll(imageUrlsList, arr);
                int index = imageUrlsList.indexOf(showUrl);
                if (index < 0) {
                    index = 0;
                }

                ShowPicuturesZoomDialog showPicuturesZoomDialog = new ShowPicuturesZoomDialog(mActivity);
                showPicuturesZoomDialog.showDialog(imageUrlsList, index);

            }
        });
    }


    /**
     * 获取地址
     *
     * @param data
     */
    @JavascriptInterface
    public void getLocationInfo(final String data, final String fileName) {
        // The flag is set before any listener check, so it becomes true even when no listener is
        // registered.
        needGiveLocationToH5 = true;

        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (mGetLocationListener != null) {
                    // fileName is the second argument, the slot other bridge methods use for the
                    // callback name, and it is passed on to the listener.
                    mGetLocationListener.getLocation(fileName);
                }
            }
        });
    }

    public interface GetLocationListener {
        void getLocation(String fileName);

        /**
         * Nothing in this class calls getLocationError; only implementers or other callers can use
         * it.
         */
        void getLocationError(String fileName);
    }

    private GetLocationListener mGetLocationListener;

    public void setGetLocationListener(GetLocationListener getLocationListener) {
        mGetLocationListener = getLocationListener;
    }


    /**
     * 获取手机的联系人
     *
     * @param data
     * @param fileName
     */
    @JavascriptInterface
    public void getContacts(final String data, final String fileName) {

        // This is called directly on the WebView's calling thread, not through the observable, so
        // a listener that touches UI must switch threads itself.
        if (mGetContactsListener != null) {
            mGetContactsListener.getContacts(fileName);
        }
    }


    public interface GetContactsListener {
        void getContacts(String fileName);
    }

    private GetContactsListener mGetContactsListener;

    public void setGetContactsListener(GetContactsListener getContactsListener) {
        mGetContactsListener = getContactsListener;
    }


    /**
     * 保存排程到本地
     *
     * @param data 回调的字符串
     */
    @JavascriptInterface
    public void saveScuduleToLocal(final String data, final String fnName) {

        // Only data is forwarded; fnName is dropped. Like getContacts, this runs on the calling
        // thread.
        if (mSaveScuduleToLocalInterface != null) {
            mSaveScuduleToLocalInterface.saveScudule(data);
        }
    }


    public interface SaveScuduleToLocalInterface {
        void saveScudule(String data);
    }

    private SaveScuduleToLocalInterface mSaveScuduleToLocalInterface;

    public void setSaveScuduleToLocalInterface(SaveScuduleToLocalInterface saveScuduleToLocalInterface) {
        mSaveScuduleToLocalInterface = saveScuduleToLocalInterface;
    }

    /**
     * 调起短信功能
     *
     * @param data
     * @param fnName
     */
    @JavascriptInterface
    public void sendMessage(final String data, final String fnName) {
        LogUtils.d(TAG, "sendMessage ");
        LogUtils.d(TAG, "data = " + data);
        LogUtils.d(TAG, "fnName = " + fnName);
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // All double quotes are removed, so a JSON-quoted string such as "\"123\"" becomes
                // 123. The SMS body is left empty.
                sendSms(data.replace("\"", ""), "");//参数一：电话号码，参数二：短信内容
            }
        });
    }

    /**
     * When CommonUtils.isEmpty reports the number as empty, nothing happens. Otherwise the
     * messaging app opens addressed to the number through an smsto: URI, with the body prefilled
     * from the sms_body extra.
     */
    public void sendSms(String phoneNumber, String content) {
        if (!CommonUtils.isEmpty(phoneNumber)) {
            Uri uri = Uri.parse("smsto:" + phoneNumber);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", content);
            mActivity.startActivity(intent);
        }
    }

    /**
     * js调起拨号功能
     *
     * @param data
     * @param fnName
     */
    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.M)
    public void makeCallPhone(final String data, final String fnName) {
        LogUtils.d(TAG, "makeCallPhone ");
        LogUtils.d(TAG, "data = " + data);
        LogUtils.d(TAG, "fnName = " + fnName);
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // Unlike sendMessage, data is passed without removing quotes.
                callPhone(data);
            }
        });
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user places the call. The
     * number is trimmed of surrounding whitespace first.
     */
    public void callPhone(String phoneNumber) {
        if (!CommonUtils.isEmpty(phoneNumber)) {
            LogUtils.d("tel:----", "tel:====>" + phoneNumber);
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.toString().trim()));
            mActivity.startActivity(dialIntent);
        }
    }


    /**
     * 回调js的方法
     *
     * @param fnName 方法名称
     * @param data   参数
     */
    public void sendInfoToJs(final String fnName, final String data) {
        // String.valueOf turns a null data into "null". The text is escaped and wrapped in single
        // quotes, so "it's" arrives as fn('it\'s').
        LogUtils.d(TAG, "sendInfoToJs ");
        LogUtils.d(TAG, "fnName = " + fnName);
        LogUtils.d(TAG, "data666 = " + data);
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                LogUtils.d(TAG, "data777=======>");
                mWebView.loadUrl("javascript:" + fnName + "('" + escapeJsString(String.valueOf(data)) + "')");
            }
        });
    }


    /**
     * 回调js的方法
     *
     * @param fnName 方法名称
     * @param data   参数
     */
    public void sendInfoToJsImgeNew(final String fnName, final String data) {
        // data is not escaped. Before KitKat it is passed as a quoted string; from KitKat on it is
        // inserted bare as fn(data) into evaluateJavascript, which that API level introduced. So
        // data must be a valid JS expression, such as JSON, and the page gets a string on old
        // devices but an object on new ones.
        LogUtils.d(TAG, "sendInfoToJs ");
        LogUtils.d(TAG, "fnName = " + fnName);
        LogUtils.d(TAG, "data666 = " + data);
        observable.subscribe(new Action1() {
            @Override
            @SuppressLint("NewApi")
            public void call(Object o) {
                LogUtils.d(TAG, "data6565=======>");
                String retFunction = fnName + "(" + data + ")";
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    mWebView.loadUrl("javascript:" + fnName + "('" + data + "')");
                } else {
                    mWebView.evaluateJavascript(retFunction, null);
                }
            }
        });
    }


    /**
     * 回调js的方法
     *
     * @param fnName 方法名称
     * @param data   参数
     */
    public void sendInfoToJs(final String fnName, final boolean data) {
        // The boolean is printed inside quotes, so the page receives the string 'true' or 'false',
        // not a JS boolean.
        LogUtils.d(TAG, "sendInfoToJs ");
        LogUtils.d(TAG, "fnName = " + fnName);
        LogUtils.d(TAG, "data = " + data);
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                mWebView.loadUrl("javascript:" + fnName + "('" + data + "')");
            }
        });
    }


    /**
     * 回调js的方法
     */
    public void sendInfoToboolean(final String fnName, final String data) {
        // Same output as the string overload, but without escaping, so a quote or newline in data
        // breaks the generated script.
        LogUtils.d(TAG, "sendInfoToJs ");
        LogUtils.d(TAG, "fnName = " + fnName);
        LogUtils.d(TAG, "data = " + data);
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                mWebView.loadUrl("javascript:" + fnName + "('" + data + "')");
            }
        });
    }


    /**
     * 回调js的方法
     *
     * @param fnName 方法名称
     * @param bean   返回数据
     */
    public <T> void sendJsonToJs(final String fnName, final T bean) {
        LogUtils.d(TAG, "sendJsonToJs ");
        // This uses runOnUiThread instead of the observable. Either way the WebView is touched
        // only on the main thread.
        mActivity.runOnUiThread(new Runnable() {// 运行在主线程
            @Override
            public void run() {
                String json = JsonUtils.toJson(bean);

                LogUtils.d("返回数据js", "===》" + json.toString());
                LogUtils.d(TAG, "json = " + json);
                // The JSON is escaped because it is embedded inside a single-quoted JS string.
                mWebView.loadUrl("javascript:" + fnName + "('" + escapeJsString(json) + "')");
            }
        });
    }

    private static String escapeJsString(String s) {
        // Backslashes must be doubled first; otherwise the backslashes added for quotes and
        // newlines would be doubled again. For example, a'b\c becomes a\'b\\c. Only these four
        // characters are escaped.
        return s.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 截图
     *
     * @param fnName 方法名称
     * @param data   回调的字符串
     */
    public void screenshot(final String fnName, final String data) {
        LogUtils.d(TAG, "screenshot ");
        LogUtils.d(TAG, "fnName = " + fnName);
        LogUtils.d(TAG, "data = " + data);
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // data is inserted unescaped inside single quotes, so it must not contain a single
                // quote, backslash or newline.
                mWebView.loadUrl("javascript:" + fnName + "('" + data + "')");
            }
        });
    }

}
