/*
 * Subclasses RongIM's notification manager, and its single override passes every call through to
 * the parent unchanged.
 */
package com.rallevel.yzg.rongyun;

import android.content.Context;

import io.rong.imkit.notification.MessageNotificationManager;
import io.rong.imlib.model.Message;

public class MyMessageNotificationManager extends MessageNotificationManager {
    @Override
    public void notifyIfNeed(Context mContext, Message message, int left) {
        super.notifyIfNeed(mContext, message, left);
    }
}
