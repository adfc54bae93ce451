/*
 * Base click listener that passes a click to onNoDoubleClick only when more than 3000 ms have
 * passed since the last click it let through. Clicks inside that window are dropped and do not
 * restart it. Each click, passed or dropped, is bracketed by the NBS trace enter and exit calls.
 */
package com.rallevel.yzg.tools;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Calendar;

/**
 * 描述：防止短时间内快速点击响应多次 <br/>
 */
@NBSInstrumented
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 3000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // lastClickTime starts at 0, so the first click always passes; after a click passed at t,
        // a click at t+2000 is dropped and one at t+3001 passes.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    protected abstract void onNoDoubleClick(View v);
}
