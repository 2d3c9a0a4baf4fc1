/*
 * Holds the player and its controller for one video item. setController must be called before
 * bindData, since bindData uses both fields. bindData sets the controller's title, loads the cover
 * image into the controller's image view, and gives the video address to the player.
 */
package com.prinebex.xpro.ui.playv3;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.ui.videoshow.NiceVideoPlayer;
import com.prinebex.xpro.ui.videoshow.TxVideoPlayerController;

public class VideoViewHolder extends ComRvHolder {
    public TxVideoPlayerController mController;
    public NiceVideoPlayer mVideoPlayer;

    public VideoViewHolder(View itemView) {
        super(itemView);
    }

    public void setController(TxVideoPlayerController mController, NiceVideoPlayer niceVideoPlayer) {
        this.mController = mController;
        this.mVideoPlayer = niceVideoPlayer;
        // Attaching the controller lets the player drive the controller's display.
        niceVideoPlayer.setController(mController);
    }

    public void bindData(int containerWidth, PlayV3DataFragment playV3DataFragment, FlowInfo flowInfo) {
        mController.setTitle(flowInfo.getName());
        // Binding the load to the fragment ties the image request to that fragment's lifecycle.
        Glide.with(playV3DataFragment).load(flowInfo.getVideoPic()).into(new SimpleTarget<Drawable>(){
            private int getWidth() {
                return containerWidth;
            }

            private int getHeight() {
                return containerWidth;
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                int intrinsicWidth = resource.getIntrinsicWidth();
                mController.imageView().setImageDrawable(resource);
            }
        });

        mVideoPlayer.setUp(flowInfo.getVideo(), null);
    }
}
