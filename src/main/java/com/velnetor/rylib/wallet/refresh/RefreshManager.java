/*
 * Lazily creates one shared RefreshManager and, on request, tells each open wallet screen found
 * through ActivityTracker to refresh itself.
 */
package com.velnetor.rylib.wallet.refresh;

import com.velnetor.rylib.diaplay.DialogDisplay;
import com.velnetor.rylib.wallet.ui.BankSettingActivity;
import com.velnetor.rylib.wallet.ui.GetDepositActivity;
import com.velnetor.rylib.wallet.ui.MyWalletActivity;
import com.velnetor.rylib.wallet.ui.RechargeActivity;

public class RefreshManager {
    private static RefreshManager instance = null;

    private RefreshManager(){}

    public static RefreshManager getInstance() {
        // The null check and the creation both happen while holding the lock on
        // DialogDisplay.class, so simultaneous first calls still create a single instance.
        synchronized (DialogDisplay.class) {
            if (instance == null) {
                instance = new RefreshManager();
            }
        }
        return instance;
    }

    // Refreshes whichever wallet screens are currently open.
    public void refreshAll(){
        // Each of the four screen types is looked up separately and skipped when the tracker
        // returns null, so any subset of them may be refreshed. The order is recharge, deposit,
        // wallet, then bank settings.
        RechargeActivity rechargeActivity = ActivityTracker.getInstance().getActivity(RechargeActivity.class);
        if (rechargeActivity != null) {
            rechargeActivity.refresh();
        }
        GetDepositActivity getDepositActivity = ActivityTracker.getInstance().getActivity(GetDepositActivity.class);
        if (getDepositActivity != null) {
            getDepositActivity.refresh();
        }
        MyWalletActivity myWalletActivity = ActivityTracker.getInstance().getActivity(MyWalletActivity.class);
        if (myWalletActivity != null) {
            myWalletActivity.refresh();
        }
        BankSettingActivity bankSettingActivity = ActivityTracker.getInstance().getActivity(BankSettingActivity.class);
        if (bankSettingActivity != null) {
            bankSettingActivity.refresh();
        }
    }
}
