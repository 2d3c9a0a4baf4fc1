// Stand-in for the modified wysaid RecVideoPlayerGLSurfaceView (GL renderer + recorder, can't run on the JVM):
// a video player with swipe filters whose recorder records the played video (see nativePort.CGEFrameRecorder).
package org.wysaid.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import org.wysaid.nativePort.CGEFrameRecorder;

public class RecVideoPlayerGLSurfaceView extends VideoPlayerGLSurfaceView {
    protected CGEFrameRecorder mFrameRecorder;
    protected boolean isRecord;

    public RecVideoPlayerGLSurfaceView(Context context, AttributeSet attrs) {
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
        super.release();
        if (mFrameRecorder != null) {
            mFrameRecorder.endRecording(false);
            mFrameRecorder = null;
        }
    }
}
