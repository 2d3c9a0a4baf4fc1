/*
 * Animates a fling on a WheelView: the task is run repeatedly, and each run moves the wheel's
 * totalScrollY by the current velocity and cuts the velocity by 20 toward zero. When the wheel
 * does not loop, the scroll is held within the first and last item, and hitting either end sets a
 * small velocity back toward the inside. Each moving step sends message 1000 to the view's
 * handler. Once the speed is 20 or less, it cancels the view's future and sends message 2000.
 */
package com.prinebex.xpro.model.wheelview.lib;

import com.prinebex.xpro.model.wheelview.view.WheelView;

import java.util.TimerTask;

public final class InertiaTimerTask extends TimerTask {
    // Sentinel value meaning the velocity has not been initialised yet
    float currentVelocity = Integer.MAX_VALUE;
    final WheelView loopView;
    final float velocityY;

    public InertiaTimerTask(WheelView loopView, float velocityY) {
        this.loopView = loopView;
        this.velocityY = velocityY;
    }

    @Override
    public final void run() {
        // On the first run only, the fling velocity is capped at ±2000, so a fling of 5000 starts
        // at 2000.
        if (this.currentVelocity == Integer.MAX_VALUE) {
            if (Math.abs(this.velocityY) > 2000.0f) {
                if (this.velocityY > 0.0f) {
                    this.currentVelocity = 2000.0f;
                } else {
                    this.currentVelocity = -2000.0f;
                }
            } else {
                this.currentVelocity = this.velocityY;
            }
        }
        if (!(Math.abs(this.currentVelocity) >= 0.0f && Math.abs(this.currentVelocity) <= 20.0f)) {
            // A velocity of 2000 moves the scroll by 20 pixels on this step.
            int i = (int) ((this.currentVelocity * 10.0f) / 1000.0f);
            this.loopView.totalScrollY -= i;
            float itemHeight = this.loopView.itemHeight;
            double d = (double) itemHeight;
            d *= 0.3d;
            if (!this.loopView.isLoop) {
                // In this branch, f is the lowest allowed scroll and itemHeight is reused as the
                // highest allowed scroll.
                float f = (-this.loopView.initPosition) * itemHeight;
                itemHeight = ((float) ((this.loopView.getItemsCount() - 1) - this.loopView.initPosition)) * itemHeight;
                double d2 = (double) this.loopView.totalScrollY;
                // Passing a limit by more than 0.3 of an item moves that limit to the position
                // before this step.
                if (d2 - d < ((double) f)) {
                    f = (float) (this.loopView.totalScrollY + i);
                } else {
                    d2 = (double) this.loopView.totalScrollY;
                    if (d2 + d > ((double) itemHeight)) {
                        itemHeight = (float) (this.loopView.totalScrollY + i);
                    }
                }
                if (((float) this.loopView.totalScrollY) <= f) {
                    this.currentVelocity = 40.0f;
                    this.loopView.totalScrollY = (int) f;
                } else if (((float) this.loopView.totalScrollY) >= itemHeight) {
                    this.loopView.totalScrollY = (int) itemHeight;
                    this.currentVelocity = -40.0f;
                }
            }
            // The velocity steps by 20 toward zero, so a bounce of 40 ends after one more moving
            // step.
            if (this.currentVelocity < 0.0f) {
                this.currentVelocity += 20.0f;
            } else {
                this.currentVelocity -= 20.0f;
            }
            this.loopView.handler.sendEmptyMessage(1000);
            return;
        }
        this.loopView.cancelFuture();
        this.loopView.handler.sendEmptyMessage(2000);
    }
}
