/*
 * A SurfaceView whose drawing is clipped to a rounded rectangle; init converts dp sizes to pixels
 * once, and draw rebuilds the clip from the current size on each call.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.prinebex.xpro.utils.DensityUtil;

/***
 * 小故事预览相机
 */
public class V2StoryCameraView extends SurfaceView {
    /**
     * Pixel values converted from dp in init; dp8 is the corner radius draw uses.
     */
    private int height, dp8;

    public V2StoryCameraView(Context context) {
        this(context, null);
    }

    public V2StoryCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V2StoryCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        height = DensityUtil.dip2px(getContext(), 60);
        dp8 = DensityUtil.dip2px(getContext(), 8);
        // Alpha 0 makes the background fully transparent.
        setBackgroundColor(Color.argb(0, 0, 0, 0));
    }

    @Override
    public void draw(Canvas canvas) {
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), (float) dp8, (float) dp8, Path.Direction.CCW);
        // Clipping before super.draw keeps everything the view draws inside the rounded corners.
        canvas.clipPath(path);
        super.draw(canvas);
    }
}
