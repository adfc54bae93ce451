/*
 * Hosts a full-screen WebView under a transparent title bar and status bar, loading the URL and
 * title passed in through toActivity's extras. A JikeJSInterface is exposed to the page as
 * "android", and the listeners wired into it handle share data, location, contact picking and
 * calendar events for the page. Results go back to the page as javascript: URLs. The callback name
 * in each URL must first pass JS_FUNCTION_NAME, and the argument is escaped by quoteForJs. Share
 * fields are filled by the bridge and read when the share dialog opens. A contact request sets a
 * flag and a callback name that onActivityResult uses when the picker returns. The back key
 * prefers a page-registered callback, then WebView history, then closing the screen.
 */
package com.rallevel.yzg.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.TransTitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.CropImageBean;
import com.rallevel.yzg.bean.RCDChatBean;
import com.rallevel.yzg.bean.ShareLinkBean;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;
import com.rallevel.yzg.bridge.BaseJSInterface;
import com.rallevel.yzg.bridge.JikeJSInterface;
import com.rallevel.yzg.bridge.WebViewListenner;
import com.rallevel.yzg.dailog.NewSharedDialog;
import com.rallevel.yzg.rongyun.RongYunUtil;
import com.rallevel.yzg.utils.AddScuduleToSystemUtil;
import com.rallevel.yzg.utils.StatusBarUtil;
import com.rallevel.yzg.utils.WebViewUtils;

import java.util.regex.Pattern;

/**
 * 透明状态栏的web view
 */

public class TransparentWebActivity extends BaseActivity implements WebViewListenner {

    /**
     * Extra keys shared by toActivity, which writes them, and initData, which reads them.
     */
    public static final String LINKURL = "linkURL";
    public static final String WEBTITLE = "webTitle";
    //底部Webview
    private WebView webView;
    //上部标题头部
    private TransTitleView mTvTitle;
    //H5界面的标题
    private String mTitleStr, linkURL;
    //web的返回键
    private String callBack;
    //选择联系人的回调码
    private static final int REQUESTCODE_LOAD_CONTACTS = 8889;
    //H5回调方法名的格式
    private static final Pattern JS_FUNCTION_NAME =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    // 分享界面实时展示H5标题
    public String mSharedTitle;
    // 分享界面实时展示H5内容
    public String mSharedMessage;
    // 分享界面实时展示H5链接
    public String mSharedUrl;
    // 分享界面实时展示H5图片
    public String mSharedIconUrl;

    // 分享界面是否能分享
    public boolean mCanShared = true;

    // 分享界面菜单
    private NewSharedDialog mSharedDialog;

    // 分享类型
    public String ShareName = "";

    //是否需要获取通讯录
    private boolean mNeedSendContactsToH5 = false;
    //通讯录回调的方法名
    private String mFileName;

    //暂存的属性-----------------------------------------------------------------------------------------------------
    public String msgId;
    //分享的图片
    private Bitmap mSharedBitmap;
    //webjs交互
    private JikeJSInterface jsInterface;
    //视频播放的容器视图
    private RelativeLayout myviewLayout;

