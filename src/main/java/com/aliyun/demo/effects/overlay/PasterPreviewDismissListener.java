/*
 * Click handler that dismisses the paster preview dialog given at construction.
 */
package com.aliyun.demo.effects.overlay;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PasterPreviewDismissListener implements View.OnClickListener {

    final PasterPreviewDialog pasterPreviewDialog;

    PasterPreviewDismissListener(PasterPreviewDialog pasterPreviewDialog) {
        this.pasterPreviewDialog = pasterPreviewDialog;
    }

    @Override
    public void onClick(View v) {
        // The dismiss runs between the monitoring agent's enter and exit hooks, so the event trace
        // spans the whole click.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        pasterPreviewDialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
