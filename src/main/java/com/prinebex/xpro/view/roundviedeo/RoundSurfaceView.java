/*
 * A SurfaceView with a background colour from resources that clips its own drawing to a rounded
 * rectangle covering the whole canvas, with the clip applied before the superclass draws.
 */
package com.prinebex.xpro.view.roundviedeo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.utils.DensityUtil;

public class RoundSurfaceView extends SurfaceView {
    private RectF rectF;
    private int round;
    private Path path;


   public  RoundSurfaceView (Context context) {
        this(context, null);
    }

    public RoundSurfaceView (Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundSurfaceView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        round = DensityUtil.dip2px(context, 8);
        path = new Path();
        setBackgroundColor(context.getResources().getColor(R.color.f2));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Created on the first draw from that canvas's width and height, then reused on later
        // draws.
        if (rectF == null) {
            rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        path.addRoundRect(rectF, 10, 10, Path.Direction.CCW);
        // Clipping before super.onDraw limits the view's own drawing to the rounded shape, whose
        // corner radius is 10 pixels on both axes.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
