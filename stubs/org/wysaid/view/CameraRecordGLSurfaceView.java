// Stand-in for wysaid's CameraRecordGLSurfaceView (GL + native encoder, can't run on the JVM): called members only.
// Recording goes to a CGEFrameRecorder with no source, which writes an empty MP4 of the recorded length.
package org.wysaid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import org.wysaid.nativePort.CGEFrameRecorder;

public class CameraRecordGLSurfaceView extends CameraGLSurfaceView {
    private static final String TAG = "libCGE_java";

    public interface StartRecordingCallback {
        void startRecordingOver(boolean success);
    }

    protected CGEFrameRecorder mFrameRecorder;
    private String mFilterConfig = "";
    private boolean mShouldRecord;

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSurfaceCreated() {
        if (mFrameRecorder == null) mFrameRecorder = new CGEFrameRecorder();
        super.onSurfaceCreated();
    }

    public CGEFrameRecorder getRecorder() {
        return mFrameRecorder;
    }

    public void setFilterWithConfig(String config) {
        mFilterConfig = config == null ? "" : config;
    }

    public synchronized boolean isRecording() {
        return mShouldRecord;
    }

    public void startRecording(String filename, StartRecordingCallback callback) {
        queueEvent(() -> {
            boolean ok;
            synchronized (CameraRecordGLSurfaceView.this) {
                ok = mFrameRecorder != null && mFrameRecorder.startRecording(30, filename);
                mShouldRecord = ok;
            }
            if (!ok) Log.e(TAG, "start recording failed: " + filename);
            if (callback != null) callback.startRecordingOver(ok);
        });
    }

    public void endRecording() {
        synchronized (this) {
            mShouldRecord = false;
        }
        queueEvent(() -> {
            synchronized (CameraRecordGLSurfaceView.this) {
                if (mFrameRecorder != null) mFrameRecorder.endRecording(true);
            }
        });
    }

    @Override
    public synchronized void release(ReleaseOKCallback callback) {
        mShouldRecord = false;
        if (mFrameRecorder != null) {
            mFrameRecorder.endRecording(false);
            mFrameRecorder = null;
        }
        super.release(callback);
    }
}
