/*
 * Selects pay type 4 on the recharge screen, with index -1, whenever the view is clicked,
 * bracketed by trace enter and exit calls.
 */
package com.velnetor.rylib.wallet.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FixedPayTypeClickListener implements View.OnClickListener {
    final RechargeActivity activity;

    FixedPayTypeClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // -1 is passed in the position where PayTypeClickListener passes its row index.
        activity.selectPayType(4, -1);
        NBSEventTraceEngine.onClickEventExit();
    }
}
