// Stand-in for wysaid's CameraGLSurfaceView (camera preview through GL, can't run on the JVM): called members only.
// The camera is driven through CameraInstance; without a GL frame, a shot is a black frame of the recording size.
package org.wysaid.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;

import org.wysaid.camera.CameraInstance;

import java.util.List;

public class CameraGLSurfaceView extends StandInGLSurfaceView {

    public interface OnCreateCallback {
        void createOver(boolean success);
    }

    public interface TakePictureCallback {
        void takePictureOK(Bitmap bmp);
    }

    protected boolean mIsCameraBackForward = true;
    protected boolean mFitFullView;
    protected int mRecordWidth = 480;
    protected int mRecordHeight = 640;
    private OnCreateCallback mOnCreateCallback;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected CameraInstance cameraInstance() {
        return CameraInstance.getInstance();
    }

    public void setOnCreateCallback(OnCreateCallback callback) {
        if (isSurfaceCreated() && callback != null) {
            queueEvent(() -> callback.createOver(true));
        } else {
            mOnCreateCallback = callback;
        }
    }

    @Override
    protected void onSurfaceCreated() {
        if (mOnCreateCallback != null) mOnCreateCallback.createOver(true);
    }

    public void presetCameraForward(boolean isBackForward) {
        mIsCameraBackForward = isBackForward;
    }

    public void presetRecordingSize(int width, int height) {
        mRecordWidth = width;
        mRecordHeight = height;
    }

    public void setFitFullView(boolean fit) {
        mFitFullView = fit;
    }

    public boolean isCameraBackForward() {
        return mIsCameraBackForward;
    }

    private int facing() {
        return mIsCameraBackForward ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public void initOpenCamera() {
        if (cameraInstance().tryOpenCamera(facing())) {
            cameraInstance().startPreview();
        }
    }

    public synchronized void resumePreview() {
        if (!isSurfaceCreated()) return;
        if (!cameraInstance().isCameraOpened() && !cameraInstance().tryOpenCamera(facing())) return;
        cameraInstance().startPreview();
    }

    public synchronized void stopPreview() {
        cameraInstance().stopPreview();
    }

    public synchronized void switchCamera() {
        mIsCameraBackForward = !mIsCameraBackForward;
        cameraInstance().stopCamera();
        resumePreview();
    }

    public void focusAtPoint(float x, float y, Camera.AutoFocusCallback callback) {
        cameraInstance().focusAtPoint(x, y, callback);
    }

    public synchronized boolean setFlashLightMode(String mode) {
        if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) return false;
        if (!mIsCameraBackForward) return false;
        Camera.Parameters params = cameraInstance().getParams();
        if (params == null) return false;
        List<String> modes = params.getSupportedFlashModes();
        if (modes == null || !modes.contains(mode)) return false;
        params.setFlashMode(mode);
        cameraInstance().setParams(params);
        return true;
    }

    public void takeShot(TakePictureCallback callback) {
        queueEvent(() -> callback.takePictureOK(isSurfaceCreated() ? blankFrame() : null));
    }

    public void takePicture(TakePictureCallback callback, Camera.ShutterCallback shutterCallback, String config,
                            float intensity, boolean isFrontMirror) {
        if (shutterCallback != null) shutterCallback.onShutter();
        takeShot(callback);
    }

    // What the camera shows without a sensor: an opaque black frame of the recording size.
    private Bitmap blankFrame() {
        Bitmap bmp = Bitmap.createBitmap(mRecordWidth, mRecordHeight, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLACK);
        return bmp;
    }

    public synchronized void release(ReleaseOKCallback callback) {
        if (callback != null) queueEvent(callback::releaseOK);
    }
}
