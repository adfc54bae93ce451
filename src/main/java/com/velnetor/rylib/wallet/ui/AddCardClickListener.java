/*
 * Launches the first add-card screen from the bank settings activity that owns the given adapter,
 * with the click bracketed by trace enter and exit calls.
 */
package com.velnetor.rylib.wallet.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AddCardClickListener implements View.OnClickListener {
    final BankSettingActivity.BankCardAdapter adapter;

    AddCardClickListener(BankSettingActivity.BankCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // adapter.activity is the screen the new activity is started from.
        AddCardFirstActivity.intent(adapter.activity);
        NBSEventTraceEngine.onClickEventExit();
    }
}
