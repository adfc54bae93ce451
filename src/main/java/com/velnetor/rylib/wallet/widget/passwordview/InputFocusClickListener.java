/*
 * Forwards a click to the owning GridPasswordView's forceInputViewGetFocus, with the call
 * bracketed by trace enter and exit.
 */
package com.velnetor.rylib.wallet.widget.passwordview;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class InputFocusClickListener implements View.OnClickListener{
    final GridPasswordView passwordView;

    InputFocusClickListener(GridPasswordView passwordView) {
        this.passwordView = passwordView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The listener holds no state besides the view, so one instance can serve every view that
        // should trigger this call.
        passwordView.forceInputViewGetFocus();
        NBSEventTraceEngine.onClickEventExit();
    }
}
