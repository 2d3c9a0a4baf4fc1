/*
 * Runs a full-screen story viewer for the hosting ShowStoryFragment, reading its storyBeans list
 * and currentPosition index and stepping through them on swipes, taps, or when a player reports it
 * has finished. For each story, playStory releases the previous player and builds exactly one
 * ProgressPlayer: an achieve video driven by pressing a marker, a plain video on a TextureView, or
 * a timed image. It then fills the overlay, with a draft path for LocalStoryInfo (delete or
 * upload) and an online path for StoryInfoV2 (like, viewer list, more menu). The single
 * mediaPlayer field is shared by lifecycle callbacks, dialogs and the viewer overlay, which pause
 * and resume it. Network replies update the fragment's list, the cached author profile, or the
 * overlay.
 */
package com.prinebex.xpro.ui.showstorysinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.bean.LocalStoryInfo;
import com.prinebex.xpro.bean.StoryBean;
import com.prinebex.xpro.bean.StoryInfoV2;
import com.prinebex.xpro.bean.UVinfo;
import com.prinebex.xpro.bean.userinfo.UserProfileInfo;
import com.prinebex.xpro.common.AchieceMediaPlayer;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.ImageMediaPlayer;
import com.prinebex.xpro.common.ProgressMediaPlayer;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.dialog.MoreDialog;
import com.prinebex.xpro.dialog.NewInputRespDialog;
import com.prinebex.xpro.eventbusmsg.ProgressMsg;
import com.prinebex.xpro.eventbusmsg.ReadedStoryMsg;
import com.prinebex.xpro.eventbusmsg.StoryRewReadMsg;
import com.prinebex.xpro.eventbusmsg.UploadDeleteStoryMsg;
import com.prinebex.xpro.interfaces.OnPlayerProgressChangedListener;
import com.prinebex.xpro.interfaces.ProgressPlayer;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.manager.VideoCacheManager;
import com.prinebex.xpro.manager.VideoFrameGetManager;
import com.prinebex.xpro.model.push.NotifyHandler;
import com.prinebex.xpro.model.realm.dao.localstory.LocalStoryDAO;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.net.NothingCallBack;
import com.prinebex.xpro.ui.images.BrowseImageActivity;
import com.prinebex.xpro.ui.stroy.RecordedActivity;
import com.prinebex.xpro.ui.stroy.UpLoadStoryManage;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.ui.videoshow.VideoShowActivity;
import com.prinebex.xpro.ui.web.WebActivity;
import com.prinebex.xpro.utils.ActionLogUtils;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.DownloadUtils;
import com.prinebex.xpro.utils.EnumUtils;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.utils.StringUtil;
import com.prinebex.xpro.utils.TimeUtils;
import com.prinebex.xpro.utils.ViewUtils;
import com.prinebex.xpro.view.ShowStoryUvView;
import com.prinebex.xpro.view.ShowStorysInfoProgressBar;
import com.prinebex.xpro.view.StoryShowTouchView;
import com.prinebex.xpro.view.ViewTouchView;
import com.prinebex.xpro.view.story.AchieveView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.wysaid.nativePort.CGENativeLibrary;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Owns no views: every widget is reached through showStoryFragment, which onBind assigns, so any
 * method here depends on onBind having run first.
 */
public class ShowStoryViewHolder extends BaseViewHolder {
    ShowStoryFragment showStoryFragment;
    /**
     * Viewer-list overlay added to rl_container; while it is shown, the prepare, image-load,
     * resume and surface callbacks leave the player paused instead of starting it.
     */
    private ShowStoryUvView uvView;
    /**
     * Path of the story most recently passed to playStory; late image-load callbacks compare
     * against it so a story the user has already left cannot start the current player.
     */
    String currentPlayUrl;
    /**
     * The one active player, replaced by each create*Player method and set to null by
     * relesePlayer, which is why nearly every caller null-checks it.
     */
    private ProgressPlayer mediaPlayer;
    /**
     * Profile of the author last fetched by getNetUserInfo; showOtherStoryMoreDialog reuses it
     * only while its user id matches the story's author, and the block and subscribe replies
     * update its flags.
     */
    UserProfileInfo currentUser;
    /**
     * Set while a profile request is in flight so repeated taps on the more button do not start
     * parallel requests; cleared on both success and failure.
     */
    private boolean isRequesting;

    /**
     * Flow-card info keyed by card id, looked up by startReviewCard before it asks the server for
     * the card.
     */
    private HashMap<String, FlowInfo> mapFlow = new HashMap<>();

    /**
     * The cast assumes this holder is only bound to a ShowStoryFragment; any other fragment throws
     * ClassCastException here.
     */
    @Override
    protected void onBind() {
        showStoryFragment = (ShowStoryFragment) getmFragment();
    }

    /**
     * Wires the page gestures to navigation, then either starts the current story (isStart) or
     * shows only a static preview without creating a player.
     */
    @Override
    protected void init() {
        showStoryFragment.view_storyshowtouchview.setOnPageTouchListener(new StoryShowTouchView.OnPageTouchListener() {
            @Override
            public void left() {
                previous();
            }

            @Override
            public void right() {
                next();
            }

            // Only online stories react to an upward swipe; it fires the same click as the
            // operation button, which is the like heart or the viewer-list icon depending on
            // ownership.
            @Override
            public void up() {
                if (showStoryFragment.storyBeans.get(showStoryFragment.currentPosition) instanceof StoryInfoV2) {
                    showStoryFragment.iv_operation.performClick();
                }
            }

            @Override
            public void down() {
                showStoryFragment.getActivity().onBackPressed();
            }

            @Override
            public void specialAreaClick() {
                // Opens the recorder with the current story's tag; this area is only active when
                // setTagTouchEvent installed one.
                AppUtils.startActivity(showStoryFragment.getActivity(), RecordedActivity.class, "tag", showStoryFragment.storyBeans.get(showStoryFragment.currentPosition).getTag());
            }
        });
        if (showStoryFragment.isStart) {
            playStory(showStoryFragment.storyBeans.get(showStoryFragment.currentPosition));
        } else {
            // In preview mode a local draft gets nothing here, while an online story gets its
            // cover frame, overlay data and achieve marker but no player, so nothing plays until
            // playStory runs.
            if (showStoryFragment.storyBeans.get(showStoryFragment.currentPosition) instanceof StoryInfoV2) {
                StoryInfoV2 storyInfo = (StoryInfoV2) showStoryFragment.storyBeans.get(showStoryFragment.currentPosition);
                VideoFrameGetManager.get().getVideoCover(storyInfo.getPath(), (coverUrl) -> {
                    // The cover lookup is asynchronous, so by the time it answers the activity may
                    // be finishing; loading into its views is skipped then.
                    if (((Activity) getmContext()).isFinishing())
                        return;
                    Glide.with(getmContext()).load(coverUrl).apply(new RequestOptions().centerCrop().placeholder(R.drawable.xpro_shape_rectangle_trans)).into(showStoryFragment.iv_video);
                });
                setOnlineStoryData(storyInfo);
                if (storyInfo.isHasAchieve()) {
                    showStoryFragment.view_achieve.setVisibility(View.VISIBLE);
                    showStoryFragment.view_achieve.setAchieveShow(storyInfo.getX(), storyInfo.getY());
                }
            }
        }
    }

