/*
 * Static helpers that open web pages in the app's web screens, set up a WebView, send off-site
 * links to the system browser and read the app's version. Four of the five public goWebview entry
 * points lead into one private method that first posts to the ticket endpoint. Only when the
 * response code is "0001" does it build the target URL and start WebViewActivity or
 * TransparentWebActivity. That URL is the caller's link with the returned ticket and a timestamp,
 * or a fixed local asset page for OPEN_JIKE. The static fields YZG_TICKET and visibleH5Tag are
 * shared switches read when that response arrives, so they must be set before the call. The
 * overload taking yyxStr sends no ticket request and always starts WebViewActivity for a result.
 */
package com.rallevel.yzg.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.volley.VolleyError;
import com.networkbench.com.google.gson.Gson;
import com.rallevel.assistproject.tool.JsonTool;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.NetUtils;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.TransparentWebActivity;
import com.rallevel.yzg.activity.WebViewActivity;
import com.rallevel.yzg.bean.JikeBean;
import com.rallevel.yzg.bean.JikeUserBean;
import com.rallevel.yzg.bean.TicketBean;
import com.rallevel.yzg.model.excalibur.ExcaliburSystem;
import com.rallevel.yzg.net.DataBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestListener;
import com.rallevel.yzg.net.RequestParams;

public class WebViewUtils {
    /**
     * openType values for the private goWebview: OPEN_DEFAULT adds the ticket to the caller's
     * link, while OPEN_JIKE ignores the link and opens a fixed local page.
     */
    public static int OPEN_DEFAULT = 0;// 默认方式打开
    public static int OPEN_JIKE = 1;// 以集客方式打开
    /**
     * Sentinel request code: when actResult equals it, the page is started with changeActivity
     * rather than changeActivityForResult, so a caller's real request code must differ from 1637.
     */
    public static int NO_RESULT = 1637;// 无需带数据回调
    /**
     * Read only on the OPEN_DEFAULT path after the ticket response; when false the link is passed
     * on with no yzg_ticket or time parameter, and nothing in this class ever sets it to false.
     */
    public static boolean YZG_TICKET = true;// 是否携带ticket (false:不携带)
    public static String webyyxStr;
    /**
     * One-shot switch: if it is 1 when the ticket response arrives on the OPEN_DEFAULT path, the
     * page opens in TransparentWebActivity and the flag is reset to 0; actResult and isTranslate
     * are not used in that branch.
     */
    public static int visibleH5Tag = 0;

    public static void goWebview(Activity activity, String linkURL, String webTitle,boolean b) {
        // b is forwarded as isTranslate and ends up in the bundle under that key; no result is
        // requested.
        WebViewUtils.goWebview(activity, OPEN_DEFAULT, linkURL, webTitle, NO_RESULT,b);
    }

    public static void goWebview(Activity activity, String linkURL, String webTitle) {
        WebViewUtils.goWebview(activity, OPEN_DEFAULT, linkURL, webTitle, NO_RESULT,false);
    }

    /**
     * 带回调数据
     *
     * @param actResult
     */
    public static void goWebview(Activity activity, String linkURL, String webTitle, int actResult) {
        // Any actResult other than NO_RESULT makes the page start for a result with that request
        // code, so the caller's onActivityResult receives it.
        WebViewUtils.goWebview(activity, OPEN_DEFAULT, linkURL, webTitle, actResult,false);
    }

    /**
     * 携带数据回调
     * @param activity
     * @param linkURL
     * @param webTitle
     * @param actResult
     * @param yyxStr
     */
    public static void goWebview(Activity activity, String linkURL, String webTitle, int actResult, String yyxStr) {
        // No ticket request happens on this path; yyxStr is appended verbatim as query text.
        WebViewUtils.goWebview(activity, OPEN_DEFAULT, linkURL, webTitle, actResult,yyxStr);
    }

    /**
     * 适用于集客plus
     */
    public static void goJikeWebview(Activity activity) {
        // Link and title are empty here; the OPEN_JIKE branch skips the empty-link check and
        // builds its own URL.
        WebViewUtils.goWebview(activity, OPEN_JIKE, "", "", NO_RESULT,false);
    }

