/*
 * Wraps a media player behind the usual lifecycle: set a source, call prepareAsync, wait for the
 * prepared listener, then start, seek, pause, stop, reset and release. Position and total duration
 * can be read back for progress bars. Callbacks report start, progress and finish, info events and
 * video size changes, and setSurface chooses where the video is drawn.
 */
package com.prinebex.xpro.interfaces;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface ProgressPlayer {

    void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException;

    void prepareAsync();

    void setOnPreparedListener(MediaPlayer.OnPreparedListener l);

    void start();

    /**
     * Takes a position in milliseconds, as the parameter name says.
     */
    void seekTo(long msec);

    /**
     * Current playback position.
     */
    long getCurrentPosition();

    /**
     * Total duration.
     */
    long getDuring();

    void pause();

    void reset();

    void stop();

    void release();

    void setOnStartListener(OnStartListener l);

    boolean isPlaying();

    void setSurface(Surface s);

    void setOnProgressChangedListener(OnPlayerProgressChangedListener l);

    /**
     * The listener types are mixed: the prepared listener uses android.media.MediaPlayer, while
     * the info and video-size listeners use the ijk IMediaPlayer types.
     */
    void setOnInfoListener(IMediaPlayer.OnInfoListener l);

    void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener l);

    interface OnStartListener {
        void onStart();
    }
}
