package com.prinebex.xpro.ui.videoshow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinebex.xpro.manager.DPManager;

/**
 * 播放器上层的控制视图（改自 NiceVieoPlayer 的 TxVideoPlayerController）：
 * 封面图（播放后隐藏）、标题（小窗口时显示）；小窗口中点击暂停/继续（播完或出错后重播），普通模式下点击交给外层。
 */
public class TxVideoPlayerController extends FrameLayout {
    private final ImageView mImage;
    private final TextView mTitle;
    private NiceVideoPlayer mNiceVideoPlayer;

    public TxVideoPlayerController(Context context) {
        super(context);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(16);
        int padding = DPManager.get().getPx(12);
        mTitle.setPadding(padding, padding, padding, padding);
        mTitle.setVisibility(GONE);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        setOnClickListener(v -> {
            if (mNiceVideoPlayer == null) return;
            if (mNiceVideoPlayer.isPlaying()) {
                mNiceVideoPlayer.pause();
            } else if (mNiceVideoPlayer.isCompleted() || mNiceVideoPlayer.isError()) {
                mNiceVideoPlayer.restart();
            } else {
                mNiceVideoPlayer.start();
            }
        });
        setClickable(false);
    }

    /** 封面 */
    public ImageView imageView() {
        return mImage;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    void onPlayStateChanged(int playState) {
        boolean showCover = playState == NiceVideoPlayer.STATE_IDLE
                || playState == NiceVideoPlayer.STATE_PREPARING
                || playState == NiceVideoPlayer.STATE_ERROR;
        mImage.setVisibility(showCover ? VISIBLE : GONE);
    }

    void onPlayModeChanged(int playMode) {
        boolean tiny = playMode == NiceVideoPlayer.MODE_TINY_WINDOW;
        mTitle.setVisibility(tiny ? VISIBLE : GONE);
        setClickable(tiny);
    }

    /** 回到初始状态：显示封面，普通模式 */
    void reset() {
        onPlayStateChanged(NiceVideoPlayer.STATE_IDLE);
        onPlayModeChanged(NiceVideoPlayer.MODE_NORMAL);
    }
}
