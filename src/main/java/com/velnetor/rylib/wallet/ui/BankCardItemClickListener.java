/*
 * Handles a click on one bank card row, capturing the row's position and account when the listener
 * is built. It sends the user to set a pay password when the stored flag says none exists, and
 * otherwise shows the card dialog with the masked card number.
 */
package com.velnetor.rylib.wallet.ui;

import android.view.View;

import com.velnetor.rylib.common.util.SPManager;
import com.velnetor.rylib.wallet.http.model.AccountModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BankCardItemClickListener implements View.OnClickListener {
    final BankSettingActivity.BankCardAdapter adapter;
    final int position;
    final AccountModel accountModel;

    BankCardItemClickListener(BankSettingActivity.BankCardAdapter adapter, int position, AccountModel accountModel) {
        this.adapter = adapter;
        this.position = position;
        this.accountModel = accountModel;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The clicked position is stored on the activity before branching, so it is set on both
        // paths.
        adapter.activity.clickIndex = position;

        // -1 is the fallback when no flag is stored, and like any nonzero value it leads to the
        // card dialog.
        int isHasPwd = SPManager.getInstance().getInt(adapter.activity.context, "isHasPwd",
                -1);
        // 0: no pay password has been set yet
        if (isHasPwd == 0) {
            SetPayPwdActivity.intent(adapter.activity.context, 8);
        } else {
            BankSettingActivity.showCardDialog(adapter.activity, accountModel.bankCardNoDesc);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
