/*
 * Reacts to changes in the RongIM connection state. On a disconnect, it reconnects with the IM
 * token from BaseApplication.mLoginInfo when both the login info and the token are non-empty. When
 * the account is logged in on another device, restartlogin clears the stored login token and info
 * and the web cookies, opens LoginActivity in a new task, and closes the tracked activities. The
 * remaining states are only logged.
 */
package com.rallevel.yzg.rongyun;

import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.activity.LoginActivity;
import com.rallevel.yzg.utils.AppManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

    /**
     * The context passed in at construction; restartlogin uses it to set up cookie syncing and to
     * start LoginActivity.
     */
    public Context con;

    public MyConnectionStatusListener(Context con) {
        this.con = con;
    }

    /**
     * 网络状态变化时的回调
     * 当网络状态变化时，这个方法会收到想要的网络状态参数
     * @param connectionStatus    ConnectionStatus 参数不同状态对应的网络状态值
     */
    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        switch (connectionStatus) {
            case CONNECTED://连接成功。
                LogUtils.d("连接成功", "链接成功==》");
                break;
            case DISCONNECTED://断开连接。
                LogUtils.d("断开连接", "断开连接==》");
                // Both checks must pass; with no login info or an empty token, a disconnect is
                // only logged and no reconnect is attempted.
                if(CommonUtils.isNotEmpty(BaseApplication.mLoginInfo) && CommonUtils.isNotEmpty(BaseApplication.mLoginInfo.getImToken())) {
                    reconnect(BaseApplication.mLoginInfo.getImToken());
                }
                break;
            case CONNECTING://连接中。
                LogUtils.d("连接中", "连接中==》");
                break;
            case NETWORK_UNAVAILABLE://网络不可用。
                LogUtils.d("网络不可用", "网络不可用==》");
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                // Concatenating con calls its toString, so con must be non-null here.
                LogUtils.d("用户账户在其他设备登录", "用户账户在其他设备登录==》"+con.toString());
                restartlogin();
                break;
        }
    }

    /**
     * 用户账户在其他设备登录，本机会被踢掉线
     */
    public void restartlogin(){
        // The IM_ONLYONE marker is written before the login keys are cleared, so it survives the
        // logout.
        SharePreferenceUtil.setStringValue(SharePreferenceUtil.IM_ONLYONE, "IM_ONLYONE");
        SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.login_TOKEN);
        SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.login_INFO);
        // CookieSyncManager.createInstance has to run before CookieManager is used on older
        // Android versions; the removal on the next line depends on it.
        CookieSyncManager.createInstance(con);
        CookieManager.getInstance().removeAllCookie();
        Intent intent = new Intent(con, LoginActivity.class);
        // NEW_TASK is needed because con may be a non-Activity context, and Android refuses to
        // start an activity from such a context without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(intent);
        // The login screen is started first and the other activities are finished afterwards, so
        // the app still has a screen to show.
        AppManager.getAppManager().finishAllActivity();
    }

    private void reconnect(String token) {

        // All three callbacks are empty, so the outcome of the reconnect is not acted on here.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            /**
             * Token 错误.
             */
            @Override
            public void onTokenIncorrect() {

            }

            /**
             * 连接融云成功
             */
            @Override
            public void onSuccess(String s) {


                            }

            /**
             * 连接融云失败
             *
             * @param errorCode 错误码
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

}
