/*
 * Common base for wallet screens. onCreate fixes a title-less portrait window, registers the
 * activity with ActivityTracker and inflates the subclass's layout. It then copies any non-empty
 * thirdToken and userId extras into static fields shared by all screens and calls initView,
 * initListener and initData in that order. onDestroy unregisters the activity.
 */
package com.velnetor.rylib.wallet.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.velnetor.rylib.common.util.StringUtil;
import com.velnetor.rylib.wallet.listener.ClickHandler;
import com.velnetor.rylib.wallet.refresh.ActivityTracker;
import com.velnetor.rylib.wallet.widget.TitleBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class BaseActivity extends FragmentActivity implements ClickHandler {

    protected TitleBar titleBar;
    public static String thirdToken;
    public static String userId;
    protected FragmentActivity context;

    /**
     * Only the trace calls run here; the ClickHandler entry point has no other behavior in this
     * class.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before setContentView, and here it also runs
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        // 将当前activity添加到管理类中
        ActivityTracker.getInstance().addActivity(this);
        setContentView(getLayoutId());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing or empty extras leave the static value unchanged, so a screen opened without
            // them keeps the values from an earlier screen.
            if (StringUtil.isNotEmpty(bundle.getString("thirdToken"))) {
                thirdToken = bundle.getString("thirdToken");
            }
            if (StringUtil.isNotEmpty(bundle.getString("userId"))) {
                userId = bundle.getString("userId");
            }
        }
        // context is set before the init hooks so that subclasses can use it inside them.
        context = this;
        initView();
        initListener();
        // initData receives the intent's extras bundle, which is null when the intent carries
        // none.
        initData(bundle);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 将当前activity从管理类中移除
        ActivityTracker.getInstance().removeActivity(this);
    }


    public void initView() {

    }

    protected void initData(Bundle savedInstanceState) {

    }

    public void initListener() {

    }


}
