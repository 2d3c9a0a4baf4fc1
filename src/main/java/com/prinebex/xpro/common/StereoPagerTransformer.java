/*
 * Gives a ViewPager a cube-like turn: each page rotates about its vertical centre line, hinged on
 * the edge it shares with its neighbour, with the angle taken from a private curve of the page's
 * offset.
 */
package com.prinebex.xpro.common;

import android.animation.TimeInterpolator;
import android.support.v4.view.ViewPager;
import android.view.View;

public class StereoPagerTransformer implements ViewPager.PageTransformer {
    private final float pageWidth;

    public StereoPagerTransformer(float pageWidth) {
        this.pageWidth = pageWidth;
    }

    private static final float MAX_ROTATE_Y = 90;

    //加速 翻转 插值器
    private final TimeInterpolator sInterpolator = (float input) -> {
        // Linear part with slope 0.343*90; at 0.7 both branches give 0.2401*90 ≈ 21.6°, so the
        // curve has no jump; e.g. input 0.5 gives about 15.4°.
        if (input < 0.7) {//不要让turn90度太靠前
            return input * (float) Math.pow(0.7, 3) * MAX_ROTATE_Y;
        } else {
            // The fourth-power rise reaches the full 90° only at input 1.
            return (float) Math.pow(input, 4) * MAX_ROTATE_Y;
        }
    };


    @Override
    public void transformPage(View view, float position) {
        view.setPivotY(view.getHeight() / 2);

        // Pages more than one width away are parked edge-on at 90°.
        if (position < -1) { // [-Infinity,-1)
            view.setPivotX(0);
            view.setRotationY(MAX_ROTATE_Y);
        } else if (position <= 0) { // [-1, 0]
            // Pages leaving to the left hinge on their right edge and turn negative, reaching -90°
            // at position -1.
            view.setPivotX(pageWidth);
            view.setRotationY(-sInterpolator.getInterpolation(-position));
        } else if (position <= 1) { // (0, 1]
            view.setPivotX(0);
            view.setRotationY(sInterpolator.getInterpolation(position));
        } else {    // (1,+Infinity]
            view.setPivotX(0);
            view.setRotationY(MAX_ROTATE_Y);
        }
    }
}
