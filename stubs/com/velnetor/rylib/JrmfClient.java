// Stand-in for the JRMF wallet / red-packet SDK entry point: opens the plain wallet screen.
package com.velnetor.rylib;

import android.app.Activity;
import android.content.Intent;

public class JrmfClient {
    public static void intentWallet(Activity activity) {
        activity.startActivity(new Intent(activity, JrmfWalletActivity.class));
    }
}
