/*
 * Hands each fling's vertical velocity to the wheel's scrollBy and ignores the horizontal
 * velocity.
 */
package com.prinebex.xpro.model.wheelview.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.prinebex.xpro.model.wheelview.view.WheelView;

public final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView loopView;

    public LoopViewGestureListener(WheelView loopview) {
        this.loopView = loopview;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returning true tells the GestureDetector that the fling was handled.
        this.loopView.scrollBy(velocityY);
        return true;
    }
}
