// Stand-in for wysaid's ImageGLSurfaceView (GL renderer, can't run on the JVM): called members only.
// Holds the image and the swipe filter list; the result is the image with the current filter applied
// as far as the CGENativeLibrary stand-in renders it.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.wysaid.nativePort.CGENativeLibrary;

import java.util.List;

public class ImageGLSurfaceView extends StandInGLSurfaceView {

    public enum DisplayMode {
        DISPLAY_ASPECT_FIT
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private final TransFilterSwitch mFilterSwitch = new TransFilterSwitch();
    private OnSurfaceCreatedCallback mSurfaceCreatedCallback;
    private DisplayMode mDisplayMode = DisplayMode.DISPLAY_ASPECT_FIT;
    private Bitmap mImage;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        mSurfaceCreatedCallback = callback;
    }

    @Override
    protected void onSurfaceCreated() {
        if (mSurfaceCreatedCallback != null) mSurfaceCreatedCallback.surfaceCreated();
    }

    public void setDisplayMode(DisplayMode mode) {
        mDisplayMode = mode;
    }

    public synchronized void setImageBitmap(Bitmap bmp) {
        mImage = bmp;
    }

    public void addTransFilterWithConfig(List<String> filters) {
        mFilterSwitch.setFilters(filters);
    }

    public void dealTouchEvent(MotionEvent event) {
        mFilterSwitch.dealTouchEvent(this, event, null);
    }

    public void getResultBitmap(QueryResultBitmapCallback callback) {
        queueEvent(() -> {
            Bitmap result;
            synchronized (ImageGLSurfaceView.this) {
                result = mImage == null ? null : mImage.copy(Bitmap.Config.ARGB_8888, true);
            }
            String config = mFilterSwitch.currentConfig();
            if (result != null && !config.isEmpty()) {
                CGENativeLibrary.cgeFilterImage_MultipleEffectsWriteBack(result, config, 1.0f);
            }
            callback.get(result);
        });
    }

    public synchronized void release() {
        mImage = null;
    }
}
