/*
 * Drives the signed-in user's profile page: it shows cached details from a local SQLite DAO at
 * once, then asks the server for fresh details and writes any non-empty answer back to that cache.
 * A hand-made pull-to-refresh header sits above a ScrollView; a touch listener and the headerState
 * field move it through pull, release, refreshing and done, and a release starts the same detail
 * request. The avatar path runs camera or gallery, then the system crop screen, then a local PNG
 * file, then an OSS upload, then a server call that records the new photo address. The remaining
 * entries open other screens, check for a newer version, clear caches or log out. setData reads
 * the views bound in initView, so initView must run before initData.
 */
package com.rallevel.yzg.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnetor.rylib.JrmfClient;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.android.tpush.XGPushManager;
import com.rallevel.assistproject.tool.JsonTool;
import com.rallevel.assistproject.utils.Base64Utils;
import com.rallevel.assistproject.utils.CacheDataManager;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.DiskCache;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.NetUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.assistproject.utils.headutils.UploadObject;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.assistproject.wiget.CommonDialog;
import com.rallevel.assistproject.wiget.TakePhotoDialog;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.AboutActivity;
import com.rallevel.yzg.activity.FeedBackActivity;
import com.rallevel.yzg.activity.LoginActivity;
import com.rallevel.yzg.activity.MyAchievement;
import com.rallevel.yzg.activity.MyCommission;
import com.rallevel.yzg.activity.MyfraUserDeatailActivity;
import com.rallevel.yzg.activity.SalaryActivity;
import com.rallevel.yzg.activity.SettingActivity;
import com.rallevel.yzg.activity.SharedYZGActivity;
import com.rallevel.yzg.bean.RefreshMyFragEvent;
import com.rallevel.yzg.bean.UserDetailBean;
import com.rallevel.yzg.bean.UserTypeBean;
import com.rallevel.yzg.bean.VersionBean;
import com.rallevel.yzg.model.excalibur.ExcaliburSystem;
import com.rallevel.yzg.net.DataBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.serivices.VersionUpdateService;
import com.rallevel.yzg.sqlite.MyUserInfoDao;
import com.rallevel.yzg.sqlite.SqliteDaoFactory;
import com.rallevel.yzg.utils.AppManager;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.utils.WebViewUtils;

import io.rong.imkit.RongIM;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * ClassName: MyFragment
 * Description: 我的页面
 *
 */
@NBSInstrumented
public class MyFragment extends BaseFragment {

    /**
     * Confirmation dialog for clearing the cache; initView builds it once and the clear-cache
     * click reuses it.
     */
    private CommonDialog mCommonDialog;
    boolean isOpen = false;
    private LinearLayout mLlUserDetailContainer;
    private LinearLayout mLlMyAchievement;
    private LinearLayout mLlMyCommission;
    private LinearLayout mLlMyWage;
    private LinearLayout mLlMyAbout;
    private LinearLayout mLlMySetting;
    private TextView mTvCacheSize;
    private ImageView mIvHeadDetail;
    private CircleImageView mCivHead;
    private LinearLayout mLLSharedYZG;
    private TextView mTvUserName;
    private TextView mTvUserID;
    private TextView mTvUserPosition;
    private TextView mTvUserDepartMent;
    private TextView mTvUserBelong;
    private TextView mTvUserEmail;
    private TextView mTvUserPhone;
    private TextView mTvUserType;
    /**
     * Built again on every checkVersion call, so each check gets a new dialog.
     */
    public CommonDialog mUpdateDialog;
    private TakePhotoDialog takePhotoDialog;
    private TextView mBtnExit;
    private LinearLayout mLLFeedBack;
    /**
     * Idle header state. It is also the starting value of headerState, so the header stays hidden
     * until the first pull.
     */
    private static final int DONE = 3;
    DataBean dataBean;
    AlertDialog mDialog;

    /*----------------------------------下啦刷新-------------------------------------------------*/

    private LinearLayout globleLayout;
    private PullToRefreshListView moduleListView;

    /**
     * States of the pull-to-refresh header; headerState holds one of these values or DONE.
     */
    private final static int RELEASE_To_REFRESH = 0;
    private final static int PULL_To_REFRESH = 1;
    private final static int REFRESHING = 2;
    /**
     * Read by the touch listener, by changeHeaderViewByState and by each userDetailRequest
     * callback, which closes the header only while this is REFRESHING.
     */
    private int headerState = DONE;
    /**
     * Set when the arrow has flipped for release-to-refresh. This makes the flip run once per
     * crossing of the threshold and the reverse animation run only when the user pulls back below
     * it.
     */
    private boolean isBack;
    private LayoutInflater inflater;

    private LinearLayout header;
    /**
     * Natural height of the header from measureView; a top padding of minus this value hides the
     * header completely.
     */
    private int headerHeight;
    private ImageView arrowImg;
    private ProgressBar headProgress;
    private TextView tipsTxt;
    private TextView lastUpdateTxt;
    /**
     * Turns the arrow back from -180 to 0 degrees when a pull drops below the release threshold.
     */
    private RotateAnimation tipsAnimation;
    private RotateAnimation reverseAnimation;
    private LinearLayout fraMyIntroduceLayout;
    private LinearLayout fraMyCheckVesionLayout;
    private LinearLayout fraMyClearcacheLayout;
    private LinearLayout fra_my_wagelogo_layout;
    private LinearLayout fra_my_achievement_layout;
    private LinearLayout fra_my_commission_layout;

