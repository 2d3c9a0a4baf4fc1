/*
 * Auto-plays the video in the first fully visible feed item once scrolling settles, and pauses or
 * resumes that player on EventBus events. onScrollStateChanged picks the item, saves its card id,
 * may show a tips dialog, drops the old player when the position moved, and for type 1 or 8
 * schedules showPlayer, which re-checks the position and starts the holder's player.
 * niceVideoPlayer, lastVisiablePosition and mFlowInfo are shared between the scroll path and the
 * event handlers. Each pause handler sets its own flag and resumes only a player it paused.
 */
package com.prinebex.xpro.ui.playv3;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.dialog.PlayV3TipsType2Dialog;
import com.prinebex.xpro.eventbusmsg.ChangeFlowTypeMsg;
import com.prinebex.xpro.eventbusmsg.MainChangedPageMsg;
import com.prinebex.xpro.eventbusmsg.MainPauseResumeMsg;
import com.prinebex.xpro.eventbusmsg.ReleaseMainPlayPlayerMsg;
import com.prinebex.xpro.manager.TipsManager;
import com.prinebex.xpro.manager.UserSettingManager;
import com.prinebex.xpro.ui.v3main.V3MainActivity;
import com.prinebex.xpro.ui.videoshow.NiceVideoPlayer;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoAutoPlayScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Player of the item at lastVisiablePosition. It is null when none is bound, after a scroll to
     * another item, or after release detaches it.
     */
    NiceVideoPlayer niceVideoPlayer;
    final HandlerType1_8 outer;
    final PlayV3DataFragment fragment;
    final LinearLayoutManager layoutManager;
    final PlayV3DataAdapter adapter;
    final RecyclerView recyclerView;
    private String TAG = "RecyclerView.OnScrollListener";

    /**
     * 记录上次可见的位置
     */
    private int lastVisiablePosition = -1;
    /**
     * Item whose player showPlayer last took; it is used only in log text.
     */
    private FlowInfo mFlowInfo;

    VideoAutoPlayScrollListener(HandlerType1_8 handler, PlayV3DataFragment fragment,
                          LinearLayoutManager layoutManager, PlayV3DataAdapter adapter, RecyclerView recyclerView) {
        this.outer = handler;
        this.fragment = fragment;
        this.layoutManager = layoutManager;
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void release(ReleaseMainPlayPlayerMsg msg) {
        // After releasing the player, this listener stops receiving all events.
        release();
        EventBus.getDefault().unregister(this);
    }

    private boolean isChangeFlowTypeMsg;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pauseRestartListener(ChangeFlowTypeMsg msg) {
        // A different flow type was selected, so the player is paused and this handler records
        // that it did the pausing.
        if (msg.type != fragment.type && niceVideoPlayer != null) {
            isChangeFlowTypeMsg = true;
            niceVideoPlayer.pause();
            Loger.E(TAG, "ChangeFlowTypeMsg Pause:" + mFlowInfo.getUrl());
        }
        // Back on this fragment's type, the player resumes only if the pause above happened, with
        // start posted to the player's queue.
        if (msg.type == fragment.type && niceVideoPlayer != null && isChangeFlowTypeMsg) {
            isChangeFlowTypeMsg = false;
            niceVideoPlayer.post(() -> {
                niceVideoPlayer.start();
            });
            Loger.E(TAG, "ChangeFlowTypeMsg Restart:" + mFlowInfo.getUrl());
        }
    }

    private boolean isMainChangedPageMsg;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pauseRestartListener(MainChangedPageMsg msg) {
        // Any main page other than 1 pauses the player. Returning to page 1 restarts only a player
        // this handler paused.
        if (msg.position != 1 && niceVideoPlayer != null) {
            isMainChangedPageMsg = true;
            niceVideoPlayer.pause();
            Loger.E(TAG, "MainChangedPageMsg Pause:" + mFlowInfo.getUrl());
        }
        if (msg.position == 1 && niceVideoPlayer != null && isMainChangedPageMsg) {
            isMainChangedPageMsg = false;
            niceVideoPlayer.restart();
            Loger.E(TAG, "MainChangedPageMsg Restart:" + mFlowInfo.getUrl());
        }
    }

    private boolean isMainPauseResumeMsgPause;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pauseRestartListener(MainPauseResumeMsg msg) {
        // Both pause and resume act only while the main activity's current fragment is 1. The cast
        // requires the fragment's activity to be a V3MainActivity.
        if (!msg.isResume && niceVideoPlayer != null &&
                ((V3MainActivity) fragment.getActivity()).getCurrentFragment() == 1) {
            isMainPauseResumeMsgPause = true;
            niceVideoPlayer.pause();
            Loger.E(TAG, "MainPauseResumeMsg Pause:" + mFlowInfo.getUrl());
        }
        if (msg.isResume && niceVideoPlayer != null && isMainPauseResumeMsgPause &&
                ((V3MainActivity) fragment.getActivity()).getCurrentFragment() == 1) {
            isMainPauseResumeMsgPause = false;
            niceVideoPlayer.restart();
            Loger.E(TAG, "MainChangedPageMsg Restart:" + mFlowInfo.getUrl());
        }
    }


    /**
     * Frees and detaches the player. A player with no parent is left as is and stays referenced.
     */
    private void release() {
        if (niceVideoPlayer != null) {
            ViewParent parent = niceVideoPlayer.getParent();
            if (parent != null) {
                niceVideoPlayer.releasePlayer();
                ((ViewGroup) parent).removeView(niceVideoPlayer);
                niceVideoPlayer = null;
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            //拿到当前屏幕完全可见的第一个子项的position
            int firstVisiableItem = layoutManager.findFirstCompletelyVisibleItemPosition();
            // The last item is skipped, and so is -1, which means no item is fully visible.
            if (firstVisiableItem == adapter.getItemCount() - 1) {
                return;
            }
            if (firstVisiableItem == -1) {
                return;
            }
            //如果当前可见item位置 == 上次的位置 且播放器还在，直接返回，不需要往下处理
            if (firstVisiableItem == lastVisiablePosition) {
                // At the same position, a live player means nothing changed. A null player, for
                // example after release, falls through and binds again.
                if (niceVideoPlayer != null) {
                    return;
                }
            }
            FlowInfo info = adapter.data.get(firstVisiableItem);

            // The card id of every settled item is saved, whatever its type.
            SPUtils.put(adapter.KEY_BROWSE_CARD_ID, info.getCardId());

            // Type-2 items show a tips dialog while TipsManager still allows it.
            if (info.getType() == 2 && TipsManager.get().isShow(HandlerType2_5.class.getSimpleName() + "_type2")) {
                //这里需要，measure 与 layout 之后才调用，不然数据为空
                layoutManager.findViewByPosition(firstVisiableItem).post(() -> {
                    ImageView ivSelect1 = (ImageView) layoutManager.findViewByPosition(firstVisiableItem).findViewById(R.id.csiv_select1);
                    ImageView ivSelect2 = (ImageView) layoutManager.findViewByPosition(firstVisiableItem).findViewById(R.id.csiv_select2);
                    new PlayV3TipsType2Dialog(fragment.getActivity(), ivSelect1, ivSelect2).show();
                });
            }


            // Moving to a new position pauses and drops the old player, so the new item starts
            // from null.
            if (firstVisiableItem != lastVisiablePosition) {
                if (niceVideoPlayer != null) {
                    niceVideoPlayer.pause();
                    niceVideoPlayer = null;
                    Loger.E("onScrollStateChanged Pause:", mFlowInfo.toString());
                }
            }
            //播放视频
            if (info.getType() == 1 || info.getType() == 8) {
                // After the 300 ms delay, showPlayer checks scroll state and position again before
                // doing anything.
                recyclerView.postDelayed(() -> showPlayer(), 300);
            }
            lastVisiablePosition = firstVisiableItem;
        }
    }

    private void showPlayer() {
        // If scrolling restarted or the visible item changed during the delay, this scheduled call
        // is stale.
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        int firstVisiableItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstVisiableItem != lastVisiablePosition) {
            return;
        }
        ComRvHolder holder = (ComRvHolder) layoutManager.findViewByPosition(firstVisiableItem).getTag();
        mFlowInfo = adapter.data.get(firstVisiableItem);
        // The player is stored before the network check, so pause events still reach it even when
        // autoplay is off.
        niceVideoPlayer = (NiceVideoPlayer) holder.getV(R.id.nvp_video);
        // Off Wi-Fi, playback starts only if the user setting allows auto-play.
        if (!AppUtils.isWifi() && !UserSettingManager.get().isAutoPlay()) {
            return;
        }
        if (holder instanceof VideoViewHolder) {
            if (!TextUtils.isEmpty(adapter.data.get(firstVisiableItem).getVideo())) {
                final NiceVideoPlayer player = niceVideoPlayer;
                new Runnable() {
                    @Override
                    public void run() {
                        // Retrying stops once another item's player has replaced this one or the
                        // reference was dropped.
                        if (niceVideoPlayer != player) {
                            return;
                        }
                        // 地址未就绪时稍后重试
                        if (player.isEmptryUrl()) {
                            // The player is polled every 10 ms until its URL is ready.
                            player.postDelayed(this, 10);
                        } else {
                            //开始播放视频
                            if (player.isPaused()) {
                                // A paused player resumes; otherwise it starts fresh.
                                player.restart();
                            } else {
                                player.start();
                            }
                            // Mute is applied on the player's queue from the handler's shared
                            // volume flag, so a player with volume enabled plays with sound.
                            player.post(() -> {
                                player.setVolumeMute(!HandlerType1_8.isEnableVolume);
                            });
                        }
                    }
                }.run();
            }
        }
    }

}
