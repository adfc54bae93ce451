/*
 * Handles callbacks from the Tencent XG push SDK. When a notification is shown, it posts a
 * RefreshMessageFragmentUIEvent on the default EventBus. When a notification is clicked, it reads
 * fields from the notification's custom JSON content, writes them to shared preferences, and then
 * posts a RefreshMessageEvent so subscribers can read the stored values. The register, unregister,
 * set-tag and delete-tag callbacks branch on whether the error code is zero and only log the
 * outcome.
 */
package com.rallevel.yzg.receiver;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.yzg.bean.RefreshMessageEvent;
import com.rallevel.yzg.bean.RefreshMessageFragmentUIEvent;

import org.greenrobot.eventbus.EventBus;

public class UserXGPushReceiver extends XGPushBaseReceiver {
    private void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context arg0, XGPushShowedResult arg1) {
        // The event carries no data, and it is posted each time the SDK reports a notification as
        // shown.
        EventBus.getDefault().post(new RefreshMessageFragmentUIEvent());
    }

    // 反注册
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        String text = "";
        // Zero is the success code here; any other value takes the failure branch and is appended
        // to the text.
        if (errorCode == 0) {
            text = " 反注册成功";
            Log.e(" 反注册成功--", "反注册成功=====");
        } else {
            text = " 反注册失败";
            LogUtils.d(" 反注册失败--", "反注册失败=====");
        }
        text += errorCode;
    }

    // 设置标签
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        String text = "";
        // The tag name is quoted in the built text, so for a tag news the success text reads
        // "news" followed by the success phrase.
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
            LogUtils.d(" 设置成功--", "设置成功=====");
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
            LogUtils.d(" 设置失败,错误码--", "设置失败,错误码=====");
        }
    }

    // 删除标签
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
            Log.e(" 删除成功--", "删除成功=====");
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
    }


    // 通知被点击
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        // The title and content are read but not used further; only the custom content drives the
        // rest of the method.
        String title = message.getTitle();
        String content = message.getContent();
        String cusContent = message.getCustomContent();
        // Clicks whose custom content is empty do nothing: nothing is stored and no event is
        // posted.
        if (CommonUtils.isNotEmpty(cusContent) && cusContent.length() > 0){
            // Each field is pulled by key from the custom content string, and every lookup passes
            // the same third argument, "myMessage".
            String msgType = CommonUtils.getString(cusContent, "msgType", "myMessage");
            String id = CommonUtils.getString(cusContent, "id", "myMessage");
            String sourceAppName = CommonUtils.getString(cusContent, "sourceAppName", "myMessage");
            String name = CommonUtils.getString(cusContent, "name", "myMessage");
            String linkUrl = CommonUtils.getString(cusContent, "linkUrl", "myMessage");

            // These five keys are overwritten on every click with content, so they always describe
            // the most recently clicked notification.
            SharePreferenceUtil.setStringValue(SharePreferenceUtil.NOTIFICATION_TYPE, msgType);
            SharePreferenceUtil.setStringValue(SharePreferenceUtil.NOTIFICATION_ID, id);
            SharePreferenceUtil.setStringValue(SharePreferenceUtil.NOTIFICATION_NAME, sourceAppName);
            SharePreferenceUtil.setStringValue(SharePreferenceUtil.NOTIFICATION_NAME1, name);
            SharePreferenceUtil.setStringValue(SharePreferenceUtil.NOTIFICATION_LINKURL, linkUrl);

            // The service id and name are written only when msgType is "5"; for other types those
            // two keys keep whatever an earlier click stored.
            if ("5".equals(msgType)){
                String serviceId = CommonUtils.getString(cusContent, "serviceId", "myMessage");
                String serviceName = CommonUtils.getString(cusContent, "serviceName", "myMessage");

                SharePreferenceUtil.setStringValue(SharePreferenceUtil.NOTIFICATION_SERVICE_ID, serviceId);
                SharePreferenceUtil.setStringValue(SharePreferenceUtil.NOTIFICATION_SERVICE_NAME, serviceName);

            }
            // Posted after all preference writes, so a subscriber reacting to the event reads the
            // values from this click.
            EventBus.getDefault().post(new RefreshMessageEvent());

        }
    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
    }

    // 注册结果
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        String text = "";
        // The XGPushRegisterResult is joined into the text through string concatenation, which
        // calls its toString.
        if (errorCode == 0) {
            text = message + "注册成功";
            Log.e(" 信鸽注册成功--", "onRegisterResult=====");
        } else {
            text = message + "注册失败，错误码：" + errorCode;
            Log.e(" 注册失败--", "onRegisterResult=====");
        }
    }


}
