// Stand-in for the Tencent XG push SDK (no push service here). Registration keeps a generated
// device token and reports it to the app's XGPushBaseReceiver. pushNotification plays the service:
// while the device is registered it shows a notification whose tap reports the click and starts the
// launcher activity (see XGPushBaseReceiver).
package com.tencent.android.tpush;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.UUID;

public class XGPushManager {
    private static int sNotificationId = 1;

    public static void registerPush(Context context, String account) {
        String token = XGPushConfig.getToken(context);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        XGPushConfig.prefs(context).edit().putString("token", token).apply();
        send(context, message(XGPushBaseReceiver.REGISTER, null, null, null)
                .putExtra("xg_token", token).putExtra("xg_account", account));
    }

    public static void unregisterPush(Context context) {
        XGPushConfig.prefs(context).edit().remove("token").apply();
        send(context, message(XGPushBaseReceiver.UNREGISTER, null, null, null));
    }

    /** The notification that started this activity, or null if it wasn't started by a click. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || intent.getIntExtra("xg_type", 0) != XGPushBaseReceiver.CLICKED) {
            return null;
        }
        return new XGPushClickedResult(intent.getStringExtra("xg_title"), intent.getStringExtra("xg_content"),
                intent.getStringExtra("xg_custom"));
    }

    /** The launcher activity intent a notification click starts (what onActivityStarted reads). */
    public static Intent clickedIntent(Context context, String title, String content, String customContent) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch.putExtras(message(XGPushBaseReceiver.CLICKED, title, content, customContent))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Shows a notification (its tap sends the click); false if the device isn't registered. */
    public static boolean pushNotification(Context context, String title, String content, String customContent) {
        if (XGPushConfig.getToken(context) == null) {
            return false;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("xg_push", "推送", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "xg_push");
        } else {
            builder = new Notification.Builder(context);
        }
        int id = sNotificationId++;
        Intent click = message(XGPushBaseReceiver.CLICKED, title, content, customContent)
                .setAction(XGPushBaseReceiver.ACTION).setPackage(context.getPackageName());
        PendingIntent pi = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        nm.notify(id, builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title)
                .setContentText(content).setContentIntent(pi).setAutoCancel(true).build());
        send(context, message(XGPushBaseReceiver.SHOWED, title, content, customContent));
        return true;
    }

    private static Intent message(int type, String title, String content, String customContent) {
        return new Intent().putExtra("xg_type", type).putExtra("xg_title", title)
                .putExtra("xg_content", content).putExtra("xg_custom", customContent);
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setAction(XGPushBaseReceiver.ACTION).setPackage(context.getPackageName()));
    }
}
