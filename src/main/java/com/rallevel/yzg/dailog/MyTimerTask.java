/*
 * Snaps a LoopView from its selected item to targetIndex on a Timer. On its first run it works out
 * the pixel distance and direction, then it moves totalScrollY 10 pixels per run and posts 1000
 * for a redraw. The last step is cut to the remainder, and once less than a pixel is left it
 * cancels the timer and posts 2000.
 */
package com.rallevel.yzg.dailog;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask {
    float remainingOffset;
    float speed;
    final LoopView loopView;
    final int targetIndex;
    final Timer timer;

    MyTimerTask(LoopView loopview, int targetIndex, Timer timer) {
        loopView = loopview;
        this.targetIndex = targetIndex;
        this.timer = timer;
        // sentinel: offset to the target not yet computed
        remainingOffset = 2.147484E09F;
        speed = 0.0F;
    }

    public final void run() {
        if (remainingOffset == 2.147484E09F) {
            // Example: target 3, selected 1, spacing 2 and textHeight 30 give 120; speed is -1000,
            // so each step j is -10, which adds 10 to totalScrollY and takes 10 off
            // remainingOffset.
            remainingOffset = (targetIndex - LoopView.getSelectItem(loopView)) * loopView.lineSpacingMultiplier * loopView.textHeight;
            if (targetIndex > LoopView.getSelectItem(loopView))
                speed = -1000F;
            else
                speed = 1000F;
        }
        if (Math.abs(remainingOffset) < 1.0F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        int i = (int) ((speed * 10F) / 1000F);
        int j = i;
        // Cuts the final step so it does not overshoot: with 5 left and a step of -10, j becomes
        // -5 and the remainder reaches 0.
        if (Math.abs(remainingOffset) < Math.abs(i))
            j = (int) -remainingOffset;
        loopView.totalScrollY = loopView.totalScrollY - j;
        remainingOffset = remainingOffset + j;
        loopView.handler.sendEmptyMessage(1000);
    }
}