    /**
     * @param activity
     * @param openType 打开方式：0 默认 1 集客
     * @param linkURL
     * @param webTitle
     */
    private static void goWebview(final Activity activity, final int openType, final String linkURL, final String webTitle, final int actResult,final boolean isTranslate) {
        // An empty link is refused with a toast, except for OPEN_JIKE, which never reads linkURL.
        if (CommonUtils.isEmpty(linkURL) && (openType != OPEN_JIKE)) {
            LogUtils.d("openType", "openType====>" + openType);
            LogUtils.d("linkUrl", "linkUrl====>" + linkURL);
            ToastUtil.showToast(activity, R.string.webview_cant_jump);
        } else {
            // A ticket is fetched on every call and the page opens only inside this callback, so
            // nothing starts if the response does not parse or its code is not "0001"; this
            // listener adds no error handling of its own.
            IRequest.post(activity, URLConstants.MSG_WEB_TICKET, new RequestParams(), new RequestListener() {
                @Override
                public void requestSuccess(String result) {
                    LogUtils.d("MSG_WEB_TICKET==》", "" + result);
                    DataBean dataBean = JsonTool.getObject(result, DataBean.class);
                    if (CommonUtils.isNotEmpty(dataBean)) {
                        if ("0001".equals(dataBean.getCode())) {
                            // Both branches read getYzg_ticket from this bean, so the response
                            // data is expected to parse into a TicketBean.
                            TicketBean tickerBean = JsonTool.getObject(dataBean.getData(), TicketBean.class);
                            if (openType == OPEN_DEFAULT) {
                                String linkURL1 = linkURL;
                                // 不在日志中输出ticket的值
                                LogUtils.d("轻应用ticket", "轻应用ticket====>" + (tickerBean.getYzg_ticket() != null ? "***" : null));
                                // Example: "page?a=1" becomes
                                // "page?a=1&yzg_ticket=T&time=<millis>", and "page" becomes
                                // "page?yzg_ticket=T&time=<millis>"; the time value changes on
                                // every call.
                                String timeStmp = "&time=" + System.currentTimeMillis();
                                if (YZG_TICKET) {
                                    // The test looks for "?" anywhere in the string, including
                                    // after a "#" fragment.
                                    if (linkURL.contains("?")) {
                                        linkURL1 = linkURL + "&" + "yzg_ticket=" + tickerBean.getYzg_ticket() + timeStmp;
                                    } else {
                                        linkURL1 = linkURL + "?" + "yzg_ticket=" + tickerBean.getYzg_ticket() + timeStmp;
                                    }
                                    YZG_TICKET = true;
                                }
                                LogUtils.d("linkURL===>" + linkURL1);
                                Bundle bundle = new Bundle();
                                bundle.putString("webTitle", webTitle);
                                bundle.putString("linkURL", linkURL1);
                                bundle.putBoolean("isTranslate",isTranslate);
                                if (visibleH5Tag == 1) {
                                    // H5自带导航栏：透明标题栏的页面
                                    visibleH5Tag = 0;
                                    TransparentWebActivity.toActivity(activity, webTitle, linkURL1);
                                } else if (actResult == NO_RESULT) {
                                    CommonUtils.changeActivity(activity,
                                            WebViewActivity.class, bundle);
                                } else {
                                    CommonUtils.changeActivityForResult(activity,
                                            WebViewActivity.class, bundle, actResult);
                                }
                            } else if (openType == OPEN_JIKE) {
                                // The URL comes from Constant.AssetsConstant.URL_ADDR_MAIN with a
                                // "#!views/cuslist.html" fragment, and neither the caller's link
                                // nor the ticket is part of it; openType is put in the bundle only
                                // on this path.
                                String jikeURL = "file://" + Constant.AssetsConstant.URL_ADDR_MAIN + "#!views/cuslist.html";
                                Bundle bundle = new Bundle();
                                bundle.putString("webTitle", webTitle);
                                bundle.putString("linkURL", jikeURL);
                                bundle.putInt("openType", OPEN_JIKE);
                                // A stored user bean in the login module counts as logged in, so
                                // the page opens at once; otherwise a login request runs first
                                // with the ticket just fetched, and the page opens only after it
                                // succeeds.
                                if (CommonUtils.isNotEmpty(ExcaliburSystem.getLoginModule().getJikeUserBean())) {//集客已登录
                                    LogUtils.e("集客已登录");
                                    if (actResult == NO_RESULT) {
                                        CommonUtils.changeActivity(activity,
                                                WebViewActivity.class, bundle);
                                    } else {
                                        CommonUtils.changeActivityForResult(activity,
                                                WebViewActivity.class, bundle, actResult);
                                    }
                                } else {//集客未登录
                                    ToastUtil.showToast(activity, "集客登陆中...");
                                    RequestParams loginParams = new RequestParams();
                                    loginParams.put("yzg_ticket", tickerBean.getYzg_ticket());
                                    IRequest.jikePost(activity,
                                            URLConstants.JIKE_LOGIN, loginParams, new RequestListener() {
                                                @Override
                                                public void requestSuccess(String result) {
                                                    LogUtils.d("JIKE_LOGIN===》", "" + result);
                                                    JikeBean jikeBean = JsonTool.getObject(result, JikeBean.class);
                                                    // Success needs code "0" and non-empty data. The
                                                    // data object is turned back into JSON with Gson,
                                                    // parsed into JikeUserBean and stored in the login
                                                    // module, so later calls skip this login.
                                                    if ("0".equals(jikeBean.getCode())) {
                                                        if (!CommonUtils.isEmpty(jikeBean.getData())) {
                                                            Gson gson = new Gson();
                                                            String jsonUser = gson.toJson(jikeBean.getData());
                                                            JikeUserBean userBean = JsonTool.getObject(jsonUser, JikeUserBean.class);
                                                            ExcaliburSystem.getLoginModule().setJikeUserBean(userBean);
                                                            // 集客登陆成功
                                                            if (actResult == NO_RESULT) {
                                                                CommonUtils.changeActivity(activity,
                                                                        WebViewActivity.class, bundle);
                                                            } else {
                                                                CommonUtils.changeActivityForResult(activity,
                                                                        WebViewActivity.class, bundle, actResult);
                                                            }
                                                        } else {
                                                            //data返回为空
                                                            ToastUtil.showToast(activity, "集客登陆失败:" + jikeBean.getDesc());
                                                        }
                                                    } else {
                                                        //code！=0
                                                        ToastUtil.showToast(activity, "集客登陆失败:" + jikeBean.getDesc());
                                                    }

                                                }

                                                @Override
                                                public void requestError(VolleyError e) {
                                                    // The page is not opened on request failure; the
                                                    // toast is shown before super.requestError runs.
                                                    ToastUtil.showToast(activity, "集客plus登陆接口，请求失败");
                                                    super.requestError(e);
                                                }
                                            });

                                }

                            }
                        }
                    }
                }
            });
        }
    }
    /**
     * Joins linkURL and yyxStr with "?" or "&" by the same rule as the ticket path, then starts
     * WebViewActivity for a result with actResult even when it equals NO_RESULT. Other openType
     * values do nothing. There is no empty-link check, and a null linkURL throws at contains.
     */
    private static void goWebview(Activity activity, int openType, String linkURL, String webTitle, int actResult,String yyxStr) {
        if (openType == OPEN_DEFAULT) {
            String linkURL1;
            if (linkURL.contains("?")) {
                linkURL1 = linkURL + "&" + yyxStr;
            } else {
                linkURL1 = linkURL + "?" + yyxStr;
            }
            LogUtils.d("linkURL===>" + linkURL1);
            Bundle bundle = new Bundle();
            bundle.putString("webTitle", webTitle);
            bundle.putString("linkURL", linkURL1);
            CommonUtils.changeActivityForResult(activity,
                    WebViewActivity.class, bundle,actResult);
        }
    }

