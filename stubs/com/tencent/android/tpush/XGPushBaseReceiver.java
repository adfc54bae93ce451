// Stand-in for the Tencent XG push SDK's receiver base. XGPushManager sends it broadcasts with
// ACTION (the app's manifest receiver declares it in an intent-filter); onReceive turns them into
// the callbacks. A clicked notification then starts the app's launcher activity with the message
// in its extras, which XGPushManager.onActivityStarted reads.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    static final int REGISTER = 1, UNREGISTER = 2, SHOWED = 4, CLICKED = 5;

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("xg_title");
        String content = intent.getStringExtra("xg_content");
        String custom = intent.getStringExtra("xg_custom");
        switch (intent.getIntExtra("xg_type", 0)) {
            case REGISTER:
                onRegisterResult(context, 0, new XGPushRegisterResult(intent.getStringExtra("xg_token"),
                        intent.getStringExtra("xg_account")));
                break;
            case UNREGISTER:
                onUnregisterResult(context, 0);
                break;
            case SHOWED:
                onNotifactionShowedResult(context, new XGPushShowedResult());
                break;
            case CLICKED:
                onNotifactionClickedResult(context, new XGPushClickedResult(title, content, custom));
                context.startActivity(XGPushManager.clickedIntent(context, title, content, custom));
                break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