    /**
     * Current top padding of the header: -headerHeight means fully hidden and 0 means fully shown.
     * The touch listener uses it to decide whether to consume touch events.
     */
    private int lastHeaderPadding;
    private static String TAG = "MyFragment";
    private TextView myfragment_signature;


    /**
     * Gets the DAO, sets up the OSS client, shows the cached profile, starts the server refresh,
     * subscribes to EventBus and shows the cache size. setData calls methods on userdetalBean
     * without a null check, so it expects selectSysMeData to return a row.
     */
    @Override
    public void initData() {
        // Fetched first because the cached read below and every request callback use it.
        dataHelperDao = SqliteDaoFactory.getMyUserInfoDao(getContext());
        initOSS();
        // Showing the cached row before the request returns keeps the labels filled while the
        // network call is in progress.
        userdetalBean = dataHelperDao.selectSysMeData();
        setData();
        //请求用户详细
        userDetailRequest();
        // Paired with the unregister in onDestroy; each RefreshMyFragEvent posted afterwards calls
        // userDetailRequest again.
        EventBus.getDefault().register(this);
        try {
            String size = CacheDataManager.getTotalCacheSize(mActivity);
            // The utility reports an empty cache as "0K", which hides the label; any other size is
            // shown, for example "缓存大小(2.5M)".
            mTvCacheSize.setVisibility(size.equals("0K") ? View.GONE : View.VISIBLE);
            LogUtils.d(SettingActivity.class, "CacheDataManager.getTotalCacheSize(this)" + CacheDataManager.getTotalCacheSize(mActivity));
            mTvCacheSize.setText("缓存大小(" + size + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //云端数据库
    private OSS oss;
    //oss名称
    private String bucketName;
    //上传的图片名
    private String uploadObject = "images/" + BaseApplication.mLoginInfo.getMemberID() + HEAD_TEMP_NAME;
    //要上传的图片路径
    private String uploadFilePath = HEAD_TEMP_DIR + HEAD_TEMP_NAME;
    //oss服务器头像地址
    private String headUrl;

    private ClientConfiguration mConf;
    private final static String accessKeyId = "YOUR_ACCESS_KEY_ID";
    private final static String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    private final static String endpoint = "http://oss-cn-hangzhou.aliyuncs.com";
    private String aLiHeadUrl;


    /**
     * 初始化OSS
     */
    private void initOSS() {

        // The bucket and the base resource URL come from the current login. The upload key is
        // "images/" + member ID + "/userHeader.png"; for member 1001 that is
        // "images/1001/userHeader.png". The key is set when the fragment is created, so
        // BaseApplication.mLoginInfo must already be set by then.
        bucketName = BaseApplication.mLoginInfo.getBucketName();
        headUrl = BaseApplication.mLoginInfo.getResourceUrl();
        // The resource URL and the object key are joined with no separator added, so the resource
        // URL must supply any needed slash. The result is sent to the server as the new avatar
        // address after an upload.
        aLiHeadUrl = headUrl + uploadObject;
        // Builds a plain access-key credential provider from the class constants for the OSS
        // client.
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        mConf = new ClientConfiguration();
        mConf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        mConf.setSocketTimeout(15 * 1000); // socket超时15秒
        mConf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        // With 15-second connect and socket timeouts and at most two retries, one upload can block
        // the worker thread in uploadImg for a long time.
        mConf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        //oss 日志
        OSSLog.enableLog();
        // The only place the client is created; uploadImg reads this field, so initOSS must run
        // before any upload.
        oss = new OSSClient(mActivity, endpoint, credentialProvider, mConf);
    }

    /**
     * 用户类型
     */
    private void userTypeRequest() {
        // Sends the member ID as "code" and puts the returned type on its label when the result is
        // non-empty. Only the success callback is overridden here, so in other cases the label
        // keeps its previous text.
        RequestParams paramUserType = new RequestParams();
        paramUserType.put("code", BaseApplication.mLoginInfo.getMemberID());//工号

        IRequest.post(mActivity, URLConstants.USER_TYPE, UserTypeBean.class, paramUserType, new RequestJsonListener<UserTypeBean>() {

                    @Override
                    public void requestSuccess(UserTypeBean result) {
                        if (!CommonUtils.isEmpty(result)) {
                            mTvUserType.setText(result.getType());
                        }
                    }
                }
        );

    }

    /**
     * 1 请求用户详情
     */
    UserDetailBean userdetalBean;

    /**
     * Fetches the profile for the current member ID. Every callback first closes a refreshing
     * header, so a pull-to-refresh ends whatever the outcome. An empty result or a network error
     * falls back to the cached row, a string error leaves the screen as it is, and a non-empty
     * result replaces the shown data and is saved.
     */
    final void userDetailRequest() {
        RequestParams paramsUserDetail = new RequestParams();
        paramsUserDetail.put("code", BaseApplication.mLoginInfo.getMemberID());//工号
        IRequest.post(mActivity, URLConstants.USER_DETAIL, UserDetailBean.class, paramsUserDetail, new RequestJsonListener<UserDetailBean>() {
            @Override
            public void requestSuccess(UserDetailBean result) {
                // This is how a refresh started by onRefresh ends; onRefresh itself never resets
                // the header.
                if (headerState == REFRESHING) {
                    onRefreshComplete();
                }
                // An empty reply is handled like an error: the screen shows the last saved copy
                // again.
                if (CommonUtils.isEmpty(result)) {
                    // dataHelperDao is set to null in onDestroy, so a reply that arrives after the
                    // fragment is destroyed touches neither the cache nor the views.
                    if (dataHelperDao != null) {
                        userdetalBean = dataHelperDao.selectSysMeData();
                        setData();
                    }
                } else {
                    userdetalBean = result;
                    setData();
                    //返回用户详情数据后，更新本地数据库中数据
                    if (dataHelperDao != null) {
                        // Stores the fresh details so the next initData, or a later failed
                        // request, can show them.
                        dataHelperDao.insert(userdetalBean, true);
                    }
                }
            }

            @Override
            public void requestStrError(String error) {
                // Only the header is reset here; the labels keep whatever they showed before.
                if (headerState == REFRESHING) {
                    onRefreshComplete();
                }
            }

            @Override
            public void requestError(VolleyError e) {
                if (headerState == REFRESHING) {
                    onRefreshComplete();
                }
                // Returning early when the DAO is gone stops a late error after onDestroy from
                // reading the cache.
                if (dataHelperDao == null) {
                    return;
                }
                userdetalBean = dataHelperDao.selectSysMeData();
                setData();
            }
        });
    }

    private MyUserInfoDao dataHelperDao;

    /**
     * Copies userdetalBean into the labels. Supervisor and code are shown as "name[code]", for
     * example "A[0012]", and the email line is hidden when the email is empty. The photo URL has
     * every backslash removed before loading, so "a\/b.png" becomes "a/b.png".
     */
    public void setData() {
        mTvUserName.setText(userdetalBean.getName());
        mTvUserID.setText(userdetalBean.getCode());
        mTvUserPosition.setText(userdetalBean.getJobName());
        mTvUserDepartMent.setText(userdetalBean.getOrgName());
        mTvUserBelong.setText(userdetalBean.getSuperivor() + "[" + userdetalBean.getSuperivorCode() + "]");
        mTvUserPhone.setText(userdetalBean.getTelephone());
        mTvUserEmail.setVisibility(CommonUtils.isNotEmpty(userdetalBean.getEmail()) ? View.VISIBLE : View.GONE);
        mTvUserEmail.setText(userdetalBean.getEmail());

        // An empty photo URL leaves the avatar view as it is; the icon_headimg drawable is passed
        // to ImageUtils.display only as its fallback image.
        if (CommonUtils.isNotEmpty(userdetalBean.getUserPhoto())) {
            ImageUtils.display(userdetalBean.getUserPhoto().replace("\\", ""), mCivHead, R.drawable.icon_headimg);
        }
        if (CommonUtils.isNotEmpty(userdetalBean.getSignature())) {
            String signature = userdetalBean.getSignature();
            // The signature is stored as Base64 and decoded with the platform's default charset.
            // Base64.decode throws IllegalArgumentException on text that is not valid Base64, and
            // this method does not catch it.
            String signature2 = new String(Base64.decode(signature, Base64.DEFAULT));
            // Text that decodes to only whitespace is shown as "暂无签名", the same as an empty
            // signature.
            if (signature2.trim().length()==0) {
                myfragment_signature.setText("暂无签名");
            } else {
                myfragment_signature.setText(String.valueOf("签名 " + signature2));
            }
            myfragment_signature.setVisibility(View.VISIBLE);
        } else {
            // This branch changes only the text, not the visibility, so the label keeps whatever
            // visibility the layout or an earlier call gave it.
            myfragment_signature.setText("暂无签名");
        }
    }

//----------------------------------------------------------------------------------------------------------------

    /**
     * Description:设置布局
     */
    @Override
    public View setView() {
        // The layout is inflated with no parent; initView then finds every view in it.
        return View.inflate(mActivity, R.layout.fragment_my, null);
    }

    /**
     * Description:初始化布局
     */
    @Override
    public void initView(View view) {
        // Binds every view, builds the clear-cache dialog and builds the refresh header. The
        // wallet entry gets its click listener here; every other entry gets it in initListener.
        globleLayout = (LinearLayout) view.findViewById(R.id.globleLayout);
        myfragment_scroll = (ScrollView) view.findViewById(R.id.myfragment_scroll);
        mIvHeadDetail = (ImageView) view.findViewById(R.id.ivHeadDetail);
        mLlUserDetailContainer = (LinearLayout) view.findViewById(R.id.LlUserDetailContainer);
        mLlMyAchievement = (LinearLayout) view.findViewById(R.id.llMyAchievement);
        mLlMyCommission = (LinearLayout) view.findViewById(R.id.llMyCommission);
        mLlMyWage = (LinearLayout) view.findViewById(R.id.llMyWage);
        mLlMyAbout = (LinearLayout) view.findViewById(R.id.llMyAbout);
        mLlMySetting = (LinearLayout) view.findViewById(R.id.llMySetting);
        fraMyIntroduceLayout = (LinearLayout) view.findViewById(R.id.fra_my_introduce_layout);
        fraMyCheckVesionLayout = (LinearLayout) view.findViewById(R.id.fra_my_checkvesion_layout);
        fraMyClearcacheLayout = (LinearLayout) view.findViewById(R.id.fra_my_clearcache_layout);
        mLLFeedBack = (LinearLayout) view.findViewById(R.id.LLFeedBack);
        mLLSharedYZG = (LinearLayout) view.findViewById(R.id.LLSharedYZG);
        fra_my_wagelogo_layout = (LinearLayout) view.findViewById(R.id.fra_my_wagelogo_layout);
        fra_my_achievement_layout = (LinearLayout) view.findViewById(R.id.fra_my_achievement_layout);
        fra_my_commission_layout = (LinearLayout) view.findViewById(R.id.fra_my_commission_layout);
        mTvCacheSize = (TextView) view.findViewById(R.id.tvCacheSize);
        mBtnExit = (TextView) view.findViewById(R.id.fra_my_backlogin);
        myfragment_signature = (TextView) view.findViewById(R.id.myfragment_signature);
        mCivHead = (CircleImageView) view.findViewById(R.id.civHeadIcon);
        mTvUserName = (TextView) view.findViewById(R.id.tvUserName);
        mTvUserID = (TextView) view.findViewById(R.id.tvUserID);
        mTvUserPosition = (TextView) view.findViewById(R.id.tvUserPosition);
        mTvUserDepartMent = (TextView) view.findViewById(R.id.tvUserDepartMent);
        mTvUserBelong = (TextView) view.findViewById(R.id.tvUserBelong);
        mTvUserEmail = (TextView) view.findViewById(R.id.tvUserEmail);
        mTvUserPhone = (TextView) view.findViewById(R.id.tvUserPhone);
        mTvUserType = (TextView) view.findViewById(R.id.tvUserType);
        view.findViewById(R.id.fra_my_mywallet).setOnClickListener(mClickListener);
        mCommonDialog = new CommonDialog();
        mCommonDialog.init(mActivity, null, "是否清除缓存", "取消", "确定", true);


        //自定义下拉刷新
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is measured before it is attached, because its height is needed to hide it.
        // With a height of 120 px the top padding becomes -120, which moves it fully out of view.
        header = (LinearLayout) inflater.inflate(R.layout.drag_drop_header, null);
        measureView(header);
        headerHeight = header.getMeasuredHeight();

        lastHeaderPadding = -1 * headerHeight;
        header.setPadding(0, lastHeaderPadding, 0, 0);
        header.invalidate();

        // Inserted at index 0 of the outer layout so it sits above the scroll content and is
        // uncovered as its padding grows.
        globleLayout.addView(header, 0);

        headProgress = (ProgressBar) header.findViewById(R.id.head_progressBar);
        arrowImg = (ImageView) header.findViewById(R.id.head_arrowImageView);
        // Gives the arrow a minimum size of 50 by 50 pixels.
        arrowImg.setMinimumHeight(50);
        arrowImg.setMinimumWidth(50);
        tipsTxt = (TextView) header.findViewById(R.id.head_tipsTextView);
        lastUpdateTxt = (TextView) header.findViewById(R.id.head_lastUpdatedTextView);

        // Turns the arrow about its centre from 0 to -180 degrees over 200 ms. fillAfter keeps the
        // final angle, so the arrow stays flipped while the finger is past the threshold.
        tipsAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        tipsAnimation.setInterpolator(new LinearInterpolator());
        tipsAnimation.setDuration(200);
        tipsAnimation.setFillAfter(true);

        reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(200);
        reverseAnimation.setFillAfter(true);


    }

    /**
     * Description:事件监听
     */
    @Override
    public void initListener() {
        // All entries share mClickListener, which chooses the action from the clicked view's id.
        mIvHeadDetail.setOnClickListener(mClickListener);
        mLlMyAchievement.setOnClickListener(mClickListener);
        mLlMyCommission.setOnClickListener(mClickListener);
        mLlMyWage.setOnClickListener(mClickListener);
        mLlMyAbout.setOnClickListener(mClickListener);
        mLlMySetting.setOnClickListener(mClickListener);
        fraMyIntroduceLayout.setOnClickListener(mClickListener);
        fraMyCheckVesionLayout.setOnClickListener(mClickListener);
        fraMyClearcacheLayout.setOnClickListener(mClickListener);
        mLLFeedBack.setOnClickListener(mClickListener);
        mLLSharedYZG.setOnClickListener(mClickListener);
        fra_my_wagelogo_layout.setOnClickListener(mClickListener);
        fra_my_achievement_layout.setOnClickListener(mClickListener);
        fra_my_commission_layout.setOnClickListener(mClickListener);
        mBtnExit.setOnClickListener(mClickListener);
        //点击头像进入头像设置
        mCivHead.setOnClickListener(mClickListener);

        // A long press on Settings shows the server base URL. Returning false leaves the long
        // press unconsumed, so the normal click that opens Settings still fires when the finger
        // lifts.
        mLlMySetting.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(mActivity, URLConstants.BASE_URL, Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        /**
         * 点击头像设置
         */
        takePhotoDialog = new TakePhotoDialog(mActivity);
        takePhotoDialog.setDialogTvTakePhoto(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				/*
				 * 点击拍照，添加相机启动意图，跳转至相机完成拍照返回保存图片，finish Activity
				 */
                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 调用系统相机
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(HEAD_TEMP_DIR, HEAD_TEMP_NAME)));
                // The camera writes the full-size photo to the temporary avatar file, and its
                // result comes back under PHOTO_HRAPH, where that file is passed on to cropping.
                startActivityForResult(intentCamera, PHOTO_HRAPH);
                takePhotoDialog.cancelDialog();
            }
        });
        takePhotoDialog.setDialogTvChooseImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				/*
				 * 点击从相册选择，跳转至图库完成选取图片返回
				 */
                Intent intent = new Intent(
                        Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_UNSPECIFIED);
                startActivityForResult(intent, PHOTO_ZOOM);
                takePhotoDialog.cancelDialog();
            }
        });
        takePhotoDialog.setDialogTvCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhotoDialog.cancelDialog();
            }
        });
    }

    /**
     * 下啦滚动
     */
    public void setScrolldata() {
        // Installs the touch handler that drives the pull-to-refresh header over the ScrollView.
        // The header appears only when the view is scrolled to the top, or the header is already
        // partly shown, and no refresh is running.
        myfragment_scroll.setOnTouchListener(new View.OnTouchListener() {
            private int downy;
            private int upy;
            private int beginY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = true;
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // The start point is moved down by 1.5 times the current scroll offset, so
                        // a touch that begins while scrolled needs extra travel. With y = 200 and
                        // scrollY = 40, beginY is 260, so the header stays hidden until the finger
                        // passes y = 260.
                        beginY = (int) ((int) event.getY() + myfragment_scroll.getScrollY() * 1.5);
                        downy = (int) (event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Once the header is partly shown, dragging continues even if scrollY is
                        // no longer 0; while a refresh runs, moves are ignored.
                        if ((myfragment_scroll.getScrollY() == 0 || lastHeaderPadding > -1 * headerHeight) && headerState != REFRESHING) {

                            int interval = (int) (event.getY() - beginY);
                            if (interval > 0) {
                                // The header moves at half the finger's speed. With headerHeight
                                // 120, a 300 px drag gives padding -120 + 150 = 30, which is above
                                // 0, so the state is RELEASE_To_REFRESH. A 200 px drag gives -20,
                                // so the state is PULL_To_REFRESH.
                                lastHeaderPadding = -1 * headerHeight + interval / 2;
                                header.setPadding(0, lastHeaderPadding, 0, 0);

                                if (lastHeaderPadding > 0) {
                                    headerState = RELEASE_To_REFRESH;
                                    // Without this guard the flip animation would restart on every
                                    // move event past the threshold.
                                    if (!isBack) {
                                        isBack = true;
                                        changeHeaderViewByState();
                                    }
                                } else {
                                    headerState = PULL_To_REFRESH;
                                    // Called on every move below the threshold; the reverse
                                    // animation inside runs only if isBack shows the arrow had
                                    // flipped.
                                    changeHeaderViewByState();
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        upy = (int) (event.getY());
                        if (headerState != REFRESHING) {
                            switch (headerState) {
                                // Releasing past the threshold clears isBack, pins the header
                                // fully open and starts the detail request. The header closes only
                                // when that request calls back.
                                case RELEASE_To_REFRESH:
                                    isBack = false;
                                    headerState = REFRESHING;
                                    changeHeaderViewByState();
                                    onRefresh();
                                    break;
                                // Releasing before the threshold hides the header again without a
                                // request.
                                case PULL_To_REFRESH:
                                    headerState = DONE;
                                    lastHeaderPadding = -1 * headerHeight;
                                    header.setPadding(0, lastHeaderPadding, 0, 0);
                                    changeHeaderViewByState();
                                    break;
                            }
                        }
                        break;
                }

                // Returning false lets the ScrollView scroll normally while the header is hidden
                // or a refresh runs. Otherwise the event is consumed, so the content does not
                // scroll while the header is being dragged.
                if (lastHeaderPadding <= -1 * headerHeight || headerState == REFRESHING) {
                    result = false;
                }
                return result;
            }
        });
    }

    ScrollView myfragment_scroll;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to route each result.
     */
    public static final int PHOTO_HRAPH = 1; // 拍照
    public static final int PHOTO_ZOOM = 2; // 缩放
    public static final int PHOTO_RESOULT = 3;// 结果
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private static final String HEAD_TEMP_NAME = "/userHeader.png";
    /**
     * Evaluated once at class load; the temporary avatar file is userHeader.png inside this
     * directory.
     */
    private static final String HEAD_TEMP_DIR = Environment.getExternalStorageDirectory() + "/YZG";

    /**
     * Output Uri given to the crop screen; it points at the same temporary avatar file.
     */
    private Uri imageUri = Uri.fromFile(new File(HEAD_TEMP_DIR, HEAD_TEMP_NAME));



    /**
     * Description:处理拍照、选图、裁剪及详情页返回的结果
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Moves the avatar flow on step by step: camera and gallery results go to cropping, the
        // crop result is saved and uploaded, and a return from the detail screen reloads the
        // profile.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d(TAG, "requestCode = " + requestCode);
        LogUtils.d(TAG, "resultCode = " + resultCode);
        LogUtils.d(TAG, "data = " + data);

        switch (requestCode) {
            case PHOTO_HRAPH:
                //拍照
                if (resultCode != Activity.RESULT_CANCELED) {
                    // Any result other than RESULT_CANCELED crops the file the camera was told to
                    // write; the result intent is not read.
                    File picture = new File(HEAD_TEMP_DIR + "/" + HEAD_TEMP_NAME);
                    startPhotoZoom(Uri.fromFile(picture));
                }
                break;
            case PHOTO_ZOOM:
                //选择相册图片
                if (data == null)
                    return;
                else {
                    // A null intent means the pick was cancelled; otherwise the picked image's Uri
                    // goes to cropping.
                    startPhotoZoom(data.getData());
                }
                break;
            case PHOTO_RESOULT:
                //设置图片
                if (data != null) {
                    // The crop was started with return-data, so the bitmap is first taken from the
                    // "data" extra. If it is missing, the file the crop wrote is decoded, and if
                    // both fail nothing happens.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");// 直接获得内存中保存的
                        if (photo == null) {
                            photo = BitmapFactory.decodeFile(HEAD_TEMP_DIR + HEAD_TEMP_NAME);
                        }
                        if (photo == null) {
                            break;
                        }
                        // bitmap
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.PNG, 75, stream);// (0-100)压缩文件压缩文件
                        mCivHead.setImageBitmap(photo);
                        // The bitmap is written to the path uploadImg reads, so this save must
                        // happen before the upload starts.
                        Base64Utils.saveBitmap2file(photo, HEAD_TEMP_DIR + HEAD_TEMP_NAME);
                        //上传头像到阿里云
                        uploadImg();
                    }

                }
                break;
            // The detail screen is opened for this result code only from ivHeadDetail. The profile
            // is fetched again whatever result code comes back, so edits made there show up.
            case USER_DETAIL:
                LogUtils.d("详情返回===》", "");
                userDetailRequest();
                break;
        }
    }

    public static final int USER_DETAIL = 4;

    /**
     * 请求版本更新
     */
    private void checkVersion() {
        // Sends appType 1 and compares the server's integer version with the installed
        // versionCode. Server 12 against installed 11 shows the update dialog; equal or lower
        // shows an up-to-date toast.
        mUpdateDialog = new CommonDialog();
        RequestParams paramsUserDetail = new RequestParams();
        paramsUserDetail.put("appType", 1);
        IRequest.post(getContext(), URLConstants.CHECK_VERSION, VersionBean.class, paramsUserDetail, new RequestJsonListener<VersionBean>() {
            @Override
            public void requestSuccess(final VersionBean result) {
                LogUtils.d(TAG, result.toString());
                int version = result.getVersion();
                int versionCode = WebViewUtils.getVersionCode(BaseApplication.getContext());
                if (version > versionCode) {
                    mUpdateDialog.init(mActivity, "版本更新", result.getDescribe(), "取消", "确定", true);
                    mUpdateDialog.show(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //开始更新
                            Toast.makeText(mActivity, "开始更新...", Toast.LENGTH_SHORT).show();
                            // Confirming starts VersionUpdateService with the download address in
                            // the "url" extra, then closes the dialog.
                            Intent intent = new Intent(mActivity, VersionUpdateService.class);
                            intent.putExtra("url", result.getUpdateUrl());
                            mActivity.startService(intent);
                            mUpdateDialog.dismiss();
                        }
                    }, null);
                } else {
                    Toast.makeText(mActivity, "已经是最新版本了...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 展开或收起用户详情
     */
    public void getUserDetail(boolean isOpen) {
        // true shows the detail block with the "close" icon; false hides it and shows the "open"
        // icon.
        mIvHeadDetail.setImageDrawable(getResources().getDrawable(isOpen ? R.drawable.icon_user_head_close : R.drawable.icon_user_head_open));
        mLlUserDetailContainer.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The avatar opens the detail screen without waiting for a result, so no reload
                // happens when it returns.
                case R.id.civHeadIcon://头像设置
                    Bundle bundlehead = new Bundle();
                    bundlehead.putSerializable("userdetalBean", userdetalBean);
                    CommonUtils.changeActivity(mActivity, MyfraUserDeatailActivity.class, bundlehead);
                    break;
                case R.id.ivHeadDetail:
                    // This entry opens the detail screen only when the network is connected, and
                    // waits for a result so onActivityResult can reload the profile under
                    // USER_DETAIL.
                    if (NetUtils.isNetConnection(mActivity)) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("userdetalBean", userdetalBean);
                        Intent intent = new Intent(getContext(), MyfraUserDeatailActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, USER_DETAIL);
                    }
                    break;
                case R.id.fra_my_backlogin:
                    userLogout();
                    break;
                case R.id.llMyAchievement:
                    CommonUtils.changeActivity(mActivity, MyAchievement.class, null);
                    break;
                case R.id.llMyCommission:
                    CommonUtils.changeActivity(mActivity, MyCommission.class, null);
                    break;
                case R.id.llMyWage:
                    CommonUtils.changeActivity(mActivity, SalaryActivity.class, null);
                    break;
                case R.id.llMyAbout:
                    CommonUtils.changeActivity(mActivity, AboutActivity.class, null);
                    break;
                case R.id.llMySetting:
                    CommonUtils.changeActivity(mActivity, SettingActivity.class, null);
                    break;
                case R.id.fra_my_introduce_layout:
                    CommonUtils.changeActivity(mActivity, AboutActivity.class, null);
                    break;
                case R.id.fra_my_checkvesion_layout:
                    checkVersion();
                    break;
                case R.id.fra_my_clearcache_layout:
                    // The cache is cleared only after the user confirms in the dialog; the second
                    // argument of show is null.
                    mCommonDialog.show(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearCache();
                            mCommonDialog.dismiss();
                        }
                    }, null);
                    break;
                case R.id.LLFeedBack:
                    CommonUtils.changeActivity(mActivity, FeedBackActivity.class, null);
                    break;
                case R.id.LLSharedYZG://推荐给小伙伴
                    CommonUtils.changeActivity(mActivity, SharedYZGActivity.class, null);

                    break;
                case R.id.fra_my_mywallet:

                    // Opens the wallet screen through JrmfClient with the host activity.
                    JrmfClient.intentWallet(getActivity());
                    break;
                // These two entries only show a centred toast; the padding spaces widen it.
                case R.id.fra_my_achievement_layout:
                    Toast mToast2 = Toast.makeText(mActivity, "         敬请期待！            ", Toast.LENGTH_SHORT);
                    mToast2.setGravity(Gravity.CENTER, 0, 0);
                    mToast2.show();

                    break;
                case R.id.fra_my_commission_layout:
                    Toast mToast3 = Toast.makeText(mActivity, "         敬请期待！            ", Toast.LENGTH_SHORT);
                    mToast3.setGravity(Gravity.CENTER, 0, 0);
                    mToast3.show();
                    break;
            }
        }
    };

    /**
     * 裁剪图片
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {

        // Asks the system crop screen for a square 140 by 140 crop. return-data puts the bitmap in
        // the result extras, and "output" also names the temporary file; the result returns under
        // PHOTO_RESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // 设置裁剪true
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 140);// 头像大小
        intent.putExtra("outputY", 140);
        intent.putExtra("return-data", true);
        intent.putExtra("output", imageUri);
        startActivityForResult(intent, PHOTO_RESOULT);
    }

    /**
     * Description: 上传头像图片，上传成功后通知服务器更新头像地址
     */
    private void uploadImg() {
        // The blocking OSS upload runs on a new thread so it stays off the main thread. The server
        // is told about the new photo only after putObjectFromLocalFile returns without throwing;
        // a ClientException is only printed, so the user sees no message.
        new Thread() {
            @Override
            public void run() {
                UploadObject up;
                up = new UploadObject(oss, bucketName, uploadObject, uploadFilePath);
                try {
                    up.putObjectFromLocalFile();
                    RequestParams params = new RequestParams();
                    // Sends the full photo URL, the object key and the member code. The server's
                    // reply counts as success only when its message is exactly "ok".
                    params.put("userPhoto", aLiHeadUrl);// 头像的oss图片地址
                    params.put("userKey", uploadObject);//用于校验用户是否存在，路径和图片名字，格式为：images + "/"+BaseApplication.mLoginInfo.getMemberID()+"/"+ uploadObject;
                    params.put("userCode", BaseApplication.mLoginInfo.getMemberID());//用户code
                    IRequest.post(mActivity, URLConstants.USER_HEAD_IMG, params, new RequestListener() {
                        @Override
                        public void requestSuccess(String result) {
                            DataBean dataBean = JsonTool.getObject(result.toString(), DataBean.class);
                            if (dataBean.getMessage().equals("ok")) {
                                Toast.makeText(mActivity, "头像修改成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mActivity, "头像修改失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                    });
                } catch (ClientException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Description: 事件总线消息传递
     */
    @Subscribe
    public void onEventMainThread(RefreshMyFragEvent event) {
        // With the default EventBus thread mode this runs on whatever thread posts the event; it
        // simply starts the detail request again.
        LogUtils.d("消息传递机制==》", "");
        userDetailRequest();
    }

    /**
     * Description: 清理缓存的方法
     */
    private void clearCache() {

        // Clears the image cache, the YZG folder on external storage (which holds the temporary
        // avatar), the saved username history and the app's caches. It then measures the size
        // again so the label matches, hiding it when the result is "0K".
        ImageUtils.clearCache();
        DiskCache.clearCache(new File(Environment.getExternalStorageDirectory(), "YZG"));
        SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.HISTORY_USERNAME);
        CacheDataManager.clearAllCache(mActivity);
        try {
            String size = CacheDataManager.getTotalCacheSize(mActivity);
            mTvCacheSize.setVisibility(size.equals("0K") ? View.GONE : View.VISIBLE);
            mTvCacheSize.setText("缓存大小(" + size + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(mActivity, "清除缓存成功！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Description: 用户注销
     */

    private void userLogout() {
        // Clears the in-memory user, the login token and info, all notifications, the IM
        // conversations and session, the saved sync times and the push registration, then sets the
        // global login info to null. It starts LoginActivity, removes WebView cookies and finishes
        // all activities tracked by AppManager.
        ExcaliburSystem.getLoginModule().setJikeUserBean(null);
        SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.login_TOKEN);
        SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.login_INFO);
        NotificationManager nm = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        RongIM.getInstance().getRongIMClient().clearConversations();
        RongIM.getInstance().logout();
        SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.RONGYUN_NEWTEXT);
        SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.SQL_MESSAGE_NEWTIME);
        SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.SQL_WORKING_NEWTIME);
        SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.SQL_WORKED_NEWTIME);
//        信鸽反注册
        XGPushManager.unregisterPush(mActivity);

        RongIM.getInstance().getRongIMClient().logout();
        // After this, a newly created MyFragment would fail while setting its upload key until a
        // new login sets mLoginInfo again.
        BaseApplication.mLoginInfo = null;
        Intent intent = new Intent(mActivity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
        //清除webview cookie
        CookieSyncManager.createInstance(mActivity);
        CookieManager.getInstance().removeAllCookie();

        AppManager.getAppManager().finishAllActivity();
    }

    /**
     * Unregistering balances the register in initData. Nulling the DAO makes any request callback
     * that arrives later skip the cache.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        dataHelperDao = null;
    }







    /*----------------------------下啦刷新-------------------------------------------------------*/

    /**
     * 根据当前状态，调整上方pading
     */
    private void changeHeaderViewByState() {
        // Puts the header's arrow, progress bar and text in line with headerState. REFRESHING pins
        // the padding to 0 so the header stays fully open, and DONE hides it again with a padding
        // of -headerHeight.
        switch (headerState) {
            case RELEASE_To_REFRESH:
                arrowImg.setVisibility(View.VISIBLE);
                headProgress.setVisibility(View.GONE);
                tipsTxt.setVisibility(View.VISIBLE);
                lastUpdateTxt.setVisibility(View.VISIBLE);

                arrowImg.clearAnimation();
                arrowImg.startAnimation(tipsAnimation);

                tipsTxt.setText("松开刷新");
                break;
            case PULL_To_REFRESH:
                // The reverse animation runs only when coming back from the release state, and
                // clearing isBack lets the flip run again on the next crossing.
                if (isBack) {
                    isBack = false;
                    arrowImg.startAnimation(reverseAnimation);
                    tipsTxt.setText("下拉刷新");
                } else {
                    tipsTxt.setText("下拉刷新");
                }

                break;
            case REFRESHING:
                lastHeaderPadding = 0;
                header.setPadding(0, lastHeaderPadding, 0, 0);
                header.invalidate();
                headProgress.setVisibility(View.VISIBLE);
                arrowImg.clearAnimation();
                arrowImg.setVisibility(View.INVISIBLE);
                tipsTxt.setText("正在刷新...");
                lastUpdateTxt.setVisibility(View.VISIBLE);
                break;
            case DONE:
                lastHeaderPadding = -1 * headerHeight;
                header.setPadding(0, lastHeaderPadding, 0, 0);
                header.invalidate();

                headProgress.setVisibility(View.GONE);
                arrowImg.clearAnimation();
                arrowImg.setVisibility(View.VISIBLE);
                tipsTxt.setText("下拉刷新");
                lastUpdateTxt.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 背景线程发送请求
     */
    private void onRefresh() {
        // Starts userDetailRequest from a background task. The header closes when that request's
        // callbacks call onRefreshComplete, not in onPostExecute, which adds nothing of its own.
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                userDetailRequest();


                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * 刷新完成后回调到主界面 --显示
     */
    public void onRefreshComplete() {
        // Returning to DONE hides the header and resets its arrow and text; the request callbacks
        // call it only while a refresh is running.
        headerState = DONE;
        changeHeaderViewByState();
    }

    /**
     * Calculate Width and Height of View
     *
     * @param childView
     */
    private void measureView(View childView) {
        // Measures a view that has not been attached so its natural height can be read. Width
        // comes from a zero, unspecified parent spec; height is exact when the layout params give
        // a positive value and unspecified otherwise, so a WRAP_CONTENT header reports the height
        // of its content. A view with no params is measured as MATCH_PARENT wide and WRAP_CONTENT
        // tall.
        ViewGroup.LayoutParams p = childView.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        childView.measure(childWidthSpec, childHeightSpec);
    }

}
