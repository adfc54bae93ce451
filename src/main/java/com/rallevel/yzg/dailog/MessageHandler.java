/*
 * Runs timer messages on the handler's thread: 1000 redraws the LoopView, 2000 calls
 * onScrollFinished, 3000 calls smoothScroll, and every message also goes to the superclass.
 */
package com.rallevel.yzg.dailog;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {

    MessageHandler(LoopView loopview) {
        loopView = loopview;
    }

    public final void handleMessage(Message message) {
        if (message.what == 1000)
            loopView.invalidate();

        if (message.what == 2000)
            LoopView.onScrollFinished(loopView);
        else
        if (message.what == 3000)
            loopView.smoothScroll();
        super.handleMessage(message);
    }

    final LoopView loopView;
}
