package com.prinebex.xpro.ui.videoshow;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prinebex.xpro.common.Loger;

import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放器（改自 NiceVieoPlayer）：容器里放 TextureView 和 TxVideoPlayerController。
 * 这里的"小窗口"模式是把容器铺满当前 Activity 的内容区，退出时放回原处。
 */
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final String TAG = "NiceVideoPlayer";

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 7;

    public static final int MODE_NORMAL = 10;
    public static final int MODE_TINY_WINDOW = 12;

    private static final int PROGRESS_INTERVAL = 500;

    private final FrameLayout mContainer;
    private TxVideoPlayerController mController;
    private TextureView mTextureView;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private IjkMediaPlayer mMediaPlayer;

    private String mUrl;
    private int mCurrentState = STATE_IDLE;
    private int mCurrentMode = MODE_NORMAL;
    private boolean mVolumeMute;

    private OnUpdateProgressListener mOnUpdateProgressListener;
    private OnPreparedListener mPreparedListener;
    private OnEnterFullScreenListener mEnterFullScreenListener;
    private OnWindowModeChangeListener mOnWindowModeChangeListener;

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState != STATE_PLAYING || mMediaPlayer == null) return;
            long duration = mMediaPlayer.getDuration();
            if (mOnUpdateProgressListener != null && duration > 0) {
                mOnUpdateProgressListener.onUpdateProgress(mMediaPlayer.getCurrentPosition(), duration);
            }
            postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.BLACK);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 播放器类型（111 = ijk）：只带了 IjkMediaPlayer，都由它播放 */
    public void setPlayerType(int playerType) {
        Loger.E(TAG, "player type " + playerType);
    }

    /** headers：IjkMediaPlayer.setDataSource(String) 不带请求头，调用方都传 null */
    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
    }

    public boolean isEmptryUrl() {
        return TextUtils.isEmpty(mUrl);
    }

    public void setController(TxVideoPlayerController controller) {
        if (mController != null) mContainer.removeView(mController);
        mController = controller;
        mController.reset();
        mController.setNiceVideoPlayer(this);
        mContainer.addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 从头开始播放；暂停中则继续 */
    public void start() {
        if (mCurrentState == STATE_PAUSED) {
            restart();
            return;
        }
        if (mCurrentState != STATE_IDLE) {
            Loger.E(TAG, "start() ignored in state " + mCurrentState);
            return;
        }
        if (isEmptryUrl()) return;
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        if (mMediaPlayer == null) {
            mMediaPlayer = new IjkMediaPlayer();
            mMediaPlayer.setOnPreparedListener(mp -> onPrepared());
            mMediaPlayer.setOnCompletionListener(mp -> setState(STATE_COMPLETED));
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Loger.E(TAG, "play " + mUrl + " error: " + what + ", " + extra);
                setState(STATE_ERROR);
                return true;
            });
        }
        if (mTextureView == null) {
            mTextureView = new TextureView(getContext());
            mTextureView.setSurfaceTextureListener(this);
            mContainer.addView(mTextureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        openMediaPlayer();
    }

    private void openMediaPlayer() {
        try {
            if (mSurface != null) mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.setDataSource(mUrl);
            setState(STATE_PREPARING);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Loger.E(TAG, "open " + mUrl + " failed: " + e);
            setState(STATE_ERROR);
        }
    }

    /** IjkMediaPlayer 准备好后自动开始播放 */
    private void onPrepared() {
        setVolumeMute(mVolumeMute);
        setState(STATE_PLAYING);
        if (mPreparedListener != null) mPreparedListener.onPrepared();
    }

    public void restart() {
        if (mCurrentState == STATE_PAUSED) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (mCurrentState == STATE_COMPLETED || mCurrentState == STATE_ERROR) {
            mMediaPlayer.reset();
            openMediaPlayer();
        } else {
            Loger.E(TAG, "restart() ignored in state " + mCurrentState);
        }
    }

    public void pause() {
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    public boolean isCompleted() {
        return mCurrentState == STATE_COMPLETED;
    }

    public boolean isError() {
        return mCurrentState == STATE_ERROR;
    }

    public boolean isNormal() {
        return mCurrentMode == MODE_NORMAL;
    }

    public boolean isTinyWindow() {
        return mCurrentMode == MODE_TINY_WINDOW;
    }

    public void setVolumeMute(boolean mute) {
        mVolumeMute = mute;
        if (mMediaPlayer != null) {
            float volume = mute ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    /** 铺满当前 Activity 的内容区 */
    public void enterTinyWindow() {
        if (mCurrentMode == MODE_TINY_WINDOW) return;
        Activity activity = getActivity();
        if (activity == null) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        removeView(mContainer);
        content.addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setMode(MODE_TINY_WINDOW);
        if (mEnterFullScreenListener != null) mEnterFullScreenListener.onEnterFullScreen();
    }

    /** 放回原处；由返回键退出时通知 OnWindowModeChangeListener */
    public boolean exitTinyWindow() {
        return exitTinyWindow(true);
    }

    private boolean exitTinyWindow(boolean notify) {
        if (mCurrentMode != MODE_TINY_WINDOW) return false;
        ViewGroup parent = (ViewGroup) mContainer.getParent();
        if (parent != null) parent.removeView(mContainer);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setMode(MODE_NORMAL);
        if (notify && mOnWindowModeChangeListener != null) mOnWindowModeChangeListener.exitTinyWindow();
        return true;
    }

    /** 释放播放器，回到初始状态（保留地址与控制器） */
    public void releasePlayer() {
        removeCallbacks(mProgressRunnable);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mTextureView != null) {
            mContainer.removeView(mTextureView);
            mTextureView = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        setState(STATE_IDLE);
    }

    /** 释放播放器并退出小窗口 */
    public void release() {
        exitTinyWindow(false);
        releasePlayer();
        if (NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer() == this) {
            NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(null);
        }
    }

    public void setOnUpdateProgressListener(OnUpdateProgressListener listener) {
        mOnUpdateProgressListener = listener;
    }

    public void setPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void setEnterFullScreenListener(OnEnterFullScreenListener listener) {
        mEnterFullScreenListener = listener;
    }

    public void setOnWindowModeChangeListener(OnWindowModeChangeListener listener) {
        mOnWindowModeChangeListener = listener;
    }

    private void setState(int state) {
        mCurrentState = state;
        removeCallbacks(mProgressRunnable);
        if (state == STATE_PLAYING) post(mProgressRunnable);
        if (mController != null) mController.onPlayStateChanged(state);
    }

    private void setMode(int mode) {
        mCurrentMode = mode;
        if (mController != null) mController.onPlayModeChanged(mode);
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surfaceTexture;
            mSurface = new Surface(surfaceTexture);
            if (mMediaPlayer != null && mCurrentState != STATE_IDLE) mMediaPlayer.setSurface(mSurface);
        } else {
            mTextureView.setSurfaceTexture(mSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /** 由 releasePlayer 释放 SurfaceTexture，换到小窗口时保留 */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public interface OnUpdateProgressListener {
        void onUpdateProgress(long position, long duration);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnEnterFullScreenListener {
        void onEnterFullScreen();
    }

    public interface OnWindowModeChangeListener {
        void exitTinyWindow();
    }
}