    /**
     * 初始化webView
     *
     * @param web
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static WebView initWebView(WebView web) {
        // Returns null for a null view; otherwise the same instance is set up in place and
        // returned. Its user agent gets "(packageName:<package>;Version:<NetUtils.version>)"
        // appended to the default.
        if (web == null) return null;
        WebSettings settings = web.getSettings();
        // 开启DOM storage
        settings.setDomStorageEnabled(true);
        // 不使用缓存，只从网络获取数据
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        // 支持viewport
        settings.setUseWideViewPort(true);
        // 设置支持缩放改成false
        settings.setSupportZoom(false);
        // 设置内置的缩放控件
        settings.setBuiltInZoomControls(false);
        // 缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);
        //加载文字的格式
        settings.setDefaultTextEncodingName("utf-8");

        //允许file协议访问，file页面的脚本不能读其他来源
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(true);

        settings.setLoadsImagesAutomatically(true);// 加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the guard; compatibility mode
            // lets an HTTPS page load some HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 支持定位
        settings.setGeolocationEnabled(true);
        // 页面获取焦点
        web.requestFocus();
        // 滚动条覆盖在内容上
        web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 禁止长按
        web.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the default long-press handling never
                // starts.
                return true;
            }
        });
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The override only calls the default, so alerts are handled as by a plain
                // WebChromeClient.
                return super.onJsAlert(view, url, message, result);
            }
        });
        //设置User-Agent
        settings.setUserAgentString(settings.getUserAgentString() + "(packageName:" + BaseApplication.getContext().getPackageName() + ";" + "Version:" + NetUtils.version + ")");
        return web;
    }

    /**
     * 链接不在打开页面的站点（协议和主机含端口）时交给系统浏览器打开，返回true；同一站点返回false，留在本页
     */
    public static boolean openOtherSite(Activity activity, String url, String pageUrl) {
        Uri target = Uri.parse(url);
        Uri page = Uri.parse(pageUrl);
        if (TextUtils.equals(target.getScheme(), page.getScheme()) && TextUtils.equals(target.getAuthority(), page.getAuthority())) {
            return false;
        }
        try {
            // True is returned even when no app can handle the intent; the failure is only logged,
            // so the caller cannot tell that nothing opened.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, target));
        } catch (ActivityNotFoundException e) {
            LogUtils.d("no activity to view " + url);
        }
        return true;
    }

    /**
     * 获得当前的app版本号
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        // Stays -1 if the package lookup throws.
        int versionCode = -1;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获得当前的app显示版本号
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // Stays an empty string if the package lookup throws.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
