// Stand-in for ijkplayer's ijkplayer-java (not served; the real one needs native ffmpeg): called members only.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * IjkMediaPlayer over android.media.MediaPlayer. Keeps ijkplayer's behaviour where callers rely on it: playback
 * starts by itself once prepared (player option "start-on-prepared", default 1), and the getters and
 * pause/stop answer in any state instead of throwing.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    private static final String TAG = "IjkMediaPlayer";

    public static final int OPT_CATEGORY_PLAYER = 4;

    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    private final Map<String, Long> mPlayerOptions = new HashMap<>();

    // the duration is known once prepared, as in ijkplayer (0 before)
    private boolean mPrepared;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnInfoListener mOnInfoListener;
    private OnErrorListener mOnErrorListener;

    public IjkMediaPlayer() {
        mMediaPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            Long startOnPrepared = mPlayerOptions.get("start-on-prepared");
            if (startOnPrepared == null || startOnPrepared != 0) {
                mp.start();
            }
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(this);
            }
        });
        mMediaPlayer.setOnCompletionListener(mp -> {
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(this);
            }
        });
        mMediaPlayer.setOnSeekCompleteListener(mp -> {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(this);
            }
        });
        // MediaPlayer reports no sample aspect ratio: square pixels
        mMediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height, 1, 1);
            }
        });
        mMediaPlayer.setOnInfoListener((mp, what, extra) ->
                mOnInfoListener != null && mOnInfoListener.onInfo(this, what, extra));
        mMediaPlayer.setOnErrorListener((mp, what, extra) ->
                mOnErrorListener != null && mOnErrorListener.onError(this, what, extra));
    }

    /**
     * Sets an ffmpeg/ijk option; of the player options only "start-on-prepared" applies here.
     */
    public void setOption(int category, String name, long value) {
        if (category == OPT_CATEGORY_PLAYER) {
            mPlayerOptions.put(name, value);
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setDisplay(SurfaceHolder sh) {
        mMediaPlayer.setDisplay(sh);
    }

    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    public void setDataSource(String path)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mMediaPlayer.setDataSource(path);
    }

    public void prepareAsync() throws IllegalStateException {
        mMediaPlayer.prepareAsync();
    }

    public void start() throws IllegalStateException {
        mMediaPlayer.start();
    }

    public void pause() {
        try {
            mMediaPlayer.pause();
        } catch (IllegalStateException e) {
            Log.e(TAG, "pause: " + e);
        }
    }

    public void stop() {
        try {
            mMediaPlayer.stop();
        } catch (IllegalStateException e) {
            Log.e(TAG, "stop: " + e);
        }
    }

    public void reset() {
        mPrepared = false;
        mMediaPlayer.reset();
    }

    public void release() {
        mPrepared = false;
        mMediaPlayer.release();
    }

    public void seekTo(long msec) throws IllegalStateException {
        mMediaPlayer.seekTo((int) msec);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    public boolean isPlaying() {
        try {
            return mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public long getDuration() {
        if (!mPrepared) {
            return 0;
        }
        try {
            return mMediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public long getCurrentPosition() {
        try {
            return mMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public int getVideoWidth() {
        try {
            return mMediaPlayer.getVideoWidth();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public int getVideoHeight() {
        try {
            return mMediaPlayer.getVideoHeight();
        } catch (IllegalStateException e) {
            return 0;
        }
    }
}
