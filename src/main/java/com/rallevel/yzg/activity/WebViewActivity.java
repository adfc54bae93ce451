/*
 * Hosts a web page in a WebView and acts as the native side of its script bridge. The page calls
 * into JikeJSInterface, which calls the WebViewListenner methods here, and results go back through
 * sendInfoToJs to a callback name the page supplied. Share settings arrive through public static
 * fields that initData copies into per-instance fields and then clears, so a caller must set them
 * just before starting the activity. Picture requests chain activities (camera or album, then
 * ChooseImgCutActivity or CutphotoActivity), and onActivityResult routes each result by request
 * code. Whether a cropped picture returns to the page as base64 or is uploaded as a head image
 * depends on which of mCropFn and mUploadListenner was set last.
 */
package com.rallevel.yzg.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.Base64Utils;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.JsonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.headutils.UploadObject;
import com.rallevel.assistproject.wiget.TakePhotoDialog;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.mediaplayer.PlayMedioPlayerActivity;
import com.rallevel.yzg.bean.CropImageBean;
import com.rallevel.yzg.bean.HeadImgBean;
import com.rallevel.yzg.bean.HeadImgResultEvent;
import com.rallevel.yzg.bean.RCDChatBean;
import com.rallevel.yzg.bean.ShareLinkBean;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;
import com.rallevel.yzg.bridge.BaseJSInterface;
import com.rallevel.yzg.bridge.JikeJSInterface;
import com.rallevel.yzg.bridge.WebViewListenner;
import com.rallevel.yzg.dailog.NewSharedDialog;
import com.rallevel.yzg.rongyun.RongYunUtil;
import com.rallevel.yzg.tools.SpeechRecognizerTool;
import com.rallevel.yzg.utils.AddScuduleToSystemUtil;
import com.rallevel.yzg.utils.Constant;
import com.rallevel.yzg.utils.StatusBarUtil;
import com.rallevel.yzg.utils.WebViewUtils;

import java.io.File;

import static com.rallevel.yzg.utils.Constant.UploadImgConstant.HEAD_TEMP_DIR;
import static com.rallevel.yzg.utils.Constant.UploadImgConstant.HEAD_TEMP_NAME;
import static com.rallevel.yzg.utils.Constant.UploadImgConstant.PHOTO_CAMERA;
import static com.rallevel.yzg.utils.Constant.UploadImgConstant.PHOTO_RESULT;
import static com.rallevel.yzg.utils.Constant.UploadImgConstant.PHOTO_ZOOM;

/**
 * 通用H5容器：打开WebViewUtils.goWebview传入的链接，向页面注入"android"交互对象，
 * 处理分享、头像上传、图片裁剪、扫码、语音、通讯录、定位、保存日程等H5请求
 */
public class WebViewActivity extends BaseActivity implements WebViewListenner {

    // 打开前由调用方设置，进入页面时读入后清空，避免下一个页面误用
    public static boolean mNeedShowSharedPicture;// 显示分享按钮
    /**
     * Read once by initData into mShareable and reset to false there. The page can change the copy
     * later.
     */
    public static boolean mCanShared;// 允许第三方分享
    /**
     * When true, the page's own title replaces the native one as soon as it arrives (see
     * onReceivedTitle).
     */
    public static boolean mFromSubscription;// 来自订阅号消息或banner
    /**
     * Carried into the link bean sent when sharing to contacts.
     */
    public static String msgId;
    /**
     * If empty, the share title falls back to the webTitle extra.
     */
    public static String mSharedTitle;
    public static String mSharedMessage;
    public static String mSharedIconUrl;
    /**
     * If empty, the share link is derived from the linkURL extra, with its login parameters
     * removed.
     */
    public static String mSharedUrl;
    // 待裁剪的图片，ChooseImgCutActivity读取
    public static Uri cuimgUri;

    // 头像上传结果回调
    public interface OnImgUploadListenner {
        /**
         * Receives a success flag plus, on success, the JSON of a HeadImgBean. On failure the
         * payload is an empty string.
         */
        void OnImgUpload(HeadImgResultEvent headImgResultEvent);
    }

    /**
     * These must differ from the three imported photo request codes, because all five are case
     * labels of the same switch in onActivityResult.
     */
    private static final int REQUEST_QRCODE = 8888;
    private static final int REQUEST_CONTACTS = 8889;
    /**
     * Used with the secret below to build a new OSSClient for each head-image upload.
     */
    private final String accessKeyId = "YOUR_ACCESS_KEY_ID";
    private final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    /**
     * Region endpoint passed to the OSSClient in uploadHeadImg.
     */
    private final String endpoint = "http://oss-cn-hangzhou.aliyuncs.com";

