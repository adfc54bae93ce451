package com.rallevel.yzg.rongyun;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.MainActivity;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * 接收融云通知
 */
public class RongyunNotificationReceiver extends PushMessageReceiver
{

/**
 * Cached from the latest arrival callback. It is null until a notification has arrived, and
 * showNotification depends on it.
 */
Context context;
    /*
    * 通知到达时会执行这个方法
    * @param context   上下文
    * @param pushNotificationMessage  push信息对象
    * @return  是否处理了消息的发送。true为你已经处理了消息的发送，false融云SDK会弹出通知
    */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        this.context = context;
        LogUtils.d("onNotificationArrived","getSenderName==>"+pushNotificationMessage.getSenderName());

        LogUtils.d("onNotificationArrived22","getExtra==>"+pushNotificationMessage.getExtra());

        LogUtils.d("onNotificationArrived22","getConversationType==>"+pushNotificationMessage.getConversationType());

        // Returning false lets the SDK post its own notification.
        return false;
    }



    /*
    * 当通知被点击时会执行这个方法
    * @param context   上下文
    * @param pushNotificationMessage push信息对象
    * @return  是否处理了接收到的消息。true为你已经处理了消息的接收，false融云SDK会自动处理消息
    */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        LogUtils.d("message","getSenderName=33==>"+pushNotificationMessage.getSenderName());
        // Records that the conversation was opened from a notification so later screens can check
        // the flag. Returning false keeps the SDK's default click handling.
        SharePreferenceUtil.setBooleanValue("conversation_from_notification",true);
        return false;
    }

    /**
     * Builds an ongoing, non-clearable notification with a blue light. It always uses id 0, so
     * each call replaces the previous one.
     */
    private void showNotification(){
        NotificationManager mNM= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification mNotification=new Notification(R.drawable.message_logo, "督导系统",System.currentTimeMillis());//创建一个Notification，
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
        // Same effect as the |= form above.
        mNotification.flags = mNotification.flags | Notification.FLAG_NO_CLEAR;
        mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
        mNotification.defaults = Notification.DEFAULT_LIGHTS;
        //开启指示灯闪烁
        mNotification.ledARGB = Color.BLUE;
        mNotification.ledOnMS = 5000;//闪光时间，毫秒

        Intent mNotificationIntent=new Intent(context,MainActivity.class);//创建要发生的事件
        PendingIntent.getActivity(context, 0, mNotificationIntent, 0);
        mNM.notify(0, mNotification);//发出这个通知
    }


}
