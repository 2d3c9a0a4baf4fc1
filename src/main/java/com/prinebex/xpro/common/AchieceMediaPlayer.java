/*
 * Defers playback of a ProgressMediaPlayer to one explicit call: the inherited prepareAsync and
 * start are silenced, and achieveStart chooses between preparing and resuming. When preparation
 * finishes, the start listener fires, this player is submitted to the thread pool, and then the
 * caller's prepared listener runs.
 */
package com.prinebex.xpro.common;

import android.media.MediaPlayer;
import android.os.Handler;

import com.gloomyer.threadppl.ThreadPool;

public class AchieceMediaPlayer extends ProgressMediaPlayer {

    public AchieceMediaPlayer(Handler handler, String url) {
        super(handler, url);
    }

    public synchronized void achieveStart() throws IllegalStateException {
        Loger.E("AchieceMediaPlayer","start");
        // A position of 0 is taken as never played, so the stream is prepared and the prepared
        // callback does the starting; otherwise playback resumes directly.
        if(getCurrentPosition() == 0){
            //未播放前,
            super.prepareAsync();
        }else{
            super.start();
        }
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mIjkMediaPlayer.setOnPreparedListener(v -> {
            if (mOnStartListener != null)
                mOnStartListener.onStart();
            //当准备完成后，开启进度
            ThreadPool.getInstance().execute(3, this);
            if (listener != null)
                listener.onPrepared(null);
        });
    }

    @Override
    public void prepareAsync() {
        //DO NOUT
    }

    @Override
    public void start() throws IllegalStateException{
        //DO NOUT
    }
}
