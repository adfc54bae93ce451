// Stand-in for RongCloud Push's RongPushClient: checks that the app declares its PushMessageReceiver.
package io.rong.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import io.rong.push.common.RongException;
import io.rong.push.notification.PushMessageReceiver;

public class RongPushClient {
    public static void checkManifest(Context context) throws RongException {
        if (findReceiver(context) == null) {
            throw new RongException("No PushMessageReceiver subclass declared as <receiver> in the manifest");
        }
    }

    /** 清单里声明的 PushMessageReceiver 子类, 没有则为 null */
    public static ComponentName findReceiver(Context context) {
        try {
            ActivityInfo[] receivers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            if (receivers != null) {
                for (ActivityInfo info : receivers) {
                    if (PushMessageReceiver.class.isAssignableFrom(Class.forName(info.name))) {
                        return new ComponentName(context.getPackageName(), info.name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            return null;
        }
        return null;
    }
}
