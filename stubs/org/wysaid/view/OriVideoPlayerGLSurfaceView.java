// Stand-in for the modified wysaid OriVideoPlayerGLSurfaceView (GL renderer + recorder, can't run on the JVM):
// a video player whose recorder records the played video (see nativePort.CGEFrameRecorder).
package org.wysaid.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import org.wysaid.nativePort.CGEFrameRecorder;

public class OriVideoPlayerGLSurfaceView extends VideoPlayerGLSurfaceView {
    protected CGEFrameRecorder mFrameRecorder;

    public OriVideoPlayerGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFrameRecorder = new CGEFrameRecorder();
    }

    @Override
    public synchronized void setVideoUri(Uri uri, PlayPreparedCallback preparedCallback, PlayCompletionCallback completionCallback) {
        super.setVideoUri(uri, preparedCallback, completionCallback);
        if (mFrameRecorder != null) mFrameRecorder.setSourceVideo(uri.getPath());
    }

    @Override
    public synchronized void release() {
        release(null);
    }

    public synchronized void release(ReleaseOKCallback callback) {
        super.release();
        if (mFrameRecorder != null) {
            mFrameRecorder.endRecording(false);
            mFrameRecorder = null;
        }
        if (callback != null) callback.releaseOK();
    }
}
