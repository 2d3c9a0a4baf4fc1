/*
 * Opens a video page from a tapped image with a shared-element scene transition, passing name,
 * cover and url as intent extras. On Lollipop and later, when a shared-element enter transition
 * exists, only the cover is drawn at first; title, playback and the tiny window start once that
 * transition ends or is cancelled. Otherwise they start at once from onCreated. Closing goes
 * through onBackPressed, which asks NiceVideoPlayerManager first, and onStop releases the player
 * through the same manager.
 */
package com.prinebex.xpro.ui.videoshow;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;

public class VideoShowActivity extends BaseActivity {
    private String name;
    private String cover;
    private String url;
    private NiceVideoPlayer nice_video_player;
    public TxVideoPlayerController mController;


    /**
     * The pair's name "view_name_image" must match the one set on the controller's image view in
     * onCreated, or no shared-element transition links the two views.
     */
    public static void start(Activity context, String name, String cover, String url, View imageView) {
        Intent intent = new Intent(context, VideoShowActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("cover", cover);
        intent.putExtra("url", url);
        ActivityCompat.startActivity(context, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(context,
                new Pair<View, String>(imageView, "view_name_image")).toBundle());
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_videoshow);
        nice_video_player = (NiceVideoPlayer) findViewById(R.id.nice_video_player);
        nice_video_player.setPlayerType(111);
        // The controller must be attached before any setup or start call, since loadItem and
        // initData draw into mController.imageView().
        mController = new TxVideoPlayerController(this);
        nice_video_player.setController(mController);

        Intent intent = getIntent();
        // Extras that were never put come back as null from getStringExtra, so only a missing
        // intent ends the page here.
        if (intent == null) {
            finish();
            return;
        }
        name = intent.getStringExtra("name");
        cover = intent.getStringExtra("cover");
        url = intent.getStringExtra("url");

        ViewCompat.setTransitionName(mController.imageView(), "view_name_image");
        loadItem();
    }

    /**
     * 加载列表项
     */
    private void loadItem() {
        // The && short-circuits, so addTransitionListener is never reached below Lollipop; in that
        // branch only the cover is shown, and initData waits for the listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && addTransitionListener()) {
            Glide.with(this)
                    .load(cover)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            mController.imageView().setImageDrawable(resource);
                        }
                    });
        } else {
            initData();
        }
    }

    private void initData() {
        mController.setTitle(name);
        Glide.with(this)
                .load(cover)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        mController.imageView().setImageDrawable(resource);
                    }
                });
        // The second argument of setUp is passed as null here.
        nice_video_player.setUp(url, null);
        nice_video_player.start();
        // post queues enterTinyWindow on the view's message queue, so it runs after start and
        // after onCreated returns, not inline.
        nice_video_player.post(() -> nice_video_player.enterTinyWindow());
        // Leaving the tiny window is routed through onBackPressed, so the manager decides whether
        // the page closes.
        nice_video_player.setOnWindowModeChangeListener(new NiceVideoPlayer.OnWindowModeChangeListener() {
            @Override
            public void exitTinyWindow() {
                onBackPressed();
            }
        });
    }


    /*============================ 布置转场动画的代码 ===================================*/

    /**
     * 为转场动画添加监听器
     *
     * @return true-成功添加监听器;false-Activity的转场动画不存在
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean addTransitionListener() {
        // Null means the window has no shared-element enter transition, and the caller then falls
        // back to initData directly.
        android.transition.Transition transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            // 当转场动画结束时，加载视频信息
            transition.addListener(new android.transition.Transition.TransitionListener() {
                @Override
                public void onTransitionEnd(android.transition.Transition transition) {
                    // The listener removes itself before initData so a later end or cancel on the
                    // same transition cannot start playback a second time.
                    transition.removeListener(this);
                    initData();
                }

                @Override
                public void onTransitionCancel(android.transition.Transition transition) {
                    // A cancelled transition still loads the data; otherwise the page would keep
                    // only the cover and never play.
                    transition.removeListener(this);
                    initData();
                }

                @Override
                public void onTransitionResume(android.transition.Transition transition) {
                }

                @Override
                public void onTransitionPause(android.transition.Transition transition) {
                }

                @Override
                public void onTransitionStart(android.transition.Transition transition) {
                }
            });
            return true;
        }
        return false;
    }


    /*============================ 以下为生命周期代码 ===================================*/

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the page releases the player held by the singleton manager, so it does not keep
        // playing after the page is hidden.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // When the manager handles the press, the page closes only if the player reports isNormal;
        // otherwise the press is used up and the page stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            if (nice_video_player.isNormal()) {
                super.onBackPressed();
            }
            return;
        }
        super.onBackPressed();
    }
}
