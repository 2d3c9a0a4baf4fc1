package com.prinebex.xpro.ui.videoshow;

/**
 * 当前播放器：同一时间只播放一个视频
 */
public class NiceVideoPlayerManager {
    private static NiceVideoPlayerManager sInstance;
    private NiceVideoPlayer mVideoPlayer;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NiceVideoPlayerManager();
        }
        return sInstance;
    }

    public NiceVideoPlayer getCurrentNiceVideoPlayer() {
        return mVideoPlayer;
    }

    /** 换成另一个播放器时释放之前的 */
    public void setCurrentNiceVideoPlayer(NiceVideoPlayer videoPlayer) {
        if (mVideoPlayer != videoPlayer) {
            NiceVideoPlayer old = mVideoPlayer;
            mVideoPlayer = videoPlayer;
            if (old != null) old.release();
        }
    }

    public void releaseNiceVideoPlayer() {
        if (mVideoPlayer != null) {
            NiceVideoPlayer player = mVideoPlayer;
            mVideoPlayer = null;
            player.release();
        }
    }

    /** 返回键：小窗口中则退出小窗口并返回 true */
    public boolean onBackPressd() {
        return mVideoPlayer != null && mVideoPlayer.isTinyWindow() && mVideoPlayer.exitTinyWindow();
    }
}
