// Stand-in for RongCloud IMKit's RongContext: the application context the kit was initialised with.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {
    private static RongContext sInstance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        sInstance = new RongContext(context.getApplicationContext());
    }

    /** RongIM.init 之前为 null */
    public static RongContext getInstance() {
        return sInstance;
    }
}
