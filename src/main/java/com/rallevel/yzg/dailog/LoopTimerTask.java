/*
 * Runs a fling on a LoopView from a Timer. On its first run it caps the starting velocity at
 * ±2000, then on each run it moves totalScrollY by a hundredth of the velocity, slows the velocity
 * by 20 toward zero and posts message 1000 for a redraw. Once |velocity| is 20 or less it cancels
 * the timer and posts 2000. When the view does not loop, the scroll is held between the first and
 * last item.
 */
package com.rallevel.yzg.dailog;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask {
    float velocity;
    final LoopView loopView;
    final float initialVelocity;
    final Timer timer;

    LoopTimerTask(LoopView loopview, float initialVelocity, Timer timer) {
        loopView = loopview;
        this.initialVelocity = initialVelocity;
        this.timer = timer;
        // sentinel: velocity not yet taken from initialVelocity
        velocity = 2.147484E09F;
    }

    public final void run() {
        // First run only: for example, an initialVelocity of 5000 becomes 2000 and -300 stays
        // -300.
        if (velocity == 2.147484E09F) {
            if (Math.abs(initialVelocity) > 2000F) {
                if (initialVelocity > 0.0F) {
                    velocity = 2000F;
                } else {
                    velocity = -2000F;
                }
            } else {
                velocity = initialVelocity;
            }
        }
        // The first test always holds, so this stops once |velocity| ≤ 20.
        if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // Truncated step in pixels: 2000 gives 20, 150 gives 1, and anything under 100 in size
        // gives 0.
        int i = (int) ((velocity * 10F) / 1000F);
        loopView.totalScrollY = loopView.totalScrollY - i;
        if (!loopView.isLoop) {
            // The top limit is -positon item heights; with positon 2, spacing 2.0 and textHeight
            // 30 that is -120. The velocity of 40 decays to 20 below, so the next run stops the
            // fling.
            if (loopView.totalScrollY <= (int) (-loopView.positon * (loopView.lineSpacingMultiplier * loopView.textHeight))) {
                velocity = 40F;
                loopView.totalScrollY = (int) (-loopView.positon * (loopView.lineSpacingMultiplier * loopView.textHeight));
            } else if (loopView.totalScrollY >= (int) ((loopView.arrayList.size() - 1 - loopView.positon) * (loopView.lineSpacingMultiplier * loopView.textHeight))) {
                loopView.totalScrollY = (int) ((loopView.arrayList.size() - 1 - loopView.positon) * (loopView.lineSpacingMultiplier * loopView.textHeight));
                velocity = -40F;
            }
        }
        if (velocity < 0.0F)
            velocity = velocity + 20F;
        else
            velocity = velocity - 20F;
        loopView.handler.sendEmptyMessage(1000);
    }
}
