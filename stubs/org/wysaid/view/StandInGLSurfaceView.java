// Stand-in base for wysaid's GL views (OpenGL ES can't run on the JVM): no renderer and no GL thread.
// The "surface" counts as created once the view is attached (or resumed after a pause); events queued
// for the GL thread run on the main looper.
package org.wysaid.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

abstract class StandInGLSurfaceView extends GLSurfaceView {
    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mSurfaceCreated;

    StandInGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void queueEvent(Runnable r) {
        mMainHandler.post(r);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        createSurface();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mSurfaceCreated = false;
    }

    @Override
    public void onResume() {
        if (isAttachedToWindow()) createSurface();
    }

    @Override
    public void onPause() {
        mSurfaceCreated = false;
    }

    protected boolean isSurfaceCreated() {
        return mSurfaceCreated;
    }

    private void createSurface() {
        if (mSurfaceCreated) return;
        mSurfaceCreated = true;
        onSurfaceCreated();
    }

    // Called when the (stand-in) GL surface is created.
    protected void onSurfaceCreated() {
    }
}
