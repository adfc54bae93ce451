/*
 * Runs the launch screen: it unpacks a bundled H5 archive into the cache directory when needed,
 * resets some stored message state once, then asks the server for the latest app version. Every
 * non-forced outcome of that check (no newer version, the user cancelling the optional update, or
 * a request error) posts message 1 to mHandler after DELAYMILLIS, and the handler picks the next
 * screen. If the launch came from a push notification, the handler routes by notification fields
 * kept in shared preferences. Otherwise a stored login token selects the main screen and its
 * absence the login screen. Accepting an update hands the download URL to VersionUpdateService.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.DiskCache;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.assistproject.wiget.CommonDialog;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.MessageSubBean;
import com.rallevel.yzg.bean.VersionBean;
import com.rallevel.yzg.model.excalibur.ExcaliburSystem;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.serivices.VersionUpdateService;
import com.rallevel.yzg.sqlite.DatabaseHelper;
import com.rallevel.yzg.utils.Constant;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.utils.WebViewUtils;
import com.rallevel.yzg.utils.ZipUtils;

import java.io.File;
import java.io.IOException;

public class SplashActivity extends BaseActivity {
    private String TAG = SplashActivity.class.getSimpleName();
    private CommonDialog mUpdateDialog;
    /**
     * Delay in milliseconds before message 1 is delivered, so the splash stays visible about two
     * seconds after the version check returns.
     */
    private static final int DELAYMILLIS = 2000;

    @Override
    public void initView() {
        setContentView(R.layout.activity_splash_layout);
        // Created once here and reused by both update branches in checkVersion, which configure it
        // through init before each show.
        mUpdateDialog = new CommonDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent ) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls on this instance see the newest
        // launch intent rather than the first one.
        setIntent(intent);
    }

    public static int fisrstintdata = 1;

    @Override
    public void initData() {
        initJikeCache();
    }

    /**
     * 初始化集客H5缓存包
     */
    private void initJikeCache(){
        DiskCache.openCache();
        boolean flag = ExcaliburSystem.getSpCacheModule().getFirstInstallStatus();
        // The archive is copied and unpacked when the first-install flag is set or when the copied
        // dist.zip is missing from the target path, so deleting that file forces a re-extract on
        // the next launch.
        if (flag||!checkZip()) {
            LogUtils.d("firstInstall");
            CommonUtils.copyAssets2Files(this, "dist.zip",Constant.AssetsConstant.ASSETS_TO_SDCRAD_PATH+"dist.zip");
            try {
                ZipUtils.unzip(Constant.AssetsConstant.ASSETS_TO_SDCRAD_PATH + "dist.zip",Constant.CACHE_DIRECTORY);
            }catch (IOException e){
                // An unzip failure is only logged; the lines below still clear the first-install
                // flag and record the version, so a later launch re-extracts only if dist.zip
                // itself is missing.
                LogUtils.d("e = " + e.getMessage());
                e.printStackTrace();
            }
            ExcaliburSystem.getSpCacheModule().setFirstInstallStatus(false);
            // Stores the H5 version string bundled in resources alongside the freshly unpacked
            // files.
            ExcaliburSystem.getSpCacheModule().setH5Version(getString(R.string.jike_h5_version));
        }

        String firstintDatabase = SharePreferenceUtil.getStringValue(SharePreferenceUtil.FIRST_INTDATABASE, "");
        // This block runs while FIRST_INTDATABASE has no value. The four preference groups are
        // cleared on each such launch. The database is deleted and the flag set to "2" only when a
        // member is logged in, so a launch without login repeats the clearing next time.
        if (CommonUtils.isEmpty(firstintDatabase)) {
            SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.RONGYUN_NEWTEXT);
            SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.SQL_MESSAGE_NEWTIME);
            SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.SQL_WORKING_NEWTIME);
            SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.SQL_WORKED_NEWTIME);

            if (CommonUtils.isNotEmpty(BaseApplication.mLoginInfo) && CommonUtils.isNotEmpty(BaseApplication.mLoginInfo.getMemberID())){
                DatabaseHelper databaseHelper = new DatabaseHelper(this, DatabaseHelper.DATABASE_NAME, 18);
                databaseHelper.deleteDatabase(this);
                LogUtils.d("SplashActivity==>-----删除数据库成功------");
                SharePreferenceUtil.setStringValue(SharePreferenceUtil.FIRST_INTDATABASE,"2");

            }
        }

        // The version check starts last, after the cache and preference work above has finished
        // synchronously.
        checkVersion();
    }

    /**
     * 检查H5资源压缩包是否存在
     * @return true == 压缩包存在 ／ false == 压缩包不存在
     */
    private boolean checkZip(){
        File zip = new File(Constant.AssetsConstant.ASSETS_TO_SDCRAD_PATH+"dist.zip");
        return zip.exists();
    }

    /**
     * 校验包信息
     */
    private void checkVersion() {
        RequestParams paramsUserDetail = new RequestParams();
        // The request sends appType 1 to CHECK_VERSION and the response is parsed into
        // VersionBean.
        paramsUserDetail.put("appType", 1);
        IRequest.post(this, URLConstants.CHECK_VERSION, VersionBean.class, paramsUserDetail, new RequestJsonListener<VersionBean>() {
            @Override
            public void requestSuccess(final VersionBean result) {
                LogUtils.d(TAG, result.toString());
                int version = result.getVersion();

                int versionCode = WebViewUtils.getVersionCode(BaseApplication.getContext());
                // A server version greater than the installed version code (for example 12 against
                // 11) opens the update dialog; an equal or lower one goes straight to the delayed
                // navigation.
                if (version > versionCode) {
                    // isForecdUpdate is parsed as an int, so a non-numeric value throws
                    // NumberFormatException inside this callback.
                    int Update = Integer.parseInt(result.getIsForecdUpdate());
                    // A forced update shows no cancel button, and its confirm handler starts the
                    // download without posting message 1, so this activity does not move on to
                    // another screen in that branch.
                    if (Update == 1) {
                        mUpdateDialog.init(SplashActivity.this, "版本更新", result.getDescribe(), null, "确定", false);
                        mUpdateDialog.show(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toDownLoadServices(result.getUpdateUrl());
                                mUpdateDialog.dismiss();
                            }
                        }, null);

                    } else {
                        mUpdateDialog.init(SplashActivity.this, "版本更新", result.getDescribe(), "取消", "确定", false);
                        mUpdateDialog.show(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toDownLoadServices(result.getUpdateUrl());
                                mUpdateDialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancelling the optional update dismisses the dialog and
                                // continues to the next screen as if no update existed.
                                mUpdateDialog.dismiss();

                                mHandler.sendEmptyMessageDelayed(1, DELAYMILLIS);
                            }
                        });
                    }
                } else {
                    mHandler.sendEmptyMessageDelayed(1, DELAYMILLIS);

                }
            }

            @Override
            public void requestError(VolleyError e) {
                super.requestError(e);
                // A failed version request does not block startup; navigation proceeds after the
                // same delay.
                mHandler.sendEmptyMessageDelayed(1, DELAYMILLIS);

            }
        });
    }


    /**
     * Handles only message 1, which is posted solely from checkVersion's callbacks; onDestroy
     * removes any that is still pending.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                String token = SharePreferenceUtil.getStringValue(SharePreferenceUtil.login_TOKEN, "");
                // A non-null result means the activity was opened by tapping a push notification;
                // the details used below are read from preference entries, not from this result.
                XGPushClickedResult click = XGPushManager.onActivityStarted(SplashActivity.this);

                if (click != null) {// 判断是否来自信息推送

                    String msgId=SharePreferenceUtil.getStringValue(SharePreferenceUtil.NOTIFICATION_ID, "");
                    String msgName=SharePreferenceUtil.getStringValue(SharePreferenceUtil.NOTIFICATION_NAME, "");
                    String msgtype=SharePreferenceUtil.getStringValue(SharePreferenceUtil.NOTIFICATION_TYPE, "");
                    String linkUrl=SharePreferenceUtil.getStringValue(SharePreferenceUtil.NOTIFICATION_LINKURL, "");
                    String msgName1=SharePreferenceUtil.getStringValue(SharePreferenceUtil.NOTIFICATION_NAME1, "");
                    // An empty or unrecognised type opens nothing, and the splash just finishes
                    // below.
                    if(CommonUtils.isNotEmpty(msgtype)){
                        if ("5".equals(msgtype)) {
                            String serviceId=SharePreferenceUtil.getStringValue(SharePreferenceUtil.NOTIFICATION_SERVICE_ID, "");
                            String serviceName=SharePreferenceUtil.getStringValue(SharePreferenceUtil.NOTIFICATION_SERVICE_NAME, "");
                            MessageSubBean messageSubBean=new MessageSubBean();
                            // Long.parseLong throws NumberFormatException if the stored service id
                            // is empty or not numeric; the same holds for msgId in type 4.
                            messageSubBean.setServiceId(Long.parseLong(serviceId));
                            messageSubBean.setName(serviceName);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("subBean", messageSubBean);
                            CommonUtils.changeActivity(SplashActivity.this, SubServiceActivity.class, bundle);
                        } else if ("4".equals(msgtype)) {
                            Bundle bundle = new Bundle();
                            long id = Long.parseLong(msgId);
                            bundle.putLong("EXTRA_SCUDULE_ID", id);
                            CommonUtils.changeActivity(SplashActivity.this, ScuduleDetailsActivity.class, bundle);
                        } else if ("3".equals(msgtype)) {
                            // Without login info the code parameter is empty; the URL takes the
                            // form domain + GET_MSG_DISPLAY + ?id=<msgId>&code=<memberId>.
                            String memberId = BaseApplication.mLoginInfo != null ? BaseApplication.mLoginInfo.getMemberID() : "";
                            String linkUrldetail = BaseApplication.mDomain + URLConstants.GET_MSG_DISPLAY + "?id=" + msgId + "&code=" + memberId;
                            WebViewActivity.mNeedShowSharedPicture = true;
                            WebViewUtils.goWebview(SplashActivity.this,linkUrldetail,msgName1);
                        } else if ("2".equals(msgtype)) {
                            String linkUrlOnwork=linkUrl;
                            WebViewUtils.goWebview(SplashActivity.this,linkUrlOnwork,msgName);
                        } else if ("1".equals(msgtype)) {
                            CommonUtils.changeActivity(SplashActivity.this, SystemMsgActivity.class, null);
                        }
                    }

                    // The push path finishes without the fade transition used in the normal path.
                    finish();
                } else {
                    // A non-empty stored login token leads to MainActivity, an empty one to
                    // LoginActivity.
                    if (CommonUtils.isNotEmpty(token)) {
                        CommonUtils.changeActivity(SplashActivity.this, MainActivity.class, null);
                    } else {
                        CommonUtils.changeActivity(SplashActivity.this, LoginActivity.class, null);
                    }
                    // The fade animations are set right after starting the next activity so the
                    // transition applies to that switch.
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    SplashActivity.this.finish();
                }

                break;
            }
        }
    };

    /**
     * 开始下载更新app新的版本
     * @param url 新版本安装包下载地址
     */
    public void toDownLoadServices(String url) {
        // When a member is logged in, the local database is deleted before the download starts.
        if (CommonUtils.isNotEmpty(BaseApplication.mLoginInfo) && CommonUtils.isNotEmpty(BaseApplication.mLoginInfo.getMemberID())){
            DatabaseHelper settingHelp = new DatabaseHelper(this, DatabaseHelper.DATABASE_NAME, 18);
            settingHelp.deleteDatabase(this);
            // The log call invokes deleteDatabase a second time and logs that call's return value.
            LogUtils.d("toDownLoadServices==>" + settingHelp.deleteDatabase(this));
        }
        Toast.makeText(SplashActivity.this, "开始更新...", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(SplashActivity.this, VersionUpdateService.class);
        intent.putExtra("url", url);
        // The URL travels as the "url" extra; downloading and installing are left to
        // VersionUpdateService.
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed message 1 so navigation cannot start after this activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mUpdateDialog != null) {
            mUpdateDialog = null;
        }
    }
}
