/*
 * Closes the IMV preview dialog passed to the constructor when its view is clicked.
 */
package com.aliyun.demo.effects.imv;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class IMVPreviewDismissListener implements View.OnClickListener {

    final IMVPreviewDialog imvPreviewDialog;

    IMVPreviewDismissListener(IMVPreviewDialog imvPreviewDialog){
        this.imvPreviewDialog = imvPreviewDialog;
    }

    @Override
    public void onClick(View v) {
        // Enter and exit trace hooks bracket the dismiss so the monitoring agent records it within
        // this click.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        imvPreviewDialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