    /**
     * 启动当前页
     */
    public static void toActivity(Context context, String webTitle, String linkURL) {
        // The caller's context starts the activity, and no flags are added.
        Intent intent = new Intent(context, TransparentWebActivity.class);
        intent.putExtra(LINKURL, linkURL);
        intent.putExtra(WEBTITLE, webTitle);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_trans_webview_layout);
        //标题栏
        mTvTitle = findViewById(R.id.titleBar);
        webView = findViewById(R.id.main_webview);
        myviewLayout =  findViewById(R.id.myviewLayout);
        //设置状态栏透明
        StatusBarUtil.setFragmentStatusBarTrans(this);
        //伸展到状态栏
        StatusBarUtil.setTransparentForImageViewInFragment(this, mTvTitle);
        // The bar is made transparent so the page shows through beneath it.
        mTvTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        initWebView();
    }

    @Override
    public void initListener() {
        //顶部返回
        mTvTitle.setOnLeftViewListener(new TransTitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        linkURL = getIntent().getStringExtra(LINKURL);
        mTitleStr = getIntent().getStringExtra(WEBTITLE);
        // The title from the extra is shown at once; onReceivedTitle only replaces it when no
        // title was passed in.
        mTvTitle.setmCenterDesc(mTitleStr);
        webView.loadUrl(linkURL);
    }

    private void initWebView() {
        webView = WebViewUtils.initWebView(webView);
        // 给webView设置WebViewClient对象,用于在Webview控件上进行响应
        webView.setWebViewClient(new WebViewClient());
        //处理全屏视频、文件选择和标题
        webView.setWebChromeClient(new MyWebChromeClient());
        // 该listener进行回调方法，只针对android
        webView.setDownloadListener(new yzgDownloadListener());
        // A transparent WebView background lets the layout behind show until the page paints.
        webView.setBackgroundColor(Color.TRANSPARENT);

        InnerShareListener shareListener = new InnerShareListener();
        InnerGetLocationListener getLocationListener = new InnerGetLocationListener();
        InnerGetContactsListener getContactsListener = new InnerGetContactsListener();
        InnerSaveScuduleToLocal innerSaveScuduleToLocal = new InnerSaveScuduleToLocal();
        // The activity is passed as the WebViewListenner, so page calls such as setDefBack and
        // sharedailog land in the methods of this class.
        jsInterface = new JikeJSInterface(this, webView, this);
        jsInterface.setShareListener(shareListener);
        jsInterface.setGetLocationListener(getLocationListener);
        jsInterface.setGetContactsListener(getContactsListener);
        jsInterface.setSaveScuduleToLocalInterface(innerSaveScuduleToLocal);
        // The bridge becomes reachable from page script as the global "android" object.
        webView.addJavascriptInterface(jsInterface, "android");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {// 根据上面发送过去的请求码呀来区别
            // 联系人的返回
            case REQUESTCODE_LOAD_CONTACTS:
                // A cancelled pick returns no Intent, so nothing is sent to the page.
                if (CommonUtils.isNotEmpty(data)) {
                    //得到uri，后面就是将uri解析
                    Uri uri = data.getData();
                    LogUtils.d("uri = " + uri.toString());
                    String phoneNum;
                    String contactName;
                    // managedQuery hands this cursor's lifecycle to the activity, which is why
                    // only the phone cursor below is closed explicitly.
                    Cursor cursor = managedQuery(uri, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        //获取联系人ID
                        int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        String contractID = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        // The phone table is queried by contact ID only when the contact row says
                        // it has at least one number.
                        if (hasPhoneNumber > 0) {
                            Cursor phone = getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{contractID},
                                    null);
                            while (phone.moveToNext()) {
                                String phoneNumber =
                                        phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                //联系人
                                String contactsName =
                                        phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                                // Spaces and the "+86" prefix are stripped before the length
                                // check. For example, "+86 " followed by 11 digits with spaces
                                // inside becomes exactly those 11 digits and passes.
                                phoneNumber = phoneNumber.replace(" ", "");
                                phoneNumber = phoneNumber.replace("+86", "");
                                contactName = contactsName;
                                phoneNum = phoneNumber;
                                if (phoneNum.length() == 11) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", contactName);
                                    jsonObject.put("phone", phoneNum);
                                    // The flag set by getContacts is cleared after the first valid
                                    // number is sent, so one pick delivers at most one callback
                                    // even when the contact has several numbers.
                                    if (mNeedSendContactsToH5 && isJsFunctionName(mFileName)) {
                                        webView.loadUrl("javascript:" + mFileName + "(" + quoteForJs(jsonObject.toString()) + ")");
                                        mNeedSendContactsToH5 = false;
                                    }
                                } else {
                                    Toast.makeText(this, "联系人号码长度不正确！", Toast.LENGTH_SHORT).show();
                                    // The first number of the wrong length shows a toast and stops
                                    // the loop, so numbers after it are not examined.
                                    break;
                                }
                            }
                            //关闭资源
                            if (!phone.isClosed()) {
                                phone.close();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null name fails, so unset callbacks are never invoked.
     */
    private static boolean isJsFunctionName(String name) {
        return name != null && JS_FUNCTION_NAME.matcher(name).matches();
    }

    private static String quoteForJs(String value) {
        StringBuilder sb = new StringBuilder("'");
        for (char c : value.toCharArray()) {
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }

    /**
     * 显示分享菜单
     */
    private void showSharedDialog() {
        // An existing dialog is updated and dismissed, then reused rather than recreated.
        if (mSharedDialog != null) {
            mSharedDialog.mCanShared(mCanShared);
            mSharedDialog.dismiss();
        }
        if (mSharedDialog == null) {
            mSharedDialog = new NewSharedDialog(this, mCanShared);
        }
        mSharedDialog.mCanShared(mCanShared);
        // The share fields are read at this moment, so whatever the bridge last stored is what the
        // dialog offers.
        mSharedDialog.setSharedMessage(mSharedTitle, mSharedMessage, mSharedUrl, mSharedIconUrl, mSharedBitmap);
        mSharedDialog.setOnSharedOnclickListener(new NewSharedDialog.OnSharedOnclickListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }

            // 分享到通讯录
            @Override
            public void sharedToTxl() {
                // The chat picker is told to start a chat and receives the share as its message
                // content.
                Intent intent = new Intent(TransparentWebActivity.this, ChoiceContactLookScuduleAndStartChatActivity.class);
                intent.putExtra("extra_start_chat", true);
                //分享到通讯录的内容格式要求：分享的内容前部固定以"StartChatLink"开头
                Gson gson = new Gson();
                ShareLinkBean shareLinkBean = new ShareLinkBean();
                shareLinkBean.setmCanShared(mCanShared);
                shareLinkBean.setmSharedIconUrl(mSharedIconUrl);
                shareLinkBean.setmSharedMessage(mSharedMessage);
                shareLinkBean.setmSharedTitle(mSharedTitle);
                shareLinkBean.setmSharedUrl(mSharedUrl);
                shareLinkBean.setTitleStr(mSharedTitle);
                // The content is the fixed "StartChatLink" prefix followed by the JSON of the
                // share bean, with the title stored both as the share title and as titleStr.
                intent.putExtra("extra_start_chat_content", "StartChatLink" + gson.toJson(shareLinkBean));
                startActivity(intent);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // The failure is reported to the page callback stored by sharedailog, passing
                // "false", from a new background thread.
                new Thread() {
                    @Override
                    public void run() {
                        LogUtils.d("分享成功2", "分享成功===》");
                        jsInterface.sendInfoToJs(ShareName, "false");
                    }
                }.start();
            }
        });
        mSharedDialog.showDialog();
    }


    /**
     * 判断是否需要回退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back-key press is consumed here and never reaches the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A callback registered by the page through setDefBack takes over the back key
            // completely. It is called with an empty string, and the page decides whether to
            // navigate.
            if (CommonUtils.isNotEmpty(callBack) && isJsFunctionName(callBack)) {
                webView.loadUrl("javascript:" + callBack + "('')");
                return true;
            } else if (null != webView) {
                if (webView.canGoBack()) {
                    webView.goBack();// 返回前一个页面
                    //复原横屏变成竖屏时候横竖屏切换
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    //展示标题
                    mTvTitle.setVisibility(View.VISIBLE);
                    return true;
                } else {
                    finish();
                    return true;
                }
            }
            return true;
        }
        // This is reached only for a back event whose action is not ACTION_DOWN.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setDefBack(String fnName) {
        // Stores the page's back-key handler name, which onKeyDown checks on each press.
        callBack = fnName;
    }

    @Override
    public void headImgAlbum(WebViewActivity.OnImgUploadListenner onImgUploadListenner) {

    }

    @Override
    public void headImgPhoto(WebViewActivity.OnImgUploadListenner onImgUploadListenner) {

    }

    @Override
    public void setLandscape(String fnName) {

    }

    @Override
    public void cropImageView(CropImageBean cropImageBean, String fnName) {

    }

    @Override
    public void gotoRCDChat(RCDChatBean rcdChatBean, String fnName) {

    }

    @Override
    public void gotoQRCode(String fnName) {

    }

    @Override
    public void gotoQRCode(String fnName, String type) {

    }

    // 点击分享按钮触发分享的回调
    @Override
    public void sharedailog(String fnName) {
        // Keeps the page's share callback name, which the dialog's onError path reports to.
        ShareName = fnName;
    }

    @Override
    public void openPlayerView(DbVedioListBean dbVedioListBean, String fnName) {

    }

    @Override
    public void saveWebImageData(String title, String fnName) {

    }

    @Override
    public void getBaiduSpeech(String mMessage, String mFnName) {

    }

    class yzgDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // A download URL is handed to any app that can view it; if none can, the request is
            // only logged.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.d("no activity to view " + url);
            }
        }
    }

    // 分享链接和状态
    private class InnerShareListener implements JikeJSInterface.ShareListener {

        @Override
        public void setCanShare(String shareUrl, String logoUrl, String shareTitle, String shareMessage, String forbidToPub) {
            // 分享界面实时展示H5链接
            mSharedUrl = shareUrl;
            // 分享界面实时展示H5图片
            mSharedIconUrl = logoUrl;
            // 分享界面实时展示H5标题
            mSharedTitle = shareTitle;
            // 分享界面实时展示H5内容
            mSharedMessage = shareMessage;
            if (CommonUtils.isNotEmpty(forbidToPub) && "1".equals(forbidToPub)) {
                mCanShared = false;
            } else {
                mCanShared = true;
            }
        }

        @Override
        public void setShareDailog(String shareUrl, String logoUrl, String shareTitle, String shareMessage, String forbidToPub) {
            // 分享界面实时展示H5链接
            mSharedUrl = shareUrl;
            // 分享界面实时展示H5图片
            mSharedIconUrl = logoUrl;
            // 分享界面实时展示H5标题
            mSharedTitle = shareTitle;
            // 分享界面实时展示H5内容
            mSharedMessage = shareMessage;
            if (CommonUtils.isNotEmpty(forbidToPub) && "1".equals(forbidToPub)) {
                mCanShared = false;
            } else {
                mCanShared = true;
            }
            // Unlike setCanShare, this opens the dialog right after storing the same fields.
            showSharedDialog();
        }

        @Override
        public void setCannotShare() {
            // 请勿转发按钮
            mCanShared = false;
            // Removing the right-button listener makes the title bar's share button inert.
            mTvTitle.setOnRightViewListener(null);
        }
    }

    //接收H5定位
    private class InnerGetLocationListener implements BaseJSInterface.GetLocationListener {

        @Override
        public void getLocation(final String callBackFileName) {
            RongYunUtil.getLocation(TransparentWebActivity.this, new RongYunUtil.GetLocationFromRongYunListener() {
                @Override
                public void getLocationSuccess(final double longitude, final double latitude, final String province, final String cityName, final String areaName, final String detailName) {
                    // The location is dropped unless the shared static flag still asks for it, and
                    // it is also dropped when either coordinate is exactly 0.
                    if (!BaseJSInterface.needGiveLocationToH5) return;
                    if (longitude == 0 || latitude == 0) return;
                    // The reply is built and loaded on the UI thread because WebView methods must
                    // be called from the thread that owns the view.
                    TransparentWebActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("longitude", String.valueOf(longitude));
                            jsonObject.put("latitude", String.valueOf(latitude));
                            jsonObject.put("province", province);
                            jsonObject.put("cityName", cityName);
                            jsonObject.put("areaName", areaName);
                            jsonObject.put("detailName", detailName);
                            String returnStr = jsonObject.toString();
                            if (!isJsFunctionName(callBackFileName)) return;
                            webView.loadUrl("javascript:" + callBackFileName + "(" + quoteForJs(returnStr) + ")");
                            // The flag is cleared only after a successful send, so a rejected
                            // callback name leaves the request pending.
                            BaseJSInterface.needGiveLocationToH5 = false;
                        }
                    });

                }
            });
        }

        @Override
        public void getLocationError(String callBackFileName) {

        }
    }

    //接收H5获取通讯录
    private class InnerGetContactsListener implements BaseJSInterface.GetContactsListener {

        @Override
        public void getContacts(String fileName) {
            // The callback name and flag are read by onActivityResult when the picker returns with
            // request code 8889.
            mFileName = fileName;
            mNeedSendContactsToH5 = true;
            //调用系统的联系人
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
            startActivityForResult(intent, REQUESTCODE_LOAD_CONTACTS);
        }
    }

    //存储到本地的js交互处理
    private class InnerSaveScuduleToLocal implements BaseJSInterface.SaveScuduleToLocalInterface {

        @Override
        public void saveScudule(String data) {
            JSONObject jsonObject = JSON.parseObject(data);
            // All six keys must be present, or only an alert is shown. The three times are read as
            // longs and passed with the logged-in user's ID.
            if (jsonObject.containsKey("title") && jsonObject.containsKey("id") && jsonObject.containsKey("remark")
                    && jsonObject.containsKey("beginTime") && jsonObject.containsKey("endTime") && jsonObject.containsKey("remindBefor")) {
                AddScuduleToSystemUtil.addCalendarEvent(BaseApplication.mLoginInfo.getUserId(), TransparentWebActivity.this
                        , jsonObject.getString("title")
                        , jsonObject.getString("id")
                        , jsonObject.getString("remark")
                        , jsonObject.getLong("beginTime")
                        , jsonObject.getLong("endTime")
                        , jsonObject.getLong("remindBefor"));
            } else {
                AlertDialogUtil.alertDialog(TransparentWebActivity.this, "参数缺少！");
            }
        }
    }

    //处理WebView
    private class MyWebChromeClient extends WebChromeClient {

        //变成全屏播放视频的view
        private View mCustomView;
        //用于记录变成全屏前的竖屏view
        private CustomViewCallback mCustomViewCallback;

        /**
         * 显示全屏视频视图，竖屏变成横屏
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // While one fullscreen view is showing, a new request is refused at once through its
            // own callback, and the current view is kept.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            // The video view goes into the container, the title and WebView are hidden, and the
            // screen turns to landscape; onHideCustomView reverses all of this.
            myviewLayout.addView(mCustomView);
            mCustomViewCallback = callback;
            //隐藏标题
            mTvTitle.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            //切换为横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // Visibility is restored before the null check, so the title and page reappear even if
            // no custom view was shown.
            webView.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);
            if (mCustomView == null)
                return;
            mCustomView.setVisibility(View.GONE);
            myviewLayout.removeView(mCustomView);
            // The stored callback is notified before the reference is cleared, which lets a later
            // onShowCustomView be accepted.
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            //隐藏后还原为竖屏正常展示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }

        /**
         * The one- and three-argument forms both funnel into the two-argument form, which does
         * nothing.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        // 当在webView中打开某个页面的时候, 会调用此方法, 获取title, 只针对android
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A title passed in through the intent always wins. Otherwise the page's title is
            // used, and "信息详情" is the fallback when the page has none.
            if (mTitleStr != null && mTitleStr.length() > 0) {
                // 已传入标题时, 使用传入的标题
            } else {
                if (title != null && title.length() > 0) {
                    mTvTitle.setmCenterDesc(String.valueOf(title));
                } else {
                    mTvTitle.setmCenterDesc(String.valueOf("信息详情"));
                }
            }
        }
    }

}
