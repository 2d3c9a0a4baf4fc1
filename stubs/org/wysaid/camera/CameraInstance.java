// Stand-in for wysaid's org.wysaid.camera.CameraInstance (library not served): called members only,
// over android.hardware.Camera (shadowed by Robolectric).
package org.wysaid.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;

import java.util.Collections;

public class CameraInstance {
    private static final String TAG = "libCGE_java";
    private static CameraInstance sInstance;

    private Camera mCameraDevice;
    private boolean mIsPreviewing;
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

    public static synchronized CameraInstance getInstance() {
        if (sInstance == null) {
            sInstance = new CameraInstance();
        }
        return sInstance;
    }

    public synchronized boolean tryOpenCamera(int facing) {
        if (mCameraDevice != null) {
            if (mFacing == facing) return true;
            stopCamera();
        }
        try {
            int id = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    id = i;
                    break;
                }
            }
            mCameraDevice = id >= 0 ? Camera.open(id) : Camera.open();
        } catch (Exception e) {
            Log.e(TAG, "open camera failed: " + e);
            mCameraDevice = null;
        }
        if (mCameraDevice == null) return false;
        mFacing = facing;
        return true;
    }

    public synchronized boolean isCameraOpened() {
        return mCameraDevice != null;
    }

    public synchronized boolean isPreviewing() {
        return mIsPreviewing;
    }

    public synchronized void startPreview() {
        if (mCameraDevice != null && !mIsPreviewing) {
            mCameraDevice.startPreview();
            mIsPreviewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (mCameraDevice != null && mIsPreviewing) {
            mCameraDevice.stopPreview();
        }
        mIsPreviewing = false;
    }

    public synchronized void stopCamera() {
        if (mCameraDevice != null) {
            stopPreview();
            mCameraDevice.release();
            mCameraDevice = null;
        }
    }

    public synchronized Camera.Parameters getParams() {
        return mCameraDevice == null ? null : mCameraDevice.getParameters();
    }

    public synchronized void setParams(Camera.Parameters params) {
        if (mCameraDevice != null && params != null) {
            mCameraDevice.setParameters(params);
        }
    }

    // Zoom as a percentage (0..100) of the camera's max zoom.
    public synchronized void changePreferPreviewSize(int percent) {
        Camera.Parameters params = getParams();
        if (params == null || !params.isZoomSupported()) return;
        int zoom = Math.max(0, Math.min(100, percent)) * params.getMaxZoom() / 100;
        params.setZoom(zoom);
        setParams(params);
    }

    // x, y in 0..1 of the preview; the focus area is in the camera's -1000..1000 space.
    public synchronized void focusAtPoint(float x, float y, Camera.AutoFocusCallback callback) {
        if (mCameraDevice == null) return;
        Camera.Parameters params = mCameraDevice.getParameters();
        if (params.getMaxNumFocusAreas() > 0) {
            int cx = Math.round(x * 2000 - 1000);
            int cy = Math.round(y * 2000 - 1000);
            Rect area = new Rect(Math.max(-1000, cx - 100), Math.max(-1000, cy - 100),
                    Math.min(1000, cx + 100), Math.min(1000, cy + 100));
            params.setFocusAreas(Collections.singletonList(new Camera.Area(area, 800)));
            mCameraDevice.setParameters(params);
        }
        try {
            mCameraDevice.cancelAutoFocus();
            mCameraDevice.autoFocus(callback);
        } catch (Exception e) {
            Log.e(TAG, "autoFocus failed: " + e);
        }
    }
}