    /**
     * Pauses the current story first so it does not keep playing behind the next one. At index 0
     * the edge case goes to the fragment's onPreZero; otherwise the index steps back and that
     * story restarts from the beginning.
     */
    public void previous() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (showStoryFragment.currentPosition <= 0) {
            showStoryFragment.onPreZero();
        } else {
            showStoryFragment.currentPosition--;
            showStoryFragment.onPre();
            // Resets the bar segment of the story just left. For example, moving from index 3 to 2
            // sets segment 3 to 0 of 100 and then plays story 2.
            showStoryFragment.ssipb_progress.setOneProgress(showStoryFragment.currentPosition + 1, 0, 100);
            playStory(showStoryFragment.storyBeans.get(showStoryFragment.currentPosition));
        }
    }

    /**
     * Mirror of previous, and also the target of OnStoryProgress.onFinish, so a finished story
     * advances on its own. At the last index the fragment's onAfterSize handles the end of the
     * list.
     */
    public void next() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (showStoryFragment.currentPosition >= showStoryFragment.storyBeans.size() - 1) {
            showStoryFragment.onAfterSize();
        } else {
            showStoryFragment.currentPosition++;
            showStoryFragment.onAfter();
            // Marks the segment of the story just left as full. For example, moving from index 1
            // to 2 sets segment 1 to 100 of 100.
            showStoryFragment.ssipb_progress.setOneProgress(showStoryFragment.currentPosition - 1, 100, 100);
            playStory(showStoryFragment.storyBeans.get(showStoryFragment.currentPosition));
        }
    }

    /**
     * Shows one story from scratch: tears down the old player, shows iv_video as a cover over the
     * texture, picks a player by type, fills the overlay, then attaches progress reporting and the
     * tag touch area.
     */
    public void playStory(StoryBean bean) {
        // Releasing first means two players never run at once and the old player's progress and
        // finish callbacks cannot drive the new story.
        relesePlayer();
        currentPlayUrl = bean.getPath();
        // iv_video covers the TextureView until video frames arrive; onSurfaceTextureUpdated or
        // the achieve start listener hides it again.
        showStoryFragment.iv_video.setVisibility(View.VISIBLE);
        showStoryFragment.iv_video.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (bean instanceof LocalStoryInfo) {
            LocalStoryInfo info = (LocalStoryInfo) bean;
            // The achieve check comes before the image check, so a story flagged as both is played
            // as an achieve video.
            if (info.isHasAchieve()) {
                showStoryFragment.view_achieve.setVisibility(View.VISIBLE);
                playLocalAchieve(info);
            } else if (info.isImage()) {
                showStoryFragment.view_achieve.setVisibility(View.GONE);
                playLocalImage(info);
            } else {
                showStoryFragment.view_achieve.setVisibility(View.GONE);
                playLocalVideo(info);
            }
            setLocalStoryData(info);
        } else {
            // Every bean that is not a LocalStoryInfo is cast to StoryInfoV2, so the list may only
            // contain these two kinds.
            StoryInfoV2 storyInfo = (StoryInfoV2) bean;
            if (storyInfo.isHasAchieve()) {
                showStoryFragment.view_achieve.setVisibility(View.VISIBLE);
                playOnlineAchieve(storyInfo);
            } else if (storyInfo.isImage()) {
                showStoryFragment.view_achieve.setVisibility(View.GONE);
                playOnlineImage(storyInfo);
            } else {
                showStoryFragment.view_achieve.setVisibility(View.GONE);
                playOnlineVideo(storyInfo);
            }
            setOnlineStoryData(storyInfo);

            // Applies only when the list was opened from a card (non-empty cardId) and this is its
            // last story. It sets the read flag on the bean at index 0 and posts ReadedStoryMsg
            // with this index, the card id and the story. indexOf compares with equals, so an
            // equal bean earlier in the list would yield that earlier index.
            if (showStoryFragment.storyBeans.indexOf(bean) == showStoryFragment.storyBeans.size() - 1 && !TextUtils.isEmpty(showStoryFragment.cardId)) {
                ((StoryInfoV2) showStoryFragment.storyBeans.get(0)).setRead(true);
                EventBus.getDefault().post(new ReadedStoryMsg(showStoryFragment.storyBeans.indexOf(bean),showStoryFragment.cardId, storyInfo));
            }

            // Each time an online story is shown it is reported as read, with the card id added
            // when there is one; NothingCallBack ignores the reply.
            if (!TextUtils.isEmpty(showStoryFragment.cardId)) {
                NetManager.getInstance().getApiServer().sendReadedStory(HttpRequest.getReuqestBody("fromCardId", showStoryFragment.cardId, "storyId", "" + storyInfo.getStoryId())).enqueue(new NothingCallBack());
            } else
                NetManager.getInstance().getApiServer().sendReadedStory(HttpRequest.getReuqestBody("storyId", "" + storyInfo.getStoryId())).enqueue(new NothingCallBack());


        }
        // mediaPlayer is non-null here because each branch above ends in a create*Player call. The
        // listener reads currentPosition when it fires, not when it is created.
        mediaPlayer.setOnProgressChangedListener(new OnStoryProgress(showStoryFragment.ssipb_progress));

        setTagTouchEvent(bean);


    }

    /**
     * The special touch area is set only when the story has a non-empty tag and a touch area;
     * every other case clears it with null so the previous story's area does not carry over.
     */
    public void setTagTouchEvent(StoryBean bean) {
        if (!TextUtils.isEmpty(bean.getTag())) {
            if (bean.getTouchArea() != null) {
                showStoryFragment.view_storyshowtouchview.setSpecialAreaClick(bean.getTouchArea(), showStoryFragment.diff);
            } else {
                showStoryFragment.view_storyshowtouchview.setSpecialAreaClick(null);
            }
        } else {
            showStoryFragment.view_storyshowtouchview.setSpecialAreaClick(null);
        }
    }

    /**
     * Overlay for a draft on this device. While UpLoadStoryManage reports the path as uploading,
     * the rotating progress view replaces the delete and send buttons. The like, viewer and more
     * controls are hidden, and the header shows the logged-in user's avatar with no click action.
     */
    public void setLocalStoryData(LocalStoryInfo info) {
        if (UpLoadStoryManage.getInstance().isUpload(info.getPath())) {
            showStoryFragment.view_progress.setVisibility(View.VISIBLE);
            showStoryFragment.iv_delete_draft.setVisibility(View.GONE);
            showStoryFragment.iv_send_draft.setVisibility(View.GONE);
            showStoryFragment.view_progress.setRotateProcess();
            showStoryFragment.view_progress.setText("处理中");
        } else {
            showStoryFragment.view_progress.setVisibility(View.GONE);
            showStoryFragment.iv_delete_draft.setVisibility(View.VISIBLE);
            showStoryFragment.iv_send_draft.setVisibility(View.VISIBLE);
        }
        showStoryFragment.iv_operation.setVisibility(View.GONE);
        showStoryFragment.tv_operation_see.setVisibility(View.GONE);
        showStoryFragment.iv_more.setVisibility(View.GONE);
        Glide.with(getmContext()).load(UserManager.get().getLoginUser().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.xpro_ic_bitmap3)).into(showStoryFragment.iv_header);
        showStoryFragment.iv_header.setOnClickListener(null);
        showStoryFragment.tv_nick.setText("我");
        showStoryFragment.tv_time.setText(TimeUtils.formatTime(info.getTime()));
        // The delete action is bound to the dialog's negative button; the positive button has no
        // listener and only closes the dialog. Confirming removes the bean from the list and from
        // LocalStoryDAO, posts UploadDeleteStoryMsg, and replays the same index, which now holds
        // the following story.
        showStoryFragment.iv_delete_draft.setOnClickListener(new DontDoubleClickListener((v) -> {
            new AlertDialog.Builder(getmContext()).setMessage("是否删除本条小故事？").setPositiveButton("取消", null).setNegativeButton("确定", (dialogInterface, which) -> {
                showStoryFragment.storyBeans.remove(info);
                LocalStoryDAO.delete(info.getPath());
                EventBus.getDefault().post(new UploadDeleteStoryMsg());
                // Nothing replays when the deleted draft was last. For example, with 3 stories and
                // index 2, the list shrinks to 2 and 2 < 2 fails.
                if (!showStoryFragment.storyBeans.isEmpty() && showStoryFragment.currentPosition < showStoryFragment.storyBeans.size()) {
                    playStory(showStoryFragment.storyBeans.get(showStoryFragment.currentPosition));
                }
            }).show();
        }));
        // Swaps the buttons for the progress view before the upload starts. Progress text is later
        // updated by handlerMyPostMessage while the message's path matches the current story.
        showStoryFragment.iv_send_draft.setOnClickListener(new DontDoubleClickListener(v -> {
            showStoryFragment.view_progress.setVisibility(View.VISIBLE);
            showStoryFragment.iv_delete_draft.setVisibility(View.GONE);
            showStoryFragment.iv_send_draft.setVisibility(View.GONE);
            UpLoadStoryManage.getInstance().upLoadLocalStory(info, new DraftStoryUploadResponse(this, info));
        }));
        setStoryExtraInfo(info.getComment(), info.getDesc(), info.getUrl(), info.getPath(), info.getStoryType(), info.getFromCardId());
    }

    /**
     * Overlay for a server story. Every listener is rebound on each call so the header, operation
     * button and more menu act on the story now shown. The operation slot shows the new-reader
     * badge, the icon, or neither while the viewer overlay is up.
     */
    public void setOnlineStoryData(StoryInfoV2 storyInfo) {
        showStoryFragment.iv_delete_draft.setVisibility(View.GONE);
        showStoryFragment.iv_send_draft.setVisibility(View.GONE);
        showStoryFragment.iv_more.setVisibility(View.VISIBLE);
        showStoryFragment.view_progress.setVisibility(View.GONE);
        if (uvView != null && uvView.isShown()) {
            showStoryFragment.tv_operation_see.setVisibility(View.GONE);
            showStoryFragment.iv_operation.setVisibility(View.GONE);
        } else if (storyInfo.getNewReadCount() > 0) {
            showStoryFragment.tv_operation_see.setVisibility(View.VISIBLE);
            showStoryFragment.tv_operation_see.setText("+" + storyInfo.getNewReadCount());
            showStoryFragment.iv_operation.setVisibility(View.GONE);
        } else {
            showStoryFragment.tv_operation_see.setVisibility(View.GONE);
            showStoryFragment.iv_operation.setVisibility(View.VISIBLE);
        }
        Glide.with(getmContext()).load(storyInfo.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.xpro_ic_bitmap3)).into(showStoryFragment.iv_header);
        // The author is the logged-in user: the icon becomes the viewer-list icon, and the badge
        // and more menu get the owner's actions.
        if (storyInfo.getUserId() == UserManager.getInstance().getLoginUser().getId()) {
            showStoryFragment.iv_header.setOnClickListener(new DontDoubleClickListener(v -> {
                AppUtils.startActivity(((Activity) getmContext()), UserInfoActivity.class, "uid", storyInfo.getUserId(), "name", storyInfo.getNickname());
            }));
            showStoryFragment.tv_nick.setText("我");
            showStoryFragment.iv_operation.setImageResource(R.mipmap.xpro_ic_story_see_b);
            showStoryFragment.iv_operation.setOnClickListener(new DontDoubleClickListener(v -> {
                toSeeUv(storyInfo);
            }));
            // Clears the count on the bean and hides the badge, posts StoryRewReadMsg with the
            // story id, then opens the viewer list.
            showStoryFragment.tv_operation_see.setOnClickListener(new DontDoubleClickListener(v -> {
                showStoryFragment.tv_operation_see.setVisibility(View.GONE);
                storyInfo.setNewReadCount(0);
                EventBus.getDefault().post(new StoryRewReadMsg(storyInfo.getStoryId()));
                toSeeUv(storyInfo);
            }));
            showStoryFragment.iv_more.setOnClickListener(new DontDoubleClickListener(v -> {
                showOwnStoryMoreDialog(storyInfo);
            }));
        } else {
            showStoryFragment.tv_nick.setText(storyInfo.getNickname());
            showStoryFragment.iv_header.setOnClickListener(new DontDoubleClickListener(v -> {
                AppUtils.startActivity(((Activity) getmContext()), UserInfoActivity.class, "uid", storyInfo.getUserId(), "name", storyInfo.getNickname());
            }));
            showStoryFragment.iv_more.setOnClickListener(new DontDoubleClickListener(v -> {
                showOtherStoryMoreDialog(storyInfo);
            }));
            if (storyInfo.isLike()) {
                showStoryFragment.iv_operation.setImageResource(R.mipmap.xpro_ic_heart_red);
            } else {
                showStoryFragment.iv_operation.setImageResource(R.mipmap.xpro_ic_heart_trans_black);
            }

            // Only an unliked story opens the comment dialog; tapping the heart of a liked story
            // does nothing. Playback pauses while the dialog is open. Submitting sends storyLike
            // with the comment and an empty fromCardId, and StoryLikeResponse handles the reply.
            // Closing resumes playback and hides the system bars again.
            showStoryFragment.iv_operation.setOnClickListener(new DontDoubleClickListener(v -> {
                if (!storyInfo.isLike()) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    NewInputRespDialog.create(showStoryFragment.getActivity()).setOnPriseListener((commentDate) -> {
                        NetManager.getInstance().getApiServer().storyLike(HttpRequest.getReuqestBody("storyId", "" + storyInfo.getStoryId(),"fromCardId","","comment",commentDate)).enqueue(new StoryLikeResponse(this, storyInfo, commentDate));
                        if (!TextUtils.isEmpty(showStoryFragment.cardId)) {
                            ActionLogUtils.action("click_story", showStoryFragment.cardId);
                        }
                    }).setOnCloseListener(() -> {
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                        }
                        if (showStoryFragment != null && showStoryFragment.getActivity() != null) {
                            ViewUtils.hideBottomView(showStoryFragment.getActivity(), showStoryFragment.isFull);
                        }
                    }).show();
                }
            }));
        }
        showStoryFragment.tv_time.setText(TimeUtils.formatTime(storyInfo.getCreated()));
        setStoryExtraInfo(storyInfo.getComment(), storyInfo.getDesc(), storyInfo.getUrl(), storyInfo.getPath(), storyInfo.getType(), storyInfo.getFromCardId());
    }

    /**
     * Shared by the draft and online paths. Note that the story's own path is passed as the
     * thumbnail source. The description row rly_story_desc appears only for story type 5, the same
     * value that selects the filtered image mode.
     */
    private void setStoryExtraInfo(String comment, String desc, String url, String thumbPath, int storyType, String cardId) {
        if (!TextUtils.isEmpty(comment)) {
            showStoryFragment.tv_story_comment.setVisibility(View.VISIBLE);
            // Lets the comment text shrink to fit, from 48 sp down to 10 sp in steps of 2 sp.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(showStoryFragment.tv_story_comment, 10, 48, 2, TypedValue.COMPLEX_UNIT_SP);
            showStoryFragment.tv_story_comment.setText(comment);
        } else {
            showStoryFragment.tv_story_comment.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(desc)) {
            showStoryFragment.tv_story_desc.setVisibility(View.VISIBLE);
            showStoryFragment.tv_story_desc.setText(desc);
        } else {
            showStoryFragment.tv_story_desc.setVisibility(View.GONE);
        }
        if (5 != storyType) {
            showStoryFragment.rly_story_desc.setVisibility(View.GONE);
        } else {
            showStoryFragment.rly_story_desc.setVisibility(View.VISIBLE);
        }
        // With a card id, the link label comes from the card: startReviewCard with formClick false
        // either reads the cache or fetches the card, pausing playback meanwhile. Without one, the
        // url's domain is shown.
        if (!TextUtils.isEmpty(cardId)) {
            startReviewCard(cardId, url, false);
            showStoryFragment.tv_link.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(url)) {
            showStoryFragment.tv_link.setText(StringUtil.getDomain(url));
            showStoryFragment.tv_link.setVisibility(View.VISIBLE);
        } else {
            showStoryFragment.tv_link.setVisibility(View.GONE);
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.xpro_shape_rectangle_trans)
                .error(R.drawable.xpro_shape_rectangle_trans)
                .transforms(new CenterCrop(),
                        new RoundedCorners(DPManager.get().getPx(5.0f)));
        Glide.with(getmContext())
                .load(thumbPath)
                .apply(options)
                .into(showStoryFragment.iv_story_thumb);
        // Tapping the row opens the card's content when there is a card id, otherwise opens the
        // url in WebActivity; with neither, the tap does nothing.
        showStoryFragment.rly_story_desc.setOnClickListener(new DontDoubleClickListener(v -> {
            if (!TextUtils.isEmpty(cardId)) {
                startReviewCard(cardId, url, true);
            } else if (!TextUtils.isEmpty(url)) {
                WebActivity.start(showStoryFragment.getActivity(), url);
            }
        }));
    }

    /**
     * The cover frame is read from the local file, and the achieve player plays that same path
     * directly.
     */
    public void playLocalAchieve(LocalStoryInfo info) {
        VideoFrameGetManager.get().getVideoCoverLocal(info.getPath(), (coverUrl) -> {
            if (((Activity) getmContext()).isFinishing())
                return;
            Glide.with(getmContext()).load(coverUrl).apply(new RequestOptions().centerCrop().placeholder(R.drawable.xpro_shape_rectangle_trans)).into(showStoryFragment.iv_video);
        });
        createAchieveVideoPlayer(info.getPath(), info.getX(), info.getY());
    }

    /**
     * The cover comes from the remote path, while the player gets the URL from
     * VideoCacheManager.getPlayUrl, built from path, creation time and author id.
     */
    public void playOnlineAchieve(StoryInfoV2 storyInfo) {
        VideoFrameGetManager.get().getVideoCover(storyInfo.getPath(), (coverUrl) -> {
            if (((Activity) getmContext()).isFinishing())
                return;
            Glide.with(getmContext()).load(coverUrl).apply(new RequestOptions().centerCrop().placeholder(R.drawable.xpro_shape_rectangle_trans)).into(showStoryFragment.iv_video);
        });
        createAchieveVideoPlayer(VideoCacheManager.get().getPlayUrl(storyInfo.getPath(), storyInfo.getCreated(), storyInfo.getUserId()), storyInfo.getX(), storyInfo.getY());
    }

    public void playLocalVideo(LocalStoryInfo info) {
        VideoFrameGetManager.get().getVideoCoverLocal(info.getPath(), (coverUrl) -> {
            if (((Activity) getmContext()).isFinishing())
                return;
            Glide.with(getmContext()).load(coverUrl).apply(new RequestOptions().centerCrop().placeholder(R.drawable.xpro_shape_rectangle_trans)).into(showStoryFragment.iv_video);
        });
        createVideoPlayer(info.getPath());
    }

    /**
     * Same as playLocalVideo, but the player URL comes from VideoCacheManager.getPlayUrl built
     * from the path, creation time and author id.
     */
    public void playOnlineVideo(StoryInfoV2 storyInfo) {
        VideoFrameGetManager.get().getVideoCover(storyInfo.getPath(), (coverUrl) -> {
            if (((Activity) getmContext()).isFinishing())
                return;
            Glide.with(getmContext()).load(coverUrl).apply(new RequestOptions().centerCrop().placeholder(R.drawable.xpro_shape_rectangle_trans)).into(showStoryFragment.iv_video);
        });
        createVideoPlayer(VideoCacheManager.get().getPlayUrl(storyInfo.getPath(), storyInfo.getCreated(), storyInfo.getUserId()));
    }

    /**
     * Type 5 images are stretched with FIT_XY and passed through playFilter; all other images are
     * shown with FIT_CENTER and no filter.
     */
    public void playLocalImage(LocalStoryInfo info) {
        if (5 == info.getStoryType()) {
            createImagePlayer(info.getPath(), true);
        } else {
            createImagePlayer(info.getPath(), false);
        }
    }

    public void playOnlineImage(StoryInfoV2 storyInfo) {
        if (5 == storyInfo.getType()) {
            createImagePlayer(storyInfo.getPath(), true);
        } else {
            createImagePlayer(storyInfo.getPath(), false);
        }
    }

    /**
     * When the TextureView has no surface yet, surfaceTextureListener attaches it and prepares
     * once it appears. When a surface already exists, for example from the previous story, it is
     * wrapped and prepared right away. After preparing, the player starts unless the viewer
     * overlay is visible.
     */
    private void createVideoPlayer(String url) {
        mediaPlayer = new ProgressMediaPlayer(showStoryFragment.getHandler(), url);
        try {
            // An IOException here is only printed; the player is still wired to the surface and
            // prepared afterwards.
            mediaPlayer.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnVideoSizeChangedListener(changedListener);
        mediaPlayer.setOnPreparedListener((player) -> {
            if (uvView != null && uvView.isShown()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
        });
        if (!showStoryFragment.ttv_video.isAvailable()) {
            // The listener is registered in both branches so a surface that is recreated later,
            // for example on returning to the screen, is attached to the player again.
            showStoryFragment.ttv_video.setSurfaceTextureListener(surfaceTextureListener);
        } else {
            showStoryFragment.ttv_video.setSurfaceTextureListener(surfaceTextureListener);
            Surface surface = new Surface(showStoryFragment.ttv_video.getSurfaceTexture());
            mediaPlayer.setSurface(surface);
            // A position of 0 is taken to mean not yet prepared, so prepareAsync runs; any other
            // position resumes with start, which is skipped while the overlay is visible.
            if (mediaPlayer.getCurrentPosition() == 0) {
                mediaPlayer.prepareAsync();
            } else {
                if (uvView == null || !uvView.isShown()) {
                    mediaPlayer.start();
                }
            }
        }
    }

    /**
     * In an achieve story the AchieveView at (x, y) controls playback: pressing it calls
     * achieveStart and releasing it pauses. Its left and right taps navigate like the page
     * gestures. No prepared listener starts playback; the start listener hides the cover once the
     * first start happens.
     */
    private void createAchieveVideoPlayer(String url, float x, float y) {
        showStoryFragment.view_achieve.setVisibility(View.VISIBLE);
        showStoryFragment.view_achieve.setAchieveShow(x, y, new AchieveView.onAchieveActionListener() {
            @Override
            public void onAchieveDown() {
                // The cast sits inside the try, so a press while another player type is active, or
                // any error from achieveStart, is swallowed and does nothing.
                try {
                    ((AchieceMediaPlayer) mediaPlayer).achieveStart();
                } catch (Exception e) {

                }

            }

            @Override
            public void onAchieveUp() {
                // The instanceof check keeps a release of the marker from pausing a video or image
                // player.
                if (mediaPlayer instanceof AchieceMediaPlayer) {
                    mediaPlayer.pause();
                }
            }

            @Override
            public void onLeftClick() {
                previous();
            }

            @Override
            public void onRightClick() {
                next();
            }
        });
        mediaPlayer = new AchieceMediaPlayer(showStoryFragment.getHandler(), url);
        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnVideoSizeChangedListener(changedListener);
        if (!showStoryFragment.ttv_video.isAvailable()) {
            showStoryFragment.ttv_video.setSurfaceTextureListener(surfaceTextureListener);
        } else {
            showStoryFragment.ttv_video.setSurfaceTextureListener(surfaceTextureListener);
            Surface surface = new Surface(showStoryFragment.ttv_video.getSurfaceTexture());
            mediaPlayer.setSurface(surface);
            if (mediaPlayer.getCurrentPosition() == 0) {
                mediaPlayer.prepareAsync();
            } else {
                mediaPlayer.start();
            }
        }
        mediaPlayer.setOnStartListener(() -> {
            showStoryFragment.iv_video.setVisibility(View.GONE);
        });
        // Clears the prepared listener so preparing the achieve player never starts it; it waits
        // for a press.
        mediaPlayer.setOnPreparedListener(null);
    }

    /**
     * ImageMediaPlayer is created without a source and only started once Glide delivers or fails
     * the image, so the story's timer does not run during the load. disallowHardwareConfig keeps
     * the bitmap in a software config whose pixels playFilter can write back into.
     */
    private void createImagePlayer(String storyUrl, boolean isNeedFilter) {
        mediaPlayer = new ImageMediaPlayer(showStoryFragment.getHandler());
        Glide.with(getmContext()).load(storyUrl).apply(RequestOptions.placeholderOf(R.drawable.xpro_shape_rectangle_trans).fitCenter().disallowHardwareConfig()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                // The load may finish after the screen has gone away; the null and finishing
                // checks stop it from touching the fragment's views then.
                if (getmContext() == null || ((Activity) getmContext()).isFinishing()) {
                    return;
                }
                if (isNeedFilter) {
                    showStoryFragment.iv_video.setScaleType(ImageView.ScaleType.FIT_XY);
                    showStoryFragment.iv_video.setImageDrawable(drawable);
                    playFilter();
                } else {
                    showStoryFragment.iv_video.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    showStoryFragment.iv_video.setImageDrawable(drawable);
                }
                // A slow load from a story already left must not start the current player. For
                // example, after swiping from image A to video B before A loads, currentPlayUrl is
                // B's path, so A's callback leaves B's player alone, although A's drawable still
                // lands in iv_video.
                if (storyUrl.equals(currentPlayUrl)) {
                    if (mediaPlayer != null) {
                        if (uvView == null || !uvView.isShown()) {
                            mediaPlayer.start();
                        }
                    }
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // A failed load still starts the player so the story's timer runs and it does not
                // stall on screen.
                if (storyUrl.equals(currentPlayUrl)) {
                    if (mediaPlayer != null) {
                        if (uvView == null || !uvView.isShown()) {
                            mediaPlayer.start();
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes the fixed CGE effect string into the bitmap now in iv_video. Any exception is
     * swallowed, including a drawable that is not a BitmapDrawable, and the image then stays
     * unfiltered.
     */
    private void playFilter() {
        try {
            CGENativeLibrary.cgeFilterImage_MultipleEffectsWriteBack(((BitmapDrawable) showStoryFragment.iv_video.getDrawable()).getBitmap(), "#unpack @blur lerp 1.0", 1.0f);
        } catch (Exception e) {

        }
    }

    /**
     * Stops, releases and nulls in that order, so later null checks treat the holder as having no
     * player and no callbacks reach a released one.
     */
    private void relesePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void toSeeUv(StoryInfoV2 storyInfo) {
        getUvData(storyInfo.getStoryId());
    }

    /**
     * When the overlay is already visible it is refreshed in place, which happens when swiping
     * inside it. Otherwise a new overlay fills rl_container, hides the header controls while
     * shown, and restores them and resumes playback on hide.
     */
    private void showUvDialog(int likeCount, List<UVinfo> uvList) {
        if (uvView != null && uvView.isShown()) {
            uvView.refreshData(likeCount, uvList);
            showStoryFragment.iv_operation.setVisibility(View.GONE);
        } else {
            uvView = new ShowStoryUvView(showStoryFragment.getActivity(), likeCount, uvList, new ShowStoryUvView.onShowHideClickListener() {
                @Override
                public void onShow() {
                    showStoryFragment.iv_header.setVisibility(View.GONE);
                    showStoryFragment.tv_time.setVisibility(View.GONE);
                    showStoryFragment.tv_nick.setVisibility(View.GONE);
                    showStoryFragment.iv_more.setVisibility(View.GONE);
                    showStoryFragment.iv_operation.setVisibility(View.GONE);
                }

                @Override
                public void onHide() {
                    showStoryFragment.iv_header.setVisibility(View.VISIBLE);
                    showStoryFragment.tv_time.setVisibility(View.VISIBLE);
                    showStoryFragment.tv_nick.setVisibility(View.VISIBLE);
                    showStoryFragment.iv_more.setVisibility(View.VISIBLE);
                    showStoryFragment.iv_operation.setVisibility(View.VISIBLE);
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    ViewUtils.hideBottomView(showStoryFragment.getActivity(), showStoryFragment.isFull);
                }

                @Override
                public void dismiss() {
                    if (uvView != null && uvView.isShown()) {
                        showStoryFragment.rl_container.removeView(uvView);
                    }
                }
            }, new ViewTouchView.OnHandTouchListener() {
                @Override
                public void down() {
                    // Removes the overlay only while it is shown, so a repeated dismiss does not
                    // remove it twice.
                    if (uvView != null && uvView.isShown()) {
                        showStoryFragment.rl_container.removeView(uvView);
                    }
                }

                @Override
                public void left() {
                    // After moving back, reloads the viewer list of the story now current if it is
                    // online; a local draft has no viewer list, so the overlay is removed.
                    previous();
                    if (showStoryFragment.currentPosition >= 0) {
                        if (showStoryFragment.storyBeans.get(showStoryFragment.currentPosition) instanceof StoryInfoV2) {
                            getUvData(((StoryInfoV2) showStoryFragment.storyBeans.get(showStoryFragment.currentPosition)).getStoryId());
                        } else {
                            showStoryFragment.rl_container.removeView(uvView);
                        }
                    }
                }

                @Override
                public void right() {
                    // The index bound guards the get below; an online story gets its viewer list
                    // reloaded and a draft closes the overlay.
                    next();
                    if (showStoryFragment.currentPosition < showStoryFragment.storyBeans.size()) {
                        if (showStoryFragment.storyBeans.get(showStoryFragment.currentPosition) instanceof StoryInfoV2) {
                            getUvData(((StoryInfoV2) showStoryFragment.storyBeans.get(showStoryFragment.currentPosition)).getStoryId());
                        } else {
                            showStoryFragment.rl_container.removeView(uvView);
                        }
                    }
                }
            });
            showStoryFragment.rl_container.addView(uvView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void showOwnStoryMoreDialog(StoryInfoV2 storyInfo) {
        // Menu labels in display order; OwnStoryMoreAdapter receives them together with this
        // holder and the story.
        final String[] ss = new String[]{"分享给联系人", "保存到手机", "删除本条"};
        MoreDialog dialog = MoreDialog.create(showStoryFragment.getActivity(), new OwnStoryMoreAdapter(this, ss, storyInfo));
        // Pauses right away and again on show, so playback is stopped whether or not the show
        // listener fires. Dismissing resumes playback and hides the system bars again.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        dialog.setOnShowListener((dialogInterface) -> {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        });
        dialog.setOnDismissListener((dialogInterface) -> {
            if (mediaPlayer != null) {
                mediaPlayer.start();
                ViewUtils.hideBottomView(showStoryFragment.getActivity(), showStoryFragment.isFull);
            }
        });
        dialog.show();
    }

    /**
     * The menu needs the author's profile. When none is cached for this author, the profile is
     * fetched and this method returns; getNetUserInfo calls it again on success, and the id check
     * then passes when the returned profile carries the author's id.
     */
    private void showOtherStoryMoreDialog(StoryInfoV2 storyInfo) {
        if (currentUser == null || currentUser.getUserId() != storyInfo.getUserId()) {
            getNetUserInfo(storyInfo);
            return;
        }
        currentUser.isBlock();
        currentUser.isSubscription();
        final String[] ss = new String[]{"分享给联系人","投诉"};
        MoreDialog dialog = MoreDialog.create(showStoryFragment.getActivity(), new OtherStoryMoreAdapter(this, ss, storyInfo));
        dialog.setOnShowListener((dialogInterface) -> {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        });
        dialog.setOnDismissListener((dialogInterface) -> {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        });
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Resumes unless the overlay is visible. This checks getVisibility, while most other places
     * check isShown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mediaPlayer != null && (uvView == null || uvView.getVisibility() != View.VISIBLE)) {
            mediaPlayer.start();
        }
    }

    /**
     * Command codes: 1 pauses, 2 resumes unless the overlay is showing, 3 restarts the current
     * story through playStory. startReviewCard uses 1 and 2 around its card request.
     */
    @Override
    public void call(int i) {
        super.call(i);
        if (i == 1) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } else if (i == 2) {
            if (mediaPlayer != null && (uvView == null || !uvView.isShown())) {
                mediaPlayer.start();
            }
        } else if (i == 3) {
            playStory(showStoryFragment.storyBeans.get(showStoryFragment.currentPosition));
        }
    }

    /**
     * Releases the player before the SurfaceTexture it renders into.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        relesePlayer();
        releaseTextureView();
    }

    /**
     * onSurfaceTextureDestroyed returns false, which under the TextureView contract leaves the
     * SurfaceTexture to the app, so it is released here.
     */
    private void releaseTextureView() {
        if (showStoryFragment.ttv_video != null) {
            if (showStoryFragment.ttv_video.getSurfaceTexture() != null)
                showStoryFragment.ttv_video.getSurfaceTexture().release();
        }
    }

    /**
     * Forwards player progress to the bar segment of the current index and advances to the next
     * story when the player reports it has finished.
     */
    private class OnStoryProgress implements OnPlayerProgressChangedListener {
        ShowStorysInfoProgressBar mShowStorysInfoProgressBar;

        public OnStoryProgress(ShowStorysInfoProgressBar mShowStorysInfoProgressBar) {
            this.mShowStorysInfoProgressBar = mShowStorysInfoProgressBar;
        }

        @Override
        public void onProgress(long playTime, long max) {
            mShowStorysInfoProgressBar.setOneProgress(showStoryFragment.currentPosition, playTime, max);
        }

        @Override
        public void onFinish() {
            next();
        }
    }

    /**
     * Pauses while the viewer list loads. On success each UVinfo is tagged with the story id
     * before the overlay is shown or refreshed. A business error resumes playback, removes an open
     * overlay and shows the server message; a network failure only resumes.
     */
    void getUvData(long storyId) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        NetManager.getInstance().getApiServer().storyUVList(HttpRequest.getReuqestBody("storyId", "" + storyId)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (NetUtils.isSuccess(data)) {
                    List<UVinfo> list = GsonUtils.json2List(NetUtils.getJsonDataObject(data).getJSONArray("list").toString(), UVinfo.class);
                    int likeCount = NetUtils.getJsonDataObject(data).getInt("likeCount");
                    for (UVinfo info : list) {
                        info.setStoryId(storyId);
                    }
                    showUvDialog(likeCount, list);
                } else {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    if (uvView != null && uvView.isShown()) {
                        showStoryFragment.rl_container.removeView(uvView);
                    }
                    ToastUtils.show(NetUtils.getErrMsg(data));
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            }
        });
    }

    /**
     * On success the story leaves the list and UploadDeleteStoryMsg is posted. When the index is
     * now past the end, next lands in onAfterSize, because currentPosition is at least size - 1.
     * For example, with 3 stories, deleting index 2 leaves size 2, and 2 >= 1 reaches onAfterSize.
     * Otherwise the same index replays, now holding the following story.
     */
    final void deleteStory(StoryInfoV2 infoV2) {
        NetManager.getInstance().getApiServer().deleteStory(HttpRequest.getReuqestBody("storyId", "" + infoV2.getStoryId())).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (NetUtils.isSuccess(data)) {
                    NotifyHandler.get().appNotify("删除成功");
                    showStoryFragment.storyBeans.remove(infoV2);
                    EventBus.getDefault().post(new UploadDeleteStoryMsg());
                    if (showStoryFragment.storyBeans.isEmpty() || showStoryFragment.currentPosition >= showStoryFragment.storyBeans.size()) {
                        next();
                    } else {
                        playStory(showStoryFragment.storyBeans.get(showStoryFragment.currentPosition));
                    }
                } else {
                    ToastUtils.show(NetUtils.getErrMsg(data));
                }
            }

            @Override
            public void onFail(Throwable e) {
                NotifyHandler.get().appNotify("删除失败");
            }
        });
    }

    /**
     * Reports the story by id; success and failure are shown as app notifications, and a business
     * error shows the server's message.
     */
    final void report(StoryInfoV2 infoV2) {
        NetManager.getInstance().getApiServer().reportStory(HttpRequest.getReuqestBody("storyId", "" + infoV2.getStoryId())).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (NetUtils.isSuccess(data)) {
                    NotifyHandler.get().appNotify("投诉成功");
                } else {
                    ToastUtils.show(NetUtils.getErrMsg(data));
                }
            }

            @Override
            public void onFail(Throwable e) {
                NotifyHandler.get().appNotify("投诉失败");
            }
        });
    }

    /**
     * Saves the story's content into a folder named after the app on external storage, using the
     * last segment of the content URL as file name. For example, a/b/clip.mp4 becomes clip.mp4 in
     * that folder. An existing file of that name is not downloaded again, and only the saved
     * message is shown.
     */
    final void download(StoryInfoV2 infoV2) {
        File sdCardPath = Environment.getExternalStorageDirectory();
        String[] temps = infoV2.getContent().split("/");
        String fileName = temps[temps.length - 1];
        File file = new File(sdCardPath, AppUtils.getAppName());
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        file = new File(file, fileName);
        if (file.exists()) {
            ToastUtils.show("已保存到" + AppUtils.getAppName() + "文件夹下");
            return;
        }
        File finalFile = file;
        DownloadUtils.downloadFile(infoV2.getContent(), file.getAbsolutePath(), new DownloadUtils.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // Deletes the partial file so a later attempt does not find it and report it as
                // already saved.
                finalFile.delete();
                ToastUtils.show("下载失败");
            }

            @Override
            public void onResponse(Object response) {
                if (showStoryFragment.getActivity() != null && !showStoryFragment.getActivity().isFinishing()) {
                    // Asks the media scanner to index the new file so gallery apps list it; this
                    // is skipped when the activity is gone, but the saved message still shows.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(finalFile));
                    showStoryFragment.getActivity().sendBroadcast(intent);
                }
                ToastUtils.show("已保存到" + AppUtils.getAppName() + "文件夹下");

            }

            @Override
            public void onProgress(double v, double v1) {

            }
        });
    }

    /**
     * Fetches the author's profile and caches it in currentUser; on success it reopens
     * showOtherStoryMoreDialog. A business error only clears isRequesting, so the menu is not
     * shown.
     */
    private void getNetUserInfo(StoryInfoV2 storyInfo) {
        if (isRequesting)
            return;
        isRequesting = true;
        NetManager.getInstance().getApiServer().getUserProfileInfo(HttpRequest.getReuqestBody("userId", "" + storyInfo.getUserId())).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (NetUtils.isSuccess(data)) {
                    String jsonData = NetUtils.getJsonDataObject(data).getJSONObject("userProfile").toString();
                    UserProfileInfo info = GsonUtils.getGson().fromJson(jsonData, UserProfileInfo.class);
                    currentUser = info;
                    showOtherStoryMoreDialog(storyInfo);
                }
                isRequesting=false;
            }

            @Override
            public void onFail(Throwable e) {
                isRequesting=false;
            }
        });
    }

    /**
     * currentUser must be non-null when a success reply arrives, since its block flag is updated
     * to match the server. The same holds for delBlock and both subscription methods below.
     */
    final void addBlock(String toId) {
        NetManager.getInstance().getApiServer().addBlock(HttpRequest.getReuqestBody("userId", "" + toId)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (NetUtils.isSuccess(data)) {
                    NotifyHandler.get().appNotify("屏蔽成功");
                    currentUser.setBlock(true);
                } else {
                    ToastUtils.show(NetUtils.getErrMsg(data));
                }
            }

            @Override
            public void onFail(Throwable e) {
                NotifyHandler.get().appNotify("屏蔽失败");
            }
        });
    }


    final void delBlock(String toId) {
        NetManager.getInstance().getApiServer().delBlock(HttpRequest.getReuqestBody("userId", "" + toId)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (NetUtils.isSuccess(data)) {
                    NotifyHandler.get().appNotify("取消屏蔽成功");
                    currentUser.setBlock(false);
                } else {
                    ToastUtils.show(NetUtils.getErrMsg(data));
                }
            }

            @Override
            public void onFail(Throwable e) {
                NotifyHandler.get().appNotify("取消屏蔽失败");
            }
        });
    }

    final void addUserSubscribe(String toId) {
        NetManager.getInstance().getApiServer().addSubscriptionUser(HttpRequest.getReuqestBody("userId", "" + toId)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (NetUtils.isSuccess(data)) {
                    NotifyHandler.get().appNotify("订阅成功");
                    currentUser.setSubscription(true);
                } else {
                    ToastUtils.show(NetUtils.getErrMsg(data));
                }
            }

            @Override
            public void onFail(Throwable e) {
                NotifyHandler.get().appNotify("订阅失败");
            }
        });
    }


    final void delUserSubscribe(String toId) {
        NetManager.getInstance().getApiServer().delSubscriptionUser(HttpRequest.getReuqestBody("userId", "" + toId)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String data) throws JSONException {
                if (NetUtils.isSuccess(data)) {
                    NotifyHandler.get().appNotify("取消订阅成功");
                    currentUser.setSubscription(false);
                } else {
                    ToastUtils.show(NetUtils.getErrMsg(data));
                }
            }

            @Override
            public void onFail(Throwable e) {
                NotifyHandler.get().appNotify("取消订阅失败");
            }
        });
    }

    /**
     * Message 100 carries a ProgressMsg from the upload. Progress is shown only while the progress
     * view is visible and the message's path matches the current story; the fraction is scaled to
     * a percentage, so 0.42 becomes 42. Both failure and success refresh the fragment's data.
     */
    @Override
    protected void handlerMyPostMessage(Message message) {
        super.handlerMyPostMessage(message);
        if (message.what == 100) {
            ProgressMsg progressMsg = (ProgressMsg) message.obj;
            // status 1 and 4: upload in progress, 3: failed, 2: succeeded
            if (progressMsg.status == 1 || progressMsg.status == 4) {
                if (showStoryFragment.view_progress.getVisibility() == View.VISIBLE && progressMsg.target.getPath().equals(showStoryFragment.storyBeans.get(showStoryFragment.currentPosition).getPath())) {
                    showStoryFragment.view_progress.setText("上传中");
                    showStoryFragment.view_progress.setProcess((int) (progressMsg.percent * 100));
                }
            } else if (progressMsg.status == 3) {
                NotifyHandler.get().appNotify("小故事上传失败");
                showStoryFragment.callRefreshData();
            } else if (progressMsg.status == 2) {
                NotifyHandler.get().appNotify("小故事上传成功");
                showStoryFragment.callRefreshData();
            }
        }
    }

    /**
     * With formClick false it only sets the link label to the card's source type; with true it
     * opens the card content. The priority is video in VideoShowActivity, then a card with a
     * thumbnail in WebActivity, then an image list browsed from index 0, then WebActivity. A
     * cached null entry opens the url and labels it with its domain whatever formClick is.
     */
    private void startReviewCard(String fromCardId, String url, boolean formClick) {
        if (mapFlow == null) {
            mapFlow = new HashMap<>();
        }
        if (mapFlow.containsKey(fromCardId)) {
            FlowInfo info = mapFlow.get(fromCardId);
            if (info == null) {
                WebActivity.start(showStoryFragment.getActivity(), url);
                showStoryFragment.tv_link.setText(StringUtil.getDomain(url));
                return;
            }
            if (formClick) {
                if (!TextUtils.isEmpty(info.getVideo())) {
                    VideoShowActivity.start(showStoryFragment.getActivity(), info.getName(), info.getVideoPic(), info.getVideo(), showStoryFragment.iv_story_thumb);
                } else if (!TextUtils.isEmpty(info.getThumbnail())) {
                    WebActivity.start(showStoryFragment.getActivity(), url);
                } else if (info.getImageList() != null && !info.getImageList().isEmpty()) {
                    BrowseImageActivity.start(showStoryFragment.getActivity(), info.getImageList(), 0, showStoryFragment.iv_story_thumb, info, () -> {
                    });
                } else {
                    WebActivity.start(showStoryFragment.getActivity(), url);
                }
            } else {
                showStoryFragment.tv_link.setText(EnumUtils.getSourceType(info.getSourceType()));
            }
        } else {
            // Pauses playback during the card request; both the success and failure callbacks send
            // code 2 to resume, and a non-success reply does nothing else.
            call(1);
            NetManager.getInstance().getApiServer().getCard(HttpRequest.getReuqestBody("cardId", fromCardId)).enqueue(new HttpResponse() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    call(2);
                    if (NetUtils.isSuccess(data)) {
                        FlowInfo info = GsonUtils.json2Object(NetUtils.getJsonDataObject(data).getJSONObject("card").toString(), FlowInfo.class);
                        if (info == null) {
                            WebActivity.start(showStoryFragment.getActivity(), url);
                            showStoryFragment.tv_link.setText(StringUtil.getDomain(url));
                        } else {
                            if (formClick) {
                                if (!TextUtils.isEmpty(info.getVideo())) {
                                    VideoShowActivity.start(showStoryFragment.getActivity(), info.getName(), info.getVideoPic(), info.getVideo(), showStoryFragment.iv_story_thumb);
                                } else if (!TextUtils.isEmpty(info.getThumbnail())) {
                                    WebActivity.start(showStoryFragment.getActivity(), url);

                                } else if (info.getImageList() != null && !info.getImageList().isEmpty()) {
                                    BrowseImageActivity.start(showStoryFragment.getActivity(), info.getImageList(), 0, showStoryFragment.iv_story_thumb, info, () -> {
                                    });
                                } else {
                                    WebActivity.start(showStoryFragment.getActivity(), url);
                                }
                            } else {
                                showStoryFragment.tv_link.setText(EnumUtils.getSourceType(info.getSourceType()));
                            }
                        }
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    call(2);
                }
            });
        }
    }


    /**
     * Treats every video as portrait by swapping the sides when width > height. It first maps the
     * view to the video's size centred in the view, then scales uniformly about the centre by the
     * smaller view/video ratio so the whole frame fits. For example, a 1080x1920 view and a
     * 720x1280 video give a translate of (180, 320), a pre-scale of 2/3 and a post-scale of 1.5,
     * which maps the corners exactly to (0, 0) and (1080, 1920).
     */
    IMediaPlayer.OnVideoSizeChangedListener changedListener = (mp, width, height, sar_num, sar_den) -> {
        if (width > height) {
            int temp = width;
            width = height;
            height = temp;
        }
        float valuee = ((float) showStoryFragment.ttv_video.getWidth() / (float) width);
        float valuez = ((float) showStoryFragment.ttv_video.getHeight() / (float) height);
        Matrix matrix = new Matrix();
        matrix.preTranslate((showStoryFragment.ttv_video.getWidth() - width) / 2, (showStoryFragment.ttv_video.getHeight() - height) / 2);
        matrix.preScale((float) width / (float) showStoryFragment.ttv_video.getWidth(), (float) height / (float) showStoryFragment.ttv_video.getHeight());
        // The smaller ratio is chosen so neither side overflows. For example, a 1080x1920 view and
        // a 1080x1080 video give ratios 1 and about 1.78; 1 is used, leaving bands above and
        // below.
        if (valuee > valuez) {
            matrix.postScale(valuez, valuez, showStoryFragment.ttv_video.getWidth() / 2, showStoryFragment.ttv_video.getHeight() / 2);
        } else {
            matrix.postScale(valuee, valuee, showStoryFragment.ttv_video.getWidth() / 2, showStoryFragment.ttv_video.getHeight() / 2);
        }
        showStoryFragment.ttv_video.setTransform(matrix);
        showStoryFragment.ttv_video.postInvalidate();


    };

    /**
     * Connects the TextureView to whichever video player is current; create*Player registers it
     * after assigning mediaPlayer.
     */
    TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            Surface surface1 = new Surface(surface);
            mediaPlayer.setSurface(surface1);
            // Same rule as in createVideoPlayer: position 0 prepares; otherwise playback resumes
            // unless the overlay is visible.
            if (mediaPlayer.getCurrentPosition() == 0) {
                mediaPlayer.prepareAsync();
            } else {
                if (uvView == null || !uvView.isShown()) {
                    mediaPlayer.start();
                }
            }

        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning false keeps the SurfaceTexture alive after the view detaches;
            // releaseTextureView frees it in onDestroy.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            // Hides the cover once frames arrive, except for image stories, whose picture is
            // iv_video itself. The bounds check covers a list that has shrunk after a deletion.
            if (showStoryFragment.storyBeans != null && showStoryFragment.currentPosition < showStoryFragment.storyBeans.size() && !showStoryFragment.storyBeans.get(showStoryFragment.currentPosition).isImage()) {
                showStoryFragment.iv_video.setVisibility(View.GONE);
            }
        }
    };
}