    private WebView mWebView;
    /**
     * Created in initWebView. Every reply to the page goes through it, so it must exist before any
     * bridge callback fires.
     */
    private JikeJSInterface mJsInterface;
    private String mTitleStr, mLinkURL;
    // 本页的分享内容
    private boolean mShareable, mSubscription;
    /**
     * Per-page share content. initData fills it, InnerShareListener overwrites it, and
     * showSharedDialog reads whatever is current.
     */
    private String mMsgId, mShareTitle, mShareMessage, mShareIconUrl, mShareUrl;
    // H5回调方法名：返回键、分享结果、扫码、裁剪、通讯录
    private String mBackFn, mShareFn, mQRFn, mCropFn, mContactsFn;
    /**
     * Pending head-image upload target. It is non-null only between headImgAlbum or headImgPhoto
     * and the next cropped image.
     */
    private OnImgUploadListenner mUploadListenner;
    /**
     * Created on the first speech request and released in onDestroy.
     */
    private SpeechRecognizerTool mSpeechTool;

    @Override
    public void initView() {
        setContentView(R.layout.activity_webview);
        mWebView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void initData() {
        super.initData();
        mTitleStr = getIntent().getStringExtra("webTitle");
        mLinkURL = getIntent().getStringExtra("linkURL");
        // The static inputs are copied before they are cleared below. A page opened later
        // therefore starts from defaults unless its caller sets them again.
        mShareable = mCanShared;
        mSubscription = mFromSubscription;
        mMsgId = msgId;
        mShareTitle = CommonUtils.isEmpty(mSharedTitle) ? mTitleStr : mSharedTitle;
        mShareMessage = mSharedMessage;
        // The share link computed next defaults to linkURL with yzg_ticket and time removed.
        // Example: "a?id=5&time=9" first loses "time=9", giving "a?id=5&", and then the dangling
        // "&" goes, leaving "a?id=5".
        mShareIconUrl = mSharedIconUrl;
        // 默认分享页面本身的链接，去掉登录票据
        mShareUrl = CommonUtils.isEmpty(mSharedUrl) && mLinkURL != null
                ? mLinkURL.replaceAll("(?<=[?&])(yzg_ticket|time)=[^&#]*&?", "").replaceAll("[?&](?=#|$)", "") : mSharedUrl;
        // The initial share-button visibility comes from the static flag. The page can change it
        // later through setCanShare or setCannotShare.
        myNewAppTitle.setRightViewVisiable(mNeedShowSharedPicture ? View.VISIBLE : View.GONE);
        // The chained assignment resets all three flags to false in one statement, and the next
        // line nulls the five strings.
        mNeedShowSharedPicture = mCanShared = mFromSubscription = false;
        msgId = mSharedTitle = mSharedMessage = mSharedIconUrl = mSharedUrl = null;

        // The native title starts as the webTitle extra, and onReceivedTitle may replace it.
        myNewAppTitle.setmCenterDesc(mTitleStr);
        // 1: H5自带导航栏，不显示原生标题
        myNewAppTitle.setVisibility(WebViewUtils.visibleH5Tag == 1 ? View.GONE : View.VISIBLE);
        // Consumed like the share statics, so the next WebViewActivity shows its native title
        // unless visibleH5Tag is set to 1 again.
        WebViewUtils.visibleH5Tag = 0;
        // Only when the caller asks does the status bar become transparent, with the title bar
        // adjusted to sit under it.
        if (getIntent().getBooleanExtra("isTranslate", false)) {
            StatusBarUtil.setFragmentStatusBarTrans(this);
            StatusBarUtil.setTransparentForImageViewInFragment(this, myNewAppTitle);
        }
        // The clients and the bridge are installed before loadUrl, so the first page already has
        // the interface object and the link rule.
        initWebView();
        mWebView.loadUrl(mLinkURL);
    }

    private void initWebView() {
        // Keeps the reference that WebViewUtils returns, and every later call uses it.
        mWebView = WebViewUtils.initWebView(mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            // 只在打开的站点内浏览，链到别的站点时交给系统浏览器，不带交互对象
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Decides from the URL and mLinkURL. The boolean tells the WebView whether this
                // load was taken over instead of loaded in place.
                return WebViewUtils.openOtherSite(WebViewActivity.this, url, mLinkURL);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 订阅号内容和未传标题的页面显示H5自己的标题
                if ((mSubscription || CommonUtils.isEmpty(mTitleStr)) && CommonUtils.isNotEmpty(title)) {
                    // Example: a subscription page, or one opened without webTitle, that reports
                    // "X" shows "X". Otherwise the caller's title stays.
                    myNewAppTitle.setmCenterDesc(title);
                }
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    // Downloads are handed to any app that can view the URL. If none exists, the
                    // failure is only logged and the page stays.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    LogUtils.d("no activity to view " + url);
                }
            }
        });
        // This activity is passed twice: as context, and as the WebViewListenner that receives the
        // page's calls.
        mJsInterface = new JikeJSInterface(this, mWebView, this);
        mJsInterface.setShareListener(new InnerShareListener());
        mJsInterface.setGetLocationListener(new BaseJSInterface.GetLocationListener() {
            @Override
            public void getLocation(final String fnName) {
                RongYunUtil.getLocation(WebViewActivity.this, new RongYunUtil.GetLocationFromRongYunListener() {
                    @Override
                    public void getLocationSuccess(double lng, double lat, String province, String city, String district, String desc) {
                        // The shared static flag lets only the first usable fix reach the page. A
                        // fix with longitude or latitude exactly 0 is ignored and leaves the flag
                        // set for the next one.
                        if (!BaseJSInterface.needGiveLocationToH5 || lng == 0 || lat == 0) return;
                        BaseJSInterface.needGiveLocationToH5 = false;
                        JSONObject json = new JSONObject();
                        // Coordinates go to the page as strings; for example, 116.4 becomes
                        // "116.4".
                        json.put("longitude", String.valueOf(lng));
                        json.put("latitude", String.valueOf(lat));
                        json.put("province", province);
                        json.put("cityName", city);
                        json.put("areaName", district);
                        json.put("detailName", desc);
                        mJsInterface.sendInfoToJs(fnName, json.toString());
                    }
                });
            }

            // Nothing is sent here, so the page's callback is not called when locating fails.
            @Override
            public void getLocationError(String fnName) {
            }
        });
        mJsInterface.setGetContactsListener(new BaseJSInterface.GetContactsListener() {
            @Override
            public void getContacts(String fnName) {
                // Kept for onActivityResult, because the picker result arrives later under
                // REQUEST_CONTACTS.
                mContactsFn = fnName;
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                startActivityForResult(intent, REQUEST_CONTACTS);
            }
        });
        mJsInterface.setSaveScuduleToLocalInterface(new BaseJSInterface.SaveScuduleToLocalInterface() {
            @Override
            public void saveScudule(String data) {
                // All six keys must be present. If any is missing, the user sees an alert and
                // nothing is written to the calendar.
                JSONObject json = JSON.parseObject(data);
                if (json.containsKey("title") && json.containsKey("id") && json.containsKey("remark")
                        && json.containsKey("beginTime") && json.containsKey("endTime") && json.containsKey("remindBefor")) {
                    // beginTime, endTime and remindBefor are read as longs, and the event is added
                    // under the logged-in user's id.
                    AddScuduleToSystemUtil.addCalendarEvent(BaseApplication.mLoginInfo.getUserId(), WebViewActivity.this,
                            json.getString("title"), json.getString("id"), json.getString("remark"),
                            json.getLong("beginTime"), json.getLong("endTime"), json.getLong("remindBefor"));
                } else {
                    AlertDialogUtil.alertDialog(WebViewActivity.this, "参数缺少！");
                }
            }
        });
        // Page scripts reach the bridge under Constant.WEB_INTERFACE_NAME.
        mWebView.addJavascriptInterface(mJsInterface, Constant.WEB_INTERFACE_NAME);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    // 标题右侧分享
    @Override
    protected void onRightClick() {
        showSharedDialog();
    }

    /**
     * Uses the share fields as they stand now, either copied in initData or last set by the page.
     */
    private void showSharedDialog() {
        NewSharedDialog dialog = new NewSharedDialog(this, mShareable);
        dialog.setSharedMessage(mShareTitle, mShareMessage, mShareUrl, mShareIconUrl, null);
        dialog.setOnSharedOnclickListener(new NewSharedDialog.OnSharedOnclickListener() {
            // 分享到通讯录：内容以"StartChatLink"开头
            @Override
            public void sharedToTxl() {
                // Copies the same content as the dialog plus the native title and message id. It
                // is serialized to JSON after the "StartChatLink" marker.
                ShareLinkBean bean = new ShareLinkBean();
                bean.setmCanShared(mShareable);
                bean.setmSharedTitle(mShareTitle);
                bean.setmSharedMessage(mShareMessage);
                bean.setmSharedIconUrl(mShareIconUrl);
                bean.setmSharedUrl(mShareUrl);
                bean.setTitleStr(mTitleStr);
                bean.setMsgId(mMsgId);
                Intent intent = new Intent(WebViewActivity.this, ChoiceContactLookScuduleAndStartChatActivity.class);
                intent.putExtra("extra_start_chat", true);
                intent.putExtra("extra_start_chat_content", "StartChatLink" + JsonUtils.toJson(bean));
                startActivity(intent);
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // A result is reported only if the page registered a callback through sharedailog.
                // Success sends true; onError below sends false.
                if (CommonUtils.isNotEmpty(mShareFn)) mJsInterface.sendInfoToJs(mShareFn, true);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (CommonUtils.isNotEmpty(mShareFn)) mJsInterface.sendInfoToJs(mShareFn, false);
            }
        });
        dialog.showDialog();
    }

    // 返回键：H5接管返回时交给H5，否则先后退网页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of BACK is handled here. Returning true on every branch keeps the
        // default handling from also closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (CommonUtils.isNotEmpty(mBackFn)) {
                // With a registered back callback the page decides everything, and the activity
                // neither goes back nor closes.
                mJsInterface.sendInfoToJs(mBackFn, "");
            } else if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped, so a pending mCropFn, mQRFn or mContactsFn simply gets no
        // reply.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case PHOTO_CAMERA:
                // The camera wrote to the fixed temp file chosen in takePhoto, so the intent data
                // is not needed.
                cutImage(Uri.fromFile(new File(HEAD_TEMP_DIR + HEAD_TEMP_NAME)));
                break;
            case PHOTO_ZOOM:
                // The picked album image's URI goes on to cropping.
                if (data != null) cutImage(data.getData());
                break;
            case PHOTO_RESULT:
                // Both crop screens return the picture as a base64 extra named bitmap64Str.
                if (data != null) onImageCut(data.getStringExtra("bitmap64Str"));
                break;
            case REQUEST_QRCODE:
                // The scan text goes back to the page unchanged.
                if (data != null) mJsInterface.sendInfoToJs(mQRFn, data.getStringExtra("result"));
                break;
            case REQUEST_CONTACTS:
                if (data != null) sendContact(data.getData());
                break;
        }
    }

    // 取选中联系人的第一个号码，11位手机号回传H5
    private void sendContact(Uri uri) {
        // Runs two queries: the picked contact row, then that contact's phone rows by CONTACT_ID.
        // Only the first phone row is used.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) return;
        if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
            if (phone != null && phone.moveToFirst()) {
                String number = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        .replace(" ", "").replace("+86", "");
                // Example: "+86 139 0000 0000" loses its spaces and "+86" to give 11 digits and is
                // sent. "010-12345678" has 12 characters and shows the toast.
                if (number.length() == 11) {
                    JSONObject json = new JSONObject();
                    json.put("name", phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                    json.put("phone", number);
                    mJsInterface.sendInfoToJs(mContactsFn, json.toString());
                } else {
                    Toast.makeText(this, "联系人号码长度不正确！", Toast.LENGTH_SHORT).show();
                }
            }
            // Each cursor is closed on the path that opened it: the phone cursor here and the
            // contact cursor after the if.
            if (phone != null) phone.close();
        }
        cursor.close();
    }

    // 拍照，照片存到头像临时文件
    private void takePhoto() {
        File file = new File(HEAD_TEMP_DIR + HEAD_TEMP_NAME);
        // The parent directory is created first so the camera app can write the file.
        file.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, PHOTO_CAMERA);
    }

    private void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Constant.UploadImgConstant.IMAGE_UNSPECIFIED);
        startActivityForResult(intent, PHOTO_ZOOM);
    }

    private void cutImage(Uri uri) {
        // The source is handed over through this static field rather than the intent, and
        // ChooseImgCutActivity reads it.
        cuimgUri = uri;
        startActivityForResult(new Intent(this, ChooseImgCutActivity.class), PHOTO_RESULT);
    }

    // 裁剪结果：H5裁剪请求回传base64，头像请求则上传
    private void onImageCut(String bitmap64Str) {
        if (bitmap64Str == null) return;
        // Whitespace, such as line breaks inserted into base64 text, is stripped before use.
        String img = bitmap64Str.replaceAll("\\s", "");
        // A page crop request wins over an upload. Each target is cleared after use, so one image
        // answers only one request.
        if (CommonUtils.isNotEmpty(mCropFn)) {
            mJsInterface.getphotoJSresult(mCropFn, img);
            mCropFn = null;
        } else if (mUploadListenner != null) {
            uploadHeadImg(img, mUploadListenner);
            mUploadListenner = null;
        }
    }

    // 头像存为临时文件后上传OSS，成功回传图片地址 {"data":{"iconUrl":...}}
    private void uploadHeadImg(String img, final OnImgUploadListenner listenner) {
        // The image is decoded and written back to the temp file, because the uploader reads from
        // a local path.
        byte[] bytes = Base64.decode(img, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        String path = HEAD_TEMP_DIR + HEAD_TEMP_NAME;
        // Undecodable data or a failed save reports failure with an empty payload, without
        // contacting OSS.
        if (bitmap == null || !Base64Utils.saveBitmap2file(bitmap, path)) {
            listenner.OnImgUpload(new HeadImgResultEvent(false, ""));
            return;
        }
        // The same key is appended to the resource URL on success. Example: member id 42 with base
        // BASE gives BASE + "images/42" + the temp file name.
        final String key = "images/" + BaseApplication.mLoginInfo.getMemberID() + HEAD_TEMP_NAME;
        OSSClient oss = new OSSClient(this, endpoint,
                new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret), new ClientConfiguration());
        new UploadObject(oss, BaseApplication.mLoginInfo.getBucketName(), key, path)
                .asyncPutObjectFromLocalFile(new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what != UploadObject.UPLOAD_SUCCESS) {
                            listenner.OnImgUpload(new HeadImgResultEvent(false, ""));
                            return;
                        }
                        HeadImgBean.DataBean icon = new HeadImgBean.DataBean();
                        icon.setIconUrl(BaseApplication.mLoginInfo.getResourceUrl() + key);
                        HeadImgBean bean = new HeadImgBean();
                        bean.setData(icon);
                        listenner.OnImgUpload(new HeadImgResultEvent(true, JsonUtils.toJson(bean)));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Releases the recognizer only if one was created.
        if (mSpeechTool != null) mSpeechTool.destroyTool();
        super.onDestroy();
    }

    // ---------------- WebViewListenner：H5通过JikeJSInterface调用 ----------------

    @Override
    public void setTitle(String title) {
        myNewAppTitle.setmCenterDesc(title);
    }

    @Override
    public void setDefBack(String fnName) {
        // Once set, the back key goes to this callback for the rest of the activity's life, since
        // nothing here clears it.
        mBackFn = fnName;
    }

    // 1: 横屏，其余竖屏
    @Override
    public void setLandscape(String type) {
        // Any value other than "1", including null, gives portrait.
        setRequestedOrientation("1".equals(type) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // H5要一张裁剪后的图片：按H5给的宽高比取景拍照（如身份证，缺省正方形），或相册选择后裁剪，以base64回传
    @Override
    public void cropImageView(final CropImageBean dataBean, String fnName) {
        mCropFn = fnName;
        // Clearing the upload target makes the next cropped image return to the page instead of
        // uploading.
        mUploadListenner = null;
        // Bridge calls can arrive on a non-UI thread, so the dialog is built on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final TakePhotoDialog dialog = new TakePhotoDialog(WebViewActivity.this);
                dialog.setDialogTvTakePhoto(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancelDialog();
                        // Both aspect values must be present, otherwise the crop is 1:1. For
                        // example, aspectX "16" with no aspectY still gives a square.
                        boolean aspect = dataBean != null && dataBean.getAspectX() != null && dataBean.getAspectY() != null;
                        Intent intent = new Intent(WebViewActivity.this, CutphotoActivity.class);
                        intent.putExtra("aspectX", aspect ? dataBean.getAspectX() : "1");
                        intent.putExtra("aspectY", aspect ? dataBean.getAspectY() : "1");
                        // The camera branch goes straight to CutphotoActivity under PHOTO_RESULT.
                        // The album branch goes through PHOTO_ZOOM and then ChooseImgCutActivity.
                        startActivityForResult(intent, PHOTO_RESULT);
                    }
                });
                dialog.setDialogTvChooseImage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancelDialog();
                        pickFromAlbum();
                    }
                });
                dialog.showDialog();
            }
        });
    }

    // 扫码结果原样回传H5
    @Override
    public void gotoQRCode(String fnName, String type) {
        // The type argument is ignored, so both overloads behave the same.
        gotoQRCode(fnName);
    }

    @Override
    public void gotoQRCode(String fnName) {
        mQRFn = fnName;
        startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_QRCODE);
    }

    @Override
    public void openPlayerView(DbVedioListBean dbVediolistBean, String fnName) {
        Intent intent = new Intent(this, PlayMedioPlayerActivity.class);
        intent.putExtra("dbVedioListBean", dbVediolistBean);
        // fnName is not used, and nothing is sent back to the page.
        startActivity(intent);
    }

    // RCDChatBean不带聊天对象，H5发起聊天走loadPage("chat")
    @Override
    public void gotoRCDChat(RCDChatBean dataBean, String fnName) {
    }

    @Override
    public void headImgAlbum(OnImgUploadListenner listenner) {
        mUploadListenner = listenner;
        // Clearing mCropFn makes the cropped image upload. The album path runs PHOTO_ZOOM, crop,
        // PHOTO_RESULT, then uploadHeadImg.
        mCropFn = null;
        pickFromAlbum();
    }

    @Override
    public void headImgPhoto(OnImgUploadListenner listenner) {
        mUploadListenner = listenner;
        mCropFn = null;
        // The camera path runs PHOTO_CAMERA, a crop of the temp file, then the upload.
        takePhoto();
    }

    // 把H5传来的base64图片（可带data:image前缀）存入相册，结果回传H5
    @Override
    public void saveWebImageData(String data, String fnName) {
        boolean saved = false;
        try {
            // Everything after the first comma is decoded, so "data:image/png;base64,AAAA" and
            // plain "AAAA" both work. With no comma, indexOf gives -1 and substring(0) keeps the
            // whole string.
            byte[] bytes = Base64.decode(data.substring(data.indexOf(',') + 1), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // saved is true only if a bitmap was decoded and MediaStore returned a URI. Bad base64
            // throws IllegalArgumentException and leaves it false.
            saved = bitmap != null && MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,
                    "YZG" + System.currentTimeMillis(), null) != null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The page always gets a boolean, including after a failure.
        mJsInterface.sendInfoToJs(fnName, saved);
    }

    // 语音识别一句话，文字回传H5
    @Override
    public void getBaiduSpeech(String data, final String fnName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created once and reused for later requests until onDestroy.
                if (mSpeechTool == null) {
                    mSpeechTool = new SpeechRecognizerTool(WebViewActivity.this);
                    mSpeechTool.createTool();
                }
                mSpeechTool.startASR(new SpeechRecognizerTool.ResultsCallback() {
                    @Override
                    public void onResults(String result) {
                        // Each recognised sentence goes to the callback given with this request.
                        mJsInterface.sendInfoToJs(fnName, result);
                    }
                });
            }
        });
    }

    @Override
    public void sharedailog(String fnName) {
        // Only stores the callback. showSharedDialog's listener reports share results through it.
        mShareFn = fnName;
    }

    // H5设置的分享内容；forbidToPub为"1"时只能分享到通讯录
    private class InnerShareListener implements JikeJSInterface.ShareListener {

        /**
         * Shared by setShareDailog and setCanShare. Any forbidToPub other than "1", including
         * null, allows public sharing.
         */
        private void set(String shareUrl, String logoUrl, String shareTitle, String shareMessage, String forbidToPub) {
            mShareUrl = shareUrl;
            mShareIconUrl = logoUrl;
            mShareTitle = shareTitle;
            mShareMessage = shareMessage;
            mShareable = !"1".equals(forbidToPub);
        }

        @Override
        public void setShareDailog(String shareUrl, String logoUrl, String shareTitle, String shareMessage, String forbidToPub) {
            set(shareUrl, logoUrl, shareTitle, shareMessage, forbidToPub);
            // Opens the dialog at once with the content just set.
            showSharedDialog();
        }

        @Override
        public void setCanShare(String shareUrl, String logoUrl, String shareTitle, String shareMessage, String forbidToPub) {
            set(shareUrl, logoUrl, shareTitle, shareMessage, forbidToPub);
            // Makes the title-bar share button available for the new content.
            myNewAppTitle.setRightViewVisiable(View.VISIBLE);
        }

        @Override
        public void setCannotShare() {
            // Hides the button and marks the content unshareable, but keeps the stored share
            // fields.
            mShareable = false;
            myNewAppTitle.setRightViewVisiable(View.GONE);
        }
    }
}
