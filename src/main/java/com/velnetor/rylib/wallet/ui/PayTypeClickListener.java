/*
 * Selects pay type 5 on the recharge screen for the option index captured when the listener was
 * built, bracketed by trace enter and exit calls.
 */
package com.velnetor.rylib.wallet.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PayTypeClickListener implements View.OnClickListener {
    final RechargeActivity activity;
    final int index;

    PayTypeClickListener(RechargeActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The index is fixed per listener, so each option view needs its own instance.
        activity.selectPayType(5, index);
        NBSEventTraceEngine.onClickEventExit();
    }
}
