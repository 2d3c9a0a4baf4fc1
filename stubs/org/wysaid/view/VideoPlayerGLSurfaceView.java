// Stand-in for wysaid's VideoPlayerGLSurfaceView (GL renderer, can't run on the JVM): called members only.
// Playback goes through android.media.MediaPlayer; filters are tracked but not rendered.
package org.wysaid.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.util.List;

public class VideoPlayerGLSurfaceView extends StandInGLSurfaceView {
    private static final String TAG = "libCGE_java";

    public interface PlayPreparedCallback {
        void playPrepared(MediaPlayer player);
    }

    public interface PlayCompletionCallback {
        void playComplete(MediaPlayer player);

        boolean playFailed(MediaPlayer player, int what, int extra);
    }

    public interface OnFilterChangeListener {
        void onFilterChange(int index);
    }

    protected Uri mVideoUri;
    protected MediaPlayer mPlayer;
    protected boolean mFitFullView;
    protected final TransFilterSwitch mFilterSwitch = new TransFilterSwitch();
    private OnFilterChangeListener mFilterChangeListener;

    public VideoPlayerGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void setVideoUri(Uri uri, PlayPreparedCallback preparedCallback, PlayCompletionCallback completionCallback) {
        mVideoUri = uri;
        releasePlayer();
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        try {
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                player.setDataSource(uri.getPath());
            } else {
                player.setDataSource(getContext(), uri);
            }
        } catch (Exception e) {
            Log.e(TAG, "setDataSource failed: " + e);
            if (completionCallback != null) {
                mMainHandler.post(() -> completionCallback.playFailed(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED));
            }
            return;
        }
        player.setOnPreparedListener(mp -> {
            if (preparedCallback != null) {
                preparedCallback.playPrepared(mp);
            } else {
                mp.start();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (completionCallback != null) completionCallback.playComplete(mp);
        });
        player.setOnErrorListener((mp, what, extra) -> completionCallback != null && completionCallback.playFailed(mp, what, extra));
        try {
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "prepareAsync failed: " + e);
            if (completionCallback != null) {
                mMainHandler.post(() -> completionCallback.playFailed(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED));
            }
        }
    }

    public synchronized MediaPlayer getPlayer() {
        return mPlayer;
    }

    public void setFitFullView(boolean fit) {
        mFitFullView = fit;
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        mFilterChangeListener = listener;
    }

    public void addTransFilterWithConfig(List<String> filters) {
        mFilterSwitch.setFilters(filters);
    }

    public void dealTouchEvent(MotionEvent event) {
        mFilterSwitch.dealTouchEvent(this, event, index -> {
            if (mFilterChangeListener != null) mFilterChangeListener.onFilterChange(index);
        });
    }

    public synchronized void release() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
