/*
 * Shows one web page in a WebView, taking its title and URL from a JSON "data" extra parsed into
 * OtherWebBean. initView binds the views, initListener makes the title's left button finish the
 * activity, and initData configures the WebView, loads the page and installs a client that shows a
 * loading dialog from page start until page finish. When the loaded URL equals helpPage, isHelp is
 * true and a script is injected on every resource load. Downloads and the back key are handled
 * separately below.
 */
package com.rallevel.yzg.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.JsonUtils;
import com.rallevel.assistproject.utils.LoadingDialogUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.OtherWebBean;
import com.rallevel.yzg.bridge.BaseJSInterface;
import com.rallevel.yzg.utils.WebViewUtils;

import rx.Subscription;

public class OtherWebActivity extends BaseActivity {
    String TAG = "OtherWebActivity";
    private TitleView mTvTitle;
    private Subscription mSub;
    private WebView mOtherWebView;
    @Override
    public void initView() {
        setContentView(R.layout.activity_other_web);

        mTvTitle = (TitleView) findViewById(R.id.titleBar);
        mOtherWebView = (WebView) findViewById(R.id.otherWebView);
    }

    @Override
    public void initListener() {
        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });
    }

    /**
     * Script injected only for the help page: it sets the height of the first element with class
     * "bottom" to zero.
     */
    private String jsCode = "var ad = document.getElementsByClassName(\"bottom\")[0];\n" +
            "ad.style.height = 0;";
    private final String helpPage = "http://help.example/";
    /**
     * Set once in initData by exact string comparison with helpPage, so a URL with any extra
     * character, such as a query string, leaves it false.
     */
    private boolean isHelp = false;
    // 打开的页面，交互对象只给它所在的站点
    private String mPageUrl;
    @Override
    public void initData() {
        super.initData();

        // Expects a "data" string extra holding JSON; an empty value skips loading and leaves a
        // blank page with the layout's default title.
        String data = getIntent().getExtras().getString("data");
        LogUtils.d(TAG, "data = " + data);
        // The field is replaced with whatever WebViewUtils returns, so every setting below goes on
        // that returned instance.
        mOtherWebView = WebViewUtils.initWebView(mOtherWebView);
        mOtherWebView.setDownloadListener(new yzgDownloadListener());
        //设置WebView支持缩放
        mOtherWebView.getSettings().setSupportZoom(true);
        //设置WebView出现缩放工具
        mOtherWebView.getSettings().setBuiltInZoomControls(true);
        if (!CommonUtils.isEmpty(data)) {
            OtherWebBean bean = JsonUtils.object(data,OtherWebBean.class);
            if (!CommonUtils.isEmpty(bean.getTitle())) {
                mTvTitle.setmCenterDesc(bean.getTitle());
            }
            
            if (!CommonUtils.isEmpty(bean.getUrl())) {
                if (bean.getUrl().equals(helpPage)) {
                    isHelp = true;
                } else {
                    isHelp = false;
                }
                // Kept so openOtherSite can compare each later navigation with the page first
                // opened here.
                mPageUrl = bean.getUrl();
                mOtherWebView.loadUrl(bean.getUrl());
            }
        }
        mOtherWebView.setWebViewClient(new WebViewClient() {
            // 链到别的站点时交给系统浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself; whether that
                // happens is left entirely to openOtherSite.
                return WebViewUtils.openOtherSite(OtherWebActivity.this, url, mPageUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialogUtils.hidLoadingView();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoadingDialogUtils.showLoadingView();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // onLoadResource fires for every subresource, so on the help page the script runs
                // many times while it loads, hiding the element again as content arrives.
                if (isHelp) {
                    mOtherWebView.loadUrl("javascript:" + jsCode);
                }
            }
        });
        // Page script reaches this object as window.android.
        mOtherWebView.addJavascriptInterface(new BaseJSInterface(this,mOtherWebView),"android");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back closes the activity at once instead of stepping back through the WebView history.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Hands any download to whatever app handles ACTION_VIEW for the URL; if no app can, the
     * download is only logged and nothing else happens.
     */
    class yzgDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.d(TAG, "no activity to view " + url);
            }
        }
    }
}
