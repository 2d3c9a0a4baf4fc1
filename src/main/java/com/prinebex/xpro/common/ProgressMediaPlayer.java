/*
 * Wraps an IjkMediaPlayer set up for MediaCodec decoding and accurate seeking, and forwards most
 * calls straight to it. start() runs the start listener, begins playback, then submits this object
 * to a thread pool as a Runnable. run() polls every 24 ms while playing and posts the current
 * position and duration to the progress listener through the Handler. The duration comes from the
 * player, or from an HTTP request to the video URL with "?avinfo" appended when the player reports
 * zero. Completion or release clears the progress listener, which ends the polling loop.
 */
package com.prinebex.xpro.common;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.gloomyer.threadppl.ThreadPool;
import com.prinebex.xpro.interfaces.OnPlayerProgressChangedListener;
import com.prinebex.xpro.interfaces.ProgressPlayer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class ProgressMediaPlayer implements Runnable, ProgressPlayer, IMediaPlayer.OnCompletionListener {

    private static final String TAG = ProgressMediaPlayer.class.getSimpleName();
    private final Handler mHandler;
    private final String videoUrl;
    protected IjkMediaPlayer mIjkMediaPlayer;
    private OnPlayerProgressChangedListener mOnProgressChangedListener;
    protected ProgressPlayer.OnStartListener mOnStartListener;
    /**
     * Duration in milliseconds; zero means not yet known, so each run of the poller tries again to
     * resolve it.
     */
    private long videoDuration;

    public ProgressMediaPlayer(Handler mHandler, String url) {
        this.mHandler = mHandler;
        this.videoUrl = url;
        this.mIjkMediaPlayer = new IjkMediaPlayer();
        // Registers this object so that onCompletion can report the finish and stop the polling
        // loop.
        mIjkMediaPlayer.setOnCompletionListener(this);
        mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
        mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
        mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);

        // This default listener only logs; setOnInfoListener replaces it.
        mIjkMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int status, int extend) {
                Loger.E(TAG, "status:" + status + ",extend:" + extend);
                return false;
            }
        });

    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        mIjkMediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
    }

    public void setDisplay(SurfaceHolder mSurfaceHolder) {
        mIjkMediaPlayer.setDisplay(mSurfaceHolder);
    }

    @Override
    public void seekTo(long l) {
        mIjkMediaPlayer.seekTo(l);
    }

    public void setVolume(float v, float v1) {
        mIjkMediaPlayer.setVolume(v, v1);
    }

    @Override
    public void setOnProgressChangedListener(OnPlayerProgressChangedListener onProgressChangedListener) {
        this.mOnProgressChangedListener = onProgressChangedListener;
    }

    @Override
    public void pause() {
        mIjkMediaPlayer.pause();
    }

    @Override
    public void start() throws IllegalStateException {
        Loger.E(TAG, "start");
        if (mOnStartListener != null) {
            mOnStartListener.onStart();
        }
        mIjkMediaPlayer.start();
        // Polling runs on a pool thread so the caller's thread is not blocked by the sleep loop or
        // the blocking HTTP duration lookup.
        ThreadPool.getInstance().execute(3, this);
    }

    @Override
    public boolean isPlaying() {
        return mIjkMediaPlayer.isPlaying();
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mIjkMediaPlayer.setDataSource(path);
    }

    @Override
    public void setSurface(Surface surface) {
        mIjkMediaPlayer.setSurface(surface);
    }

    @Override
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        mIjkMediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        // Adapts the ijk callback to the android MediaPlayer listener type; the argument passed is
        // null, so listeners must not use it.
        mIjkMediaPlayer.setOnPreparedListener((IMediaPlayer iMediaPlayer) -> {
            onPreparedListener.onPrepared(null);
        });
    }

    @Override
    public void prepareAsync() {
        // Failures are printed and swallowed, so callers get no exception from a failed prepare.
        try {
            mIjkMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        mIjkMediaPlayer.stop();
    }

    @Override
    public void reset() {
        mIjkMediaPlayer.reset();
    }

    @Override
    public void run() {
        // Resolves the duration once, on the pool thread, before the loop, so the blocking HTTP
        // fallback never runs on the Handler's thread.
        getDuration();
        try {
            // The loop ends when playback stops or the listener is cleared by onCompletion or
            // release; the posted runnable reads the listener again later, and its catch absorbs a
            // listener that has since become null.
            while (isPlaying() && mOnProgressChangedListener != null) {
                if (mHandler != null && mOnProgressChangedListener != null) {
                    mHandler.post(() -> {
                        try {
                            mOnProgressChangedListener.onProgress(getCurrentPosition(), videoDuration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
                try {
                    // A 24 ms interval gives roughly 41 progress updates per second.
                    Thread.sleep(24);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDuration() {
        // The cached value is reused, so the player and the endpoint are queried only until a
        // nonzero duration is obtained.
        if (videoDuration == 0) {
            try {
                videoDuration = mIjkMediaPlayer.getDuration();
                if (videoDuration == 0) {
                    // fall back to querying the media info endpoint for the duration
                    OkHttpClient okHttpClient = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).build();
                    String result = okHttpClient.newCall(new Request
                            .Builder().url(videoUrl + "?avinfo").get().build()).execute().body().string();
                    // The JSON duration is in seconds; for example a "format" duration of 12.5
                    // becomes 12500 ms.
                    videoDuration = (int) (new JSONObject(result).getJSONObject("format").getDouble("duration") * 1000);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void release() {
        mOnProgressChangedListener = null;
        // The listener is cleared first so that the polling loop exits at its next check instead
        // of querying a released player.
        mIjkMediaPlayer.release();
    }

    @Override
    public long getCurrentPosition() {
        return mIjkMediaPlayer.getCurrentPosition();
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        mIjkMediaPlayer.setOnInfoListener(onInfoListener);
    }

    @Override
    public void setOnStartListener(OnStartListener onStartListener) {
        this.mOnStartListener = onStartListener;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Clearing the listener after onFinish stops the poller and means a second completion
        // reports nothing until a new listener is set.
        if (mOnProgressChangedListener != null) {
            mOnProgressChangedListener.onFinish();
        }
        mOnProgressChangedListener = null;
    }

    public int getVideoWidth() {
        return mIjkMediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mIjkMediaPlayer.getVideoHeight();
    }

    public IjkMediaPlayer getMediaPlayer() {
        return mIjkMediaPlayer;
    }

    @Override
    public long getDuring() {
        // Unlike the cached videoDuration, this returns the player's value directly, with no HTTP
        // fallback.
        return mIjkMediaPlayer.getDuration();
    }
}
