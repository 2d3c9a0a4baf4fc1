/*
 * Imitates a media player for a still image by counting down a fixed 3000 ms display time.
 * prepareAsync reports readiness after 100 ms through the handler, start marks the player as
 * playing and submits run to the thread pool, and run lowers the remaining time in 24 ms steps,
 * posting progress and finally onFinish to the handler. Surface, info, size and seek calls do
 * nothing.
 */
package com.prinebex.xpro.common;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Surface;

import com.gloomyer.threadppl.ThreadPool;
import com.prinebex.xpro.interfaces.OnPlayerProgressChangedListener;
import com.prinebex.xpro.interfaces.ProgressPlayer;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ImageMediaPlayer implements ProgressPlayer, Runnable {

    private final Handler mHandler;
    /**
     * Remaining display time in ms; counts down from getDuration, and getCurrentPosition is
     * derived from it.
     */
    private long time;
    private String url;
    private OnStartListener mOnStartListener;
    private boolean isPlaying;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private OnPlayerProgressChangedListener mOnProgressChangedListener;
    private static final String TAG = "ImageMediaPlayer";

    public ImageMediaPlayer(Handler handler) {
        this.time = getDuration();
        this.mHandler = handler;
    }

    @Override
    public void setOnProgressChangedListener(OnPlayerProgressChangedListener listener) {
        this.mOnProgressChangedListener = listener;
    }

    @Override
    public void setSurface(Surface surface) {
        //DO NOTHING
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        //DO NOTHING
    }

    @Override
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        //DO NOTHING
    }

    @Override
    public void seekTo(long mCurrentPosition) {
        //DO NOTHING
    }

    @Override
    public void pause() {
        // Only clears the flag; run leaves its loop at the next check and keeps the remaining
        // time, so a later start resumes from there.
        isPlaying = false;
    }

    @Override
    public long getDuring() {
        return 0;
    }

    @Override
    public void start() {
        if (mOnStartListener != null)
            mOnStartListener.onStart();
        isPlaying = true;
        ThreadPool.getInstance().execute(3, this);
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void setDataSource(String mUrl) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException {
        this.url = mUrl;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.mOnPreparedListener = listener;
    }

    @Override
    public void prepareAsync() {
        // The listener field is read when the post runs, so it must be set by then; onPrepared
        // receives null as the player.
        mHandler.postDelayed(() -> mOnPreparedListener.onPrepared(null), 100);
    }

    @Override
    public void stop() {
        isPlaying = false;
    }

    @Override
    public void reset() {
        // Restores the full time so the next start counts a whole 3000 ms again.
        time = getDuration();
    }

    @Override
    public void release() {
        isPlaying = false;
        mOnProgressChangedListener = null;
    }

    @Override
    public long getCurrentPosition() {
        // Elapsed time, for example 3000 - 2400 = 600 ms after 25 steps.
        return getDuration() - time;
    }

    @Override
    public void setOnStartListener(OnStartListener listener) {
        this.mOnStartListener = listener;
    }

    @Override
    public void run() {
        try {
            // From 3000, 125 steps reach 0, which still passes time >= 0, so the loop ends after
            // 126 steps with time at -24.
            while (isPlaying() && time >= 0) {
                if (mHandler != null && mOnProgressChangedListener != null)
                    mHandler.post(() -> {
                        try {
                            // The position is read when the handler runs the post, which may be
                            // after further countdown steps.
                            mOnProgressChangedListener.onProgress(getCurrentPosition(), getDuration());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                try {
                    time -= 24;
                    Thread.sleep(24);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onFinish is sent only when the countdown ran out while still playing; a pause or stop
        // ends the loop with time at or above 0 and posts nothing.
        if (time < 0 && isPlaying) {
            isPlaying = false;
            if (mHandler != null && mOnProgressChangedListener != null)
                mHandler.post(() -> {
                    try {
                        mOnProgressChangedListener.onFinish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
        }
    }

    public int getDuration() {
        return 3000;
    }
}
