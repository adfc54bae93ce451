/*
 * Application subclass that starts networking and image loading and restores the saved login into
 * a static field. It then initialises RongIM and registers three custom message types, three
 * message templates, and the receive, connection-status and notification handlers. Static members
 * let other code reach the login info, the server domain and the current Activity. The instance
 * also holds a user bean that other code sets and reads.
 */
package com.rallevel.yzg;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.NetUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.yzg.bean.JikeUserBean;
import com.rallevel.yzg.bean.LoginInfoBean;
import com.rallevel.yzg.rongyun.Message.VedioShareLinkItemProvider;
import com.rallevel.yzg.rongyun.Message.VedioShareMessage;
import com.rallevel.yzg.rongyun.Message.YZGCustomMessage;
import com.rallevel.yzg.rongyun.Message.YZGCustomMessageItemProvider;
import com.rallevel.yzg.rongyun.Message.YZGCustomMessageShareLinkItemProvider;
import com.rallevel.yzg.rongyun.Message.YZGShareMessage;
import com.rallevel.yzg.rongyun.MyConnectionStatusListener;
import com.rallevel.yzg.rongyun.MyMessageNotificationManager;
import com.rallevel.yzg.rongyun.MyReceiveMessageListener;
import com.rallevel.yzg.utils.AppManager;

import io.rong.imkit.RongIM;

/**
 * 应用的Application：网络、图片、融云的初始化，以及登录信息。
 */
public class BaseApplication extends com.rallevel.assistproject.BaseApplication {

    /** 当前登录用户，启动时从本地保存的登录信息恢复 */
    public static LoginInfoBean mLoginInfo;
    /** 服务器域名，H5页面和分享链接由它拼出 */
    public static String mDomain = BuildConfig.BASE_URL;

    /**
     * Held on the application instance, unlike the static login fields.
     */
    private JikeUserBean mJikeUserBean;

    @Override
    public void onCreate() {
        super.onCreate();
        NetUtils.init(this);
        ImageUtils.init(this);
        // The cast assumes the stored object is a LoginInfoBean. Other code reads mLoginInfo
        // directly, so it is set here before any screen runs.
        mLoginInfo = (LoginInfoBean) SharePreferenceUtil.getObjectValue(SharePreferenceUtil.login_INFO);

        // Initialisation comes first, and the registrations and listener calls that follow rely on
        // it.
        RongIM.init(this);
        // The message classes and item templates are registered so the chat UI can decode and
        // display these custom messages.
        RongIM.registerMessageType(YZGShareMessage.class);
        RongIM.registerMessageType(VedioShareMessage.class);
        RongIM.registerMessageType(YZGCustomMessage.class);
        RongIM.registerMessageTemplate(new YZGCustomMessageShareLinkItemProvider());
        RongIM.registerMessageTemplate(new VedioShareLinkItemProvider());
        RongIM.registerMessageTemplate(new YZGCustomMessageItemProvider());
        RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
        RongIM.setConnectionStatusListener(new MyConnectionStatusListener(this));
        RongIM.setMessageNotificationManager(new MyMessageNotificationManager());
    }

    /** 当前显示的页面 */
    public static Activity getActivity() {
        // Delegates to AppManager's activity stack, so the result is only as current as that stack
        // is kept.
        return AppManager.getAppManager().currentActivity();
    }

    public static String getCurProcessName(Context context) {
        // Finds this process by matching its pid among the running processes and returns null when
        // no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    public JikeUserBean getJikeUserBean() {
        return mJikeUserBean;
    }

    public void setJikeUserBean(JikeUserBean jikeUserBean) {
        mJikeUserBean = jikeUserBean;
    }
}
