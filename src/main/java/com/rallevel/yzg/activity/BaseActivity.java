/*
 * Base class for the app's activities; onCreate registers the activity with AppManager, locks
 * portrait, sets up the loading dialog, then calls initView, wires the title bar, and runs
 * initListener and initData in that order. onDestroy asks RequestManager to cancel work for this
 * activity and removes it from AppManager. onResume and onPause report to Umeng analytics.
 * setpermission requests every listed runtime permission not yet granted, but only when a subclass
 * calls it.
 */
package com.rallevel.yzg.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.rallevel.assistproject.utils.LoadingDialogUtils;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.net.RequestManager;
import com.rallevel.yzg.utils.AppManager;
import com.rallevel.yzg.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 基类
 *
 */
@NBSInstrumented
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Set to this in onCreate, before initView runs.
     */
    public Activity mActivity;
    /**
     * Looked up by id after initView; null when the layout has no such view, and then the title
     * hooks stay unwired.
     */
    protected TitleView myNewAppTitle;
    /**
     * Static, so shared by every instance: the first onCreate raises it from 1 to 2, and it stays
     * 2 after that.
     */
    public static int firsStart = 1;
    /**
     * Looked up after initView so the layout exists; null if the layout lacks R.id.loadview_tips.
     */
    protected LoadingView mLoadingView;

    // 权限申请值 1
    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        mActivity = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LoadingDialogUtils.init(this);
        // initView must call setContentView, since every findViewById that follows depends on it;
        // initData runs last, so it can rely on views and listeners that are already set.
        initView();
        mLoadingView = (LoadingView) findViewById(R.id.loadview_tips);
        if (firsStart == 1) {
            firsStart++;
        }
        titleClick();
        initListener();
        initData();
    }

    /**
     * Runtime permission requests are made only on Android 6.0 (API 23) and later.
     */
    public void setpermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionCheck();
        }
    }

    public abstract void initView();

    public void initListener() {
    }

    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests for this activity are cancelled before AppManager drops it.
        RequestManager.getInstance().cancelAll(this);
        AppManager.getAppManager().finishActivity(this);
    }

    private void titleClick() {
        myNewAppTitle = (TitleView) findViewById(R.id.myNewAppTitle);
        if (myNewAppTitle != null) {
            myNewAppTitle
                    .setOnLeftViewListener(new TitleView.OnLeftViewListener() {
                        @Override
                        public void onLeftViewonClick(View v) {
                            onLeftClick();
                        }
                    });
            myNewAppTitle
                    .setOnRightViewListener(new TitleView.OnRightViewListener() {
                        @Override
                        public void OnRightViewonClick(View v) {
                            onRightClick();
                        }
                    });
        }
    }

    /**
     * Default does nothing; subclasses override this and onRightClick to react to the title bar
     * arrows.
     */
    protected void onLeftClick() {

    }

    protected void onRightClick() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so Umeng can track the time spent on each
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 权限申请
    private static final String[] permissionManifest = {
            Manifest.permission.CAMERA,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.BROADCAST_STICKY,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WAKE_LOCK,
            Manifest.permission.READ_LOGS, Manifest.permission.VIBRATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.INSTALL_PACKAGES };

    /**
     * Reused on every check and cleared at the start of each one.
     */
    private List<String> mNeedCheckPermissions = new ArrayList<>();

    private void permissionCheck() {
        // Clearing keeps a repeated call from requesting permissions collected by an earlier one.
        mNeedCheckPermissions.clear();
        for (String permission : permissionManifest) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                mNeedCheckPermissions.add(permission);
            }
        }

        if (mNeedCheckPermissions.size() > 0) {
            // Copied into an array because requestPermissions takes a String[]; when every
            // permission is already granted, nothing is requested.
            final String[] permissions = new String[mNeedCheckPermissions.size()];
            for (int i = 0; i < permissions.length; i++) {
                permissions[i] = mNeedCheckPermissions.get(i);
            }
            ActivityCompat.requestPermissions(this, permissions,
                    PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are only forwarded to super; no per-permission handling happens here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

}
