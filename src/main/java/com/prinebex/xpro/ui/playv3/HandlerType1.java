/*
 * Binds one kind of feed card in a RecyclerView: a title built from HTML with inline images, plus
 * a video, a linked article with thumbnail, or an image grid for one to nine pictures. handler
 * picks the branch by whether the item has a video, a thumbnail, or neither. It measures the title
 * with a StaticLayout and uses that line count, with the measured height of the card's ll_layout,
 * to size the media area. get caches one instance per fragment type, so layoutHeight and
 * videoConWidth measured on early binds are reused by later ones, and the static isEnableVolume is
 * shared by every instance. onAttachedToRecyclerView returns a scroll listener, also registered on
 * EventBus, that autoplays the first fully visible video item once the list settles and pauses or
 * resumes it on tab, page and lifecycle messages.
 */
package com.prinebex.xpro.ui.playv3;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gloomyer.threadppl.ThreadPool;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.GlideRoundCornersTransformation;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.dialog.PlayV3TipsType2Dialog;
import com.prinebex.xpro.eventbusmsg.ChangeFlowTypeMsg;
import com.prinebex.xpro.eventbusmsg.FlowVideoSoundMsg;
import com.prinebex.xpro.eventbusmsg.MainChangedPageMsg;
import com.prinebex.xpro.eventbusmsg.MainPauseResumeMsg;
import com.prinebex.xpro.eventbusmsg.ReleaseMainPlayPlayerMsg;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.manager.TipsManager;
import com.prinebex.xpro.manager.UserSettingManager;
import com.prinebex.xpro.ui.images.BrowseImageActivity;
import com.prinebex.xpro.ui.playv3.dialog.PlayV3ShareDialog;
import com.prinebex.xpro.ui.v3main.V3MainActivity;
import com.prinebex.xpro.ui.videoshow.NiceVideoPlayer;
import com.prinebex.xpro.ui.videoshow.TxVideoPlayerController;
import com.prinebex.xpro.ui.web.WebActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.QiniuImageHandlerModeUtls;
import com.prinebex.xpro.utils.SPUtils;
import com.prinebex.xpro.view.TipsDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Built only through get, so every card of one fragment type is bound by the same instance and
 * shares its cached measurements.
 */
public class HandlerType1 {
    /**
     * Shared by all instances and players; false at start, so videos begin muted. The sound button
     * flips it, entering full screen sets it to true, and both post FlowVideoSoundMsg with the new
     * value.
     */
    private static boolean isEnableVolume;
    /**
     * Width in pixels of the v_total progress track, read on the first progress update and reused
     * for every later card of this instance; 0 means not measured yet.
     */
    private int videoConWidth = 0;

    private HandlerType1() {
    }

    /**
     * Height of ll_layout after its first layout pass. It stays 0 until then, and while it is 0
     * handlerVideo and handlerImages post their work instead of running it. handlerItemHeight
     * measures free space against it.
     */
    private int layoutHeight;

    /**
     * Sets the type name and the spanned title, fills the media area by branch, and wires the
     * emoji reactions, contacts and share button. It then shows the title capped at 10 lines, or,
     * for article cards, cut to the lines that fit and ending in the full-text marker. size is
     * only forwarded to handlerImages.
     */
    @SuppressLint("SetTextI18n")
    void handler(final PlayV3DataFragment mFragment, PlayV3DataAdapter mAdapter, FlowInfo mFlowInfo, ComRvHolder holder, int position, int size) {
        holder.setTvContent(R.id.tv_type_name, mFlowInfo.getName());
        TextView tvTitle = holder.getTv(R.id.tv_title);
        // 18sp for video and image cards, 16sp for article cards; the same thumbnail test picks
        // the inline image size and the StaticLayout spacing below.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextUtils.isEmpty(mFlowInfo.getThumbnail()) ? 18 : 16);
        // The image getter returns an empty LevelListDrawable at once, so the first layout has no
        // picture. Glide fills the drawable later and the title text is set again so the image
        // appears.
        Spanned spanned = Html.fromHtml(mFlowInfo.getContent(), source -> {
            LevelListDrawable levelListDrawable = new LevelListDrawable();
            Glide.with(mFragment).load(source).into(new SimpleTarget<Drawable>() {
                // Each inline image is scaled to a square of this many pixels, derived from the
                // same 18 or 16 chosen for the text size.
                int size = DPManager.get().getPx(TextUtils.isEmpty(mFlowInfo.getThumbnail()) ? 18 : 16);

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    //获取图片的宽
                    int picWidth = resource.getIntrinsicWidth();
                    //获取图片的高
                    int picHeight = resource.getIntrinsicHeight();

                    // Only a BitmapDrawable can be scaled through its Bitmap; any other drawable
                    // type leaves the placeholder empty, with level 0 and no bounds.
                    if (!(resource instanceof BitmapDrawable)) {
                        return;
                    }
                    BitmapDrawable bmpDrawable = (BitmapDrawable) resource;
                    Bitmap bmp = bmpDrawable.getBitmap();
                    Matrix matrix = new Matrix();
                    // Separate factors force a square result: a 64x32 picture with size 48 gets
                    // 0.75 and 1.5, giving 48x48, stretched when not square.
                    float scaleWidth = ((float) size * 1) / picWidth;
                    float scaleHeight = ((float) size * 1) / picHeight;
                    matrix.postScale(scaleWidth, scaleHeight);
                    Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, picWidth,
                            picHeight, matrix, true);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(mFragment.getResources(), bitmap);

                    levelListDrawable.addLevel(1, 1, bitmapDrawable);
                    // 调整垂直方向的位置
                    levelListDrawable.setBounds((int) -tvTitle.getLineSpacingExtra(), (int) -tvTitle.getLineSpacingExtra(), size, size);
                    // The drawable was added for levels 1 to 1, so nothing is drawn until the
                    // level is set to 1.
                    levelListDrawable.setLevel(1);
                    // Setting the same text again makes the TextView lay out and draw once more,
                    // now with the filled drawable and its new bounds.
                    CharSequence text = tvTitle.getText();
                    tvTitle.setText(text);
                    tvTitle.refreshDrawableState();
                }
            });
            return levelListDrawable;
        }, null);
        FrameLayout flContent = (FrameLayout) holder.getV(R.id.fl_content);

        // The StaticLayout below measures the title at this width, and contentLineCount comes from
        // that measurement.
        int width = DensityUtil.getScreenWidth() - DPManager.get().getPx(DPManager.get().getPx(1) + 40);

        StaticLayout staticLayout;
        // Used only for measuring, never drawn. Its line count feeds the video and grid height
        // math, and its line ends drive the truncation for article cards.
        staticLayout = new StaticLayout(spanned,
                tvTitle.getPaint(),
                width,
                Layout.Alignment.ALIGN_NORMAL,
                TextUtils.isEmpty(mFlowInfo.getThumbnail())?0.2777778f:0.3125f, 0, false);
        int contentLineCount = staticLayout.getLineCount();
        // Side of the square media area: screen width minus a margin. It is the minimum video
        // height and the base size of the image grid.
        int itemSize = DensityUtil.getScreenWidth() - DPManager.get().getPx(27);
        // Video takes priority over thumbnail, and thumbnail over images, so an item with both a
        // video and a thumbnail is shown as a video.
        if (!TextUtils.isEmpty(mFlowInfo.getVideo())) {
            //图文视频
            handlerVideo(tvTitle, contentLineCount, holder, mFragment, mFlowInfo, flContent, itemSize);
        } else if (!TextUtils.isEmpty(mFlowInfo.getThumbnail())) {
            handlerArticeInfo(holder, flContent, mFlowInfo, mFragment);
        } else {
            //图文
            handlerImages(tvTitle, contentLineCount, holder, flContent, mFlowInfo, mFragment, itemSize, mAdapter, size);
        }
        holder.setOnClick(R.id.ll_bottom, view -> {
        });

        RecyclerView drvEmoji = (RecyclerView) holder.getV(R.id.drv_emoji);
        Playv3EmojiAdapter playv3EmojiAdapter;
        // A view with no layout manager is bound for the first time and gets a new adapter and a
        // reversed horizontal layout. A recycled view keeps its adapter, which then only receives
        // new data.
        if (drvEmoji.getLayoutManager() == null) {
            playv3EmojiAdapter = new Playv3EmojiAdapter();
            drvEmoji.setAdapter(playv3EmojiAdapter);
            drvEmoji.setLayoutManager(new LinearLayoutManager(mFragment.getContext(), LinearLayoutManager.HORIZONTAL, true));
        } else {
            playv3EmojiAdapter = (Playv3EmojiAdapter) drvEmoji.getAdapter();
        }
        // The callback re-runs setResultInfo when the emoji adapter reports a change, so the
        // contact row updates. The direct call after it sets the initial state.
        playv3EmojiAdapter.setData(mFlowInfo, () -> setResultInfo(mFragment, holder, mFlowInfo));
        setResultInfo(mFragment, holder, mFlowInfo);
        holder.setOnClick(R.id.iv_share_contact, view -> PlayV3ShareDialog.create(mFlowInfo, mFragment.getActivity())
                .show());

        // Video and image cards show the full spanned text capped at 10 lines. Article cards get a
        // truncated text built after layout.
        if (TextUtils.isEmpty(mFlowInfo.getThumbnail())) {
            //重新设置文本信息,包括表情信息
            tvTitle.setText(spanned);
            tvTitle.setMaxLines(10);
        } else {
            // Empty text has nothing to truncate, and nothing follows this branch, so returning
            // ends the bind.
            if (spanned.length() <= 0) {
                return;
            }

            StaticLayout finalStaticLayout = staticLayout;
            Spanned finalSpanned = spanned;
            // Posted so tvTitle has its measured height before the number of lines that fit is
            // computed.
            tvTitle.post(() -> {
                // The ternary always picks 23 here because this branch requires a thumbnail. If
                // getPx(23) is 46 and the view is 140 px tall, floor(3.04) gives 3 lines.
                double ceil = Math.floor(tvTitle.getHeight() * 1.0 / DPManager.get().getPx(TextUtils.isEmpty(mFlowInfo.getThumbnail()) ? 26 : 23));
                tvTitle.setMaxLines((int) ceil);
                SpannableStringBuilder sb = new SpannableStringBuilder();
                int preLineEnd = 0;
                boolean isshowAll = false;
                // Copies the text line by line using the StaticLayout's line ends. getLineEnd
                // throws past the last line; the catch leaves end at 0, which marks the text as
                // fitting completely.
                for (int k = 0; k < ceil; k++) {
                    int end = 0;
                    try {
                        end = finalStaticLayout.getLineEnd(k);
                    } catch (Exception e) {
                    }
                    // If the layout runs out of lines before ceil is reached, the whole text fits
                    // and is shown untouched.
                    if (end > finalSpanned.length() || end == 0 || k >= finalStaticLayout.getLineCount()) {
                        isshowAll = true;
                        break;
                    } else {
                        sb.append(finalSpanned.subSequence(preLineEnd, end));
                    }

                    preLineEnd = end;
                }
                String string = String.valueOf("... [全文]");
                // The marker is 8 characters long. When the text is cut, the last 8 copied
                // characters are overwritten, so 120 copied characters keep 112 and end in the
                // marker. Copies shorter than the marker show the full text instead.
                if (isshowAll || sb.length() < string.length()) {
                    tvTitle.setText(finalSpanned);
                } else {
                    // 加"全文"
                    sb.replace(sb.length() - (string.length()), sb.length(), string);
                    tvTitle.setText(sb);
                }
            });
        }
    }

    /**
     * Hides flContent's first child (the image grid) and second child (the video frame) and shows
     * the article block. The thumbnail height is (screen width minus 40 units) divided by 2.5, so
     * 960 px of width gives 384 px.
     */
    private void handlerArticeInfo(ComRvHolder holder, FrameLayout flContent, FlowInfo mFlowInfo, PlayV3DataFragment mFragment) {
        flContent.getChildAt(0).setVisibility(View.GONE);
        flContent.getChildAt(1).setVisibility(View.GONE);
        holder.getV(R.id.ll_artice).setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = holder.getV(R.id.iv_artice_thumbnail).getLayoutParams();
        layoutParams.height = (int) ((DensityUtil.getScreenWidth() - DPManager.get().getPx(40)) * 1.0f / 2.5);
        holder.getV(R.id.iv_artice_thumbnail).setLayoutParams(layoutParams);


        // GLIDE设置图片为圆角
        GlideRoundCornersTransformation transformation = new GlideRoundCornersTransformation(mFragment.getContext(), DPManager.get().getPx(5), GlideRoundCornersTransformation.CornerType.BOTTOM);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transforms(new CenterCrop(), transformation);
        Glide.with(mFragment).load(mFlowInfo.getThumbnail())
                .apply(options)
                .into(holder.getIv(R.id.iv_artice_thumbnail));

        String source;
        // Source types 2, 4 and 5 map to a fixed site label; any other value shows the
        // unknown-source text.
        switch (mFlowInfo.getSourceType()) {
            case 4: {
                source = "toutiao.com";
                break;
            }
            case 2: {
                source = "weixin.com";
                break;
            }
            case 5: {
                source = "zhihu.com";
                break;
            }
            default: {
                source = "未知来源";
                break;
            }
        }

        holder.setTvContent(R.id.tv_artice_title, mFlowInfo.getTitle())
                .setTvContent(R.id.tv_artice_source, source);
        // Tapping the card content opens WebActivity with the article URL and card id.
        holder.setContentClick(view -> WebActivity.start(mFragment.getActivity(), mFlowInfo.getUrl(), mFlowInfo.getCardId()));
    }

    /**
     * Shows only the video frame and gives it the room left under the title, never less than
     * itemSize. It then binds a fresh player controller, deferring until layoutHeight is known.
     */
    private void handlerVideo(TextView tvTitle, int contentLineCount, ComRvHolder holder, PlayV3DataFragment mFragment, FlowInfo mFlowInfo, FrameLayout flContent, int itemSize) {
        flContent.getChildAt(0).setVisibility(View.GONE);
        FrameLayout childAt = (FrameLayout) flContent.getChildAt(1);
        holder.getV(R.id.ll_artice).setVisibility(View.GONE);
        childAt.setVisibility(View.VISIBLE);
        childAt.getLayoutParams().height = itemSize;

        childAt.setLayoutParams(childAt.getLayoutParams());
        // The icon follows the shared static flag, so every card shows the same sound state.
        holder.getIv(R.id.iv_video_sound).setImageResource(isEnableVolume ? R.mipmap.xpro_ic_play_sound_open : R.mipmap.xpro_ic_play_sound_close);
        // Example: layoutHeight 1500, getPx(30) of 90 with 3 lines makes 270, and getPx(5) of 15
        // makes 285, leaving 1215. If itemSize is 1000, 1215 is kept. On the first bind
        // layoutHeight is 0, the result is negative, and itemSize is used.
        childAt.getLayoutParams().height = layoutHeight - (DPManager.get().getPx(30) * contentLineCount + DPManager.get().getPx(5));
        if (childAt.getLayoutParams().height < itemSize) {
            childAt.getLayoutParams().height = itemSize;
        }
        childAt.setLayoutParams(childAt.getLayoutParams());
        childAt.invalidate();


        NiceVideoPlayer niceVideoPlayer = (NiceVideoPlayer) holder.getV(R.id.nvp_video);
        // Flips the shared flag, broadcasts it so other cards and listeners can follow, and mutes
        // or unmutes this player to match.
        holder.setOnClick(R.id.iv_video_sound, view -> {
            isEnableVolume = !isEnableVolume;
            EventBus.getDefault().post(new FlowVideoSoundMsg(isEnableVolume));
            niceVideoPlayer.setVolumeMute(!isEnableVolume);
        });
        // Releases whatever the recycled player held, installs a new TxVideoPlayerController and
        // binds this item. holder must be a VideoViewHolder here, because both calls cast it.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                View view = holder.getV(R.id.v_progress);
                niceVideoPlayer.release();
                ((VideoViewHolder) holder).setController(new TxVideoPlayerController(mFragment.getContext()), niceVideoPlayer);
                ((VideoViewHolder) holder).bindData(itemSize, mFragment, mFlowInfo);
                // Entering full screen starts the player if it is idle and turns sound on for this
                // player and, through the shared flag and message, for the list.
                niceVideoPlayer.setEnterFullScreenListener(() -> {
                    childAt.invalidate();
                    if (!niceVideoPlayer.isPlaying()) {
                        niceVideoPlayer.start();
                    }
                    isEnableVolume = true;
                    niceVideoPlayer.setVolumeMute(false);
                    EventBus.getDefault().post(new FlowVideoSoundMsg(isEnableVolume));
                });
                // The player is made visible only once it reports it is prepared.
                niceVideoPlayer.setPreparedListener(() -> niceVideoPlayer.setVisibility(View.VISIBLE));

                holder.setTvContent(R.id.tv_video_time, "");
                // Shows the remaining time, not the elapsed time: with duration 95000 ms and
                // position 20000 ms, 75000 ms is formatted as 01:15.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
                // 监听
                niceVideoPlayer.setOnUpdateProgressListener((currentPosition, duration) -> {
                    String videoTime = simpleDateFormat.format(new Date(duration - currentPosition));
                    holder.setTvContent(R.id.tv_video_time, videoTime);
                    // Remaining time under one second formats as 00:00, and that marks the item's
                    // video as ended on the FlowInfo.
                    if (videoTime.equals("00:00")) {
                        mFlowInfo.setVideoEnd(true);
                    }

                    // Example: a 600 px track at 30 s of 120 s gives a proportion of 0.25 and a
                    // bar 150 px wide.
                    float proportion = currentPosition * 1.0f / duration * 1.0f;
                    if (videoConWidth == 0) {
                        videoConWidth = holder.getV(R.id.v_total).getWidth();
                    }
                    int progressX = (int) (videoConWidth * proportion);
                    view.getLayoutParams().width = progressX;
                    view.setLayoutParams(view.getLayoutParams());
                });
                // Starts the bar at zero width so a recycled view does not keep the previous
                // item's progress.
                view.getLayoutParams().width = 0;
                view.setLayoutParams(view.getLayoutParams());
            }
        };

        // On the first bind, this waits for ll_layout to be laid out, stores its height, and then
        // runs the binding. Later binds run at once with the stored height.
        if (layoutHeight == 0) {
            holder.getV(R.id.ll_layout).post(() -> {
                layoutHeight = holder.getV(R.id.ll_layout).getHeight();
                runnable.run();
            });
        } else {
            runnable.run();
        }


        // Tapping the card content moves the player into its tiny-window mode.
        holder.setContentClick(view -> niceVideoPlayer.enterTinyWindow());

    }

    /**
     * Shows the grid, hides video and article, and resets all nine cells to hidden with weight 1
     * and width 0. The reset undoes the fixed square widths that the one- and two-image layouts
     * set on a recycled view.
     */
    @SuppressLint("SetTextI18n")
    private void handlerImages(TextView tvTitle, int contentLineCount, ComRvHolder holder, FrameLayout flContent, FlowInfo mFlowInfo, PlayV3DataFragment mFragment, int itemSize, PlayV3DataAdapter mAdapter, int size) {
        flContent.getChildAt(0).setVisibility(View.VISIBLE);
        flContent.getChildAt(1).setVisibility(View.GONE);
        holder.getV(R.id.ll_artice).setVisibility(View.GONE);

        LinearLayout linearLayout = (LinearLayout) flContent.getChildAt(0);
        for (int j = 0; j < 3; j++) {
            ViewGroup childAt2 = (ViewGroup) linearLayout.getChildAt(j);
            childAt2.setVisibility(View.GONE);
            for (int k = 0; k < 3; k++) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childAt2.getChildAt(k).getLayoutParams();
                layoutParams.weight = 1;
                layoutParams.width = 0;
                childAt2.getChildAt(k).setLayoutParams(layoutParams);
                childAt2.getChildAt(k).setVisibility(View.GONE);
            }
        }

        // Builds the image beans, lays out the grid, loads every visible cell, probes sizes for
        // the long-image tag and sets click handlers. It is posted again after returning from the
        // image browser when any image is a GIF, so cells reload with updated play flags.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Without an image list the bind stops here, and every grid row stays hidden from
                // the reset.
                if (mFlowInfo.getImageList() == null) {
                    return;
                }
                // Built once from the plain URL list and stored on the FlowInfo, so reruns and
                // later binds reuse the same beans and the play flags set on them.
                if (mFlowInfo.getContentImageList() == null) {
                    List<FlowInfo.ContentImageListBean> contentImageListBeans = new ArrayList<>();
                    for (String url : mFlowInfo.getImageList()) {
                        FlowInfo.ContentImageListBean imageListBean = new FlowInfo.ContentImageListBean();
                        imageListBean.setUrl(url);
                        contentImageListBeans.add(imageListBean);
                    }
                    mFlowInfo.setContentImageList(contentImageListBeans);
                }

                List<FlowInfo.ContentImageListBean> imageList = mFlowInfo.getContentImageList();

                List<ImageView> mImageViews = new ArrayList<>();
                // Estimated title height: 30 units per measured line. Only the one-, two- and
                // three-image layouts use it.
                int linesHeight = DPManager.get().getPx(30) * contentLineCount;
                // Fills mImageViews with the visible cells in row order. Six to eight images fill
                // only 6 cells and four or five fill 4, two may drop to one cell, and 0 or more
                // than 9 fill none. The list passed to the browser still holds every URL.
                handlerItemHeight(linesHeight, linearLayout, imageList.size(), itemSize, mImageViews, tvTitle, true);

                List<String> list = new ArrayList<>();
                for (FlowInfo.ContentImageListBean bean : imageList) {
                    list.add(bean.getUrl());
                }

                for (int i = 0; i < mImageViews.size(); i++) {
                    int finalI = i;
                    ImageView imageView = mImageViews.get(i);
                    // Each cell's second child is the tag label for GIF or long images; it is
                    // hidden until one of them applies.
                    TextView tipsTextView = (TextView) ((ViewGroup) imageView.getParent()).getChildAt(1);
                    tipsTextView.setVisibility(View.GONE);

                    // Posted so the ImageView has its measured size, which centCrop appends to the
                    // URL to request a picture cropped to that size.
                    imageView.post(() -> {

                        RequestOptions options = new RequestOptions()
                                .centerCrop()
                                .placeholder(R.mipmap.ic_bitmap2)
                                .error(R.mipmap.ic_bitmap2)
                                .transforms(new CenterCrop(), new RoundedCorners(DPManager.get().getPx(5)));

                        // A GIF animates only when it is the only image or after the user opened
                        // it, which sets playGif. Otherwise only a still bitmap is loaded and the
                        // GIF label is shown.
                        if (imageList.get(finalI).isGif()) {
                            if (imageList.size() == 1 || imageList.get(finalI).isPlayGif()) {
                                Glide.with(mFragment).load(list.get(finalI) + QiniuImageHandlerModeUtls.centCrop(imageView.getWidth(), imageView.getHeight()))
                                        .apply(options)
                                        .into(imageView);
                            } else {
                                tipsTextView.setText("GIF");
                                tipsTextView.setVisibility(View.VISIBLE);
                                imageView.setImageResource(R.mipmap.ic_bitmap2);

                                Glide.with(mFragment).asBitmap()
                                        .load(list.get(finalI) + QiniuImageHandlerModeUtls.centCrop(imageView.getWidth(), imageView.getHeight()))
                                        .apply(options)
                                        .into(imageView);
                            }
                        } else {
                            Glide.with(mFragment).load(list.get(finalI) + QiniuImageHandlerModeUtls.centCrop(imageView.getWidth(), imageView.getHeight()))
                                    .apply(options)
                                    .into(imageView);
                        }


                        // Marks this image as played and opens the browser at its index. If any
                        // image in the card is a GIF, the whole binding runs again on return, so a
                        // GIF just opened starts animating.
                        imageView.setOnClickListener(new DontDoubleClickListener(view -> {
                            imageList.get(finalI).setPlayGif(true);
                            boolean isNeedRestart = false;
                            for (FlowInfo.ContentImageListBean bean : imageList) {
                                if (bean.isGif()) {
                                    isNeedRestart = true;
                                    break;
                                }
                            }
                            boolean finalIsNeedRestart = isNeedRestart;
                            BrowseImageActivity.start(mFragment.getActivity(), list, finalI, imageView, mFlowInfo, () -> {
                                if (finalIsNeedRestart) {
                                    imageView.post(this);
                                }
                            });
                        }));
                    });

                    // Non-GIF images are probed off the main thread: the URL plus the imageInfo
                    // query should return JSON with width and height. Any failure, including
                    // timeout, missing fields or bad JSON, is ignored and leaves the label hidden.
                    if (!imageList.get(finalI).isGif()) {
                        ThreadPool.getInstance().execute(11, () -> {
                            Call call = new OkHttpClient.Builder()
                                    .readTimeout(5, TimeUnit.SECONDS)
                                    .build()
                                    .newCall(new Request.Builder().url(list.get(finalI) + "?imageInfo")
                                            .get()
                                            .build());
                            String result = "{}";
                            try {
                                result = call.execute().body().string();
                                JSONObject jsonObject = new JSONObject(result);
                                int width = jsonObject.getInt("width");
                                int height = jsonObject.getInt("height");
                                // Example: 800 wide and 2000 tall gives 2.5, above 1.95, so the
                                // long-image label is posted to the UI thread.
                                float proportion = 1.0f * height / width;
                                if (proportion > 1.95f) {
                                    tipsTextView.post(() -> {
                                        tipsTextView.setText("长图");
                                        tipsTextView.setVisibility(View.VISIBLE);
                                    });
                                }
                            } catch (Exception e) {
                                //解析出错
                            }
                        });
                    }
                }
                // Tapping the card body opens the browser at the first image, using the same GIF
                // rerun rule as a cell click; nothing happens when no cell was shown.
                holder.setContentClick(view -> {
                    if (mImageViews.isEmpty()) {
                        return;
                    }
                    imageList.get(0).setPlayGif(true);
                    boolean isNeedRestart = false;
                    for (FlowInfo.ContentImageListBean bean : imageList) {
                        if (bean.isGif()) {
                            isNeedRestart = true;
                            break;
                        }
                    }
                    boolean finalIsNeedRestart = isNeedRestart;
                    BrowseImageActivity.start(mFragment.getActivity(), list, 0, mImageViews.get(0), mFlowInfo, () -> {
                        if (finalIsNeedRestart) {
                            mImageViews.get(0).post(this);
                        }
                    });

                });
            }
        };

        // Same deferral as the video branch: the grid math needs layoutHeight, so the first bind
        // waits for ll_layout to be measured.
        if (layoutHeight == 0) {
            holder.getV(R.id.ll_layout).post(() -> {
                layoutHeight = holder.getV(R.id.ll_layout).getHeight();
                runnable.run();
            });
        } else {
            runnable.run();
        }
    }

    /**
     * @param isYuYu      是否预留下半部分才允许降级
     */
    private void handlerItemHeight(int linesHeight, LinearLayout linearLayout, int size, int itemSize, List<ImageView> mImageViews, TextView tvTitle, boolean isYuYu) {
        // The image count picks the grid shape. 9 gives three rows of 3 at itemSize/3, 6 to 8 give
        // two rows of 3, and 4 or 5 give two rows of 2 at itemSize/2. 3 gives one large top cell
        // over a row of 2, while 2 and 1 give a single row of fixed squares. Rows not used stay
        // hidden from the reset in handlerImages.
        if (size == 9) {
            for (int j = 0; j < 3; j++) {
                ViewGroup childAt2 = (ViewGroup) linearLayout.getChildAt(j);
                childAt2.setVisibility(View.VISIBLE);
                childAt2.getLayoutParams().height = (int) (itemSize * 1.0f / 3);
                childAt2.setLayoutParams(linearLayout.getChildAt(j).getLayoutParams());

                for (int k = 0; k < 3; k++) {
                    ViewGroup childAt3 = (ViewGroup) childAt2.getChildAt(k);
                    childAt3.setVisibility(View.VISIBLE);
                    mImageViews.add((ImageView) childAt3.getChildAt(0));
                }
            }
        } else if (size <= 8 && size >= 6) {
            for (int j = 0; j < 2; j++) {
                ViewGroup childAt2 = (ViewGroup) linearLayout.getChildAt(j);
                childAt2.setVisibility(View.VISIBLE);
                childAt2.getLayoutParams().height = (int) (itemSize * 1.0f / 3);

                childAt2.setLayoutParams(childAt2.getLayoutParams());
                for (int k = 0; k < 3; k++) {
                    ViewGroup childAt3 = (ViewGroup) childAt2.getChildAt(k);
                    childAt3.setVisibility(View.VISIBLE);
                    mImageViews.add((ImageView) childAt3.getChildAt(0));
                }
            }
        } else if (size >= 4 && size <= 5) {
            for (int j = 0; j < 2; j++) {
                ViewGroup childAt2 = (ViewGroup) linearLayout.getChildAt(j);
                childAt2.setVisibility(View.VISIBLE);
                childAt2.getLayoutParams().height = (int) (itemSize * 1.0f / 2);

                childAt2.setLayoutParams(childAt2.getLayoutParams());
                for (int k = 0; k < 2; k++) {
                    ViewGroup childAt3 = (ViewGroup) childAt2.getChildAt(k);
                    childAt3.setVisibility(View.VISIBLE);
                    mImageViews.add((ImageView) childAt3.getChildAt(0));
                }
            }
        } else if (size == 3) {
            // The local layoutHeight hides the field, so the field is read as this.layoutHeight.
            // Example: layoutHeight 1500, linesHeight 270, itemSize 1000, getPx(40) 120.
            // 270+1000-1500 = -230 is below 120, so the top row gets 1500-270-500 = 730, capped at
            // itemSize, over a 500 px lower row.
            int layoutHeight = (int) (itemSize * 1.0f / 2);
            if (linesHeight + itemSize - this.layoutHeight < DPManager.get().getPx(40)) {
                layoutHeight = this.layoutHeight - linesHeight - itemSize / 2;
                if (layoutHeight > itemSize) {
                    layoutHeight = itemSize;
                }

            }

            for (int j = 0; j < 2; j++) {
                ViewGroup childAt2 = (ViewGroup) linearLayout.getChildAt(j);
                childAt2.setVisibility(View.VISIBLE);
                childAt2.getLayoutParams().height = j == 0 ? layoutHeight : (int) (itemSize * 1.0f / 2);
                childAt2.setLayoutParams(childAt2.getLayoutParams());

                for (int k = 0; k < (j == 0 ? 1 : 2); k++) {
                    ViewGroup childAt3 = (ViewGroup) childAt2.getChildAt(k);
                    childAt3.setVisibility(View.VISIBLE);
                    mImageViews.add((ImageView) childAt3.getChildAt(0));
                }
            }
        } else if (size == 2) {
            // Starts at itemSize/3 and, when more than 40 units remain below, grows to all the
            // remaining height, capped at itemSize/2. Example with 1500, 270 and 1000:
            // 1500-(270+333) = 897 > 120 gives 1230, capped to 500.
            int layoutHeight = (int) (itemSize * 1.0f / 3);
            if (this.layoutHeight - (linesHeight + layoutHeight) > DPManager.get().getPx(40)) {
                layoutHeight = this.layoutHeight - linesHeight;
                if (layoutHeight > itemSize / 2) {
                    layoutHeight = itemSize / 2;
                }
            }

            //如果降级后还有很多空间则在降一级
            if (this.layoutHeight - (linesHeight + layoutHeight) > DPManager.get().getPx(40) && isYuYu) {
                handlerItemHeight(linesHeight, linearLayout, size - 1, itemSize, mImageViews, tvTitle, !isYuYu);
                return;
            }
            for (int j = 0; j < 1; j++) {
                ViewGroup childAt2 = (ViewGroup) linearLayout.getChildAt(j);
                childAt2.setVisibility(View.VISIBLE);
                childAt2.getLayoutParams().height = layoutHeight;
                childAt2.setLayoutParams(childAt2.getLayoutParams());

                for (int k = 0; k < 2; k++) {
                    ViewGroup childAt3 = (ViewGroup) childAt2.getChildAt(k);
                    childAt3.setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) childAt3.getLayoutParams();
                    layoutParams1.weight = 0;
                    // Weight 0 with a width equal to the row height makes each cell a square of
                    // that size instead of sharing the row's width.
                    layoutParams1.width = layoutHeight;
                    childAt3.setLayoutParams(layoutParams1);

                    mImageViews.add((ImageView) childAt3.getChildAt(0));
                }
            }
        } else if (size == 1) {
            // Starts at itemSize/3 and, with more than 40 units free, grows to the remaining
            // height capped at itemSize. In the running example, 1230 is capped to 1000, giving
            // one 1000x1000 cell.
            int layoutHeight = (int) (itemSize * 1.0f / 3);
            if (this.layoutHeight - (linesHeight + layoutHeight) > DPManager.get().getPx(40)) {
                layoutHeight = this.layoutHeight - linesHeight;
                if (layoutHeight > itemSize) {
                    layoutHeight = itemSize;
                }
            }

            for (int j = 0; j < 1; j++) {
                ViewGroup childAt2 = (ViewGroup) linearLayout.getChildAt(j);
                childAt2.setVisibility(View.VISIBLE);
                childAt2.getLayoutParams().height = layoutHeight;
                childAt2.setLayoutParams(childAt2.getLayoutParams());

                for (int k = 0; k < 1; k++) {
                    ViewGroup childAt3 = (ViewGroup) childAt2.getChildAt(k);
                    childAt3.setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) childAt3.getLayoutParams();
                    layoutParams1.weight = 0;
                    layoutParams1.width = layoutHeight;
                    childAt3.setLayoutParams(layoutParams1);

                    mImageViews.add((ImageView) childAt3.getChildAt(0));
                }
            }
        }
    }

    /**
     * 设置底部联系人头像列表
     */
    private void setResultInfo(PlayV3DataFragment mFragment, ComRvHolder holder, FlowInfo mFlowInfo) {
        // The contact row and divider are hidden unless the result has a non-empty contact list.
        holder.getV(R.id.drv_headers).setVisibility(View.GONE);
        holder.getV(R.id.v_line).setVisibility(View.GONE);
        if (mFlowInfo.getResult() == null || mFlowInfo.getResult().getContactUserList() == null ||
                mFlowInfo.getResult().getContactUserList().isEmpty()) {
            return;
        }
        holder.getV(R.id.drv_headers).setVisibility(View.VISIBLE);
        // Every bind that shows contacts creates a TipsDialog and calls showPlayEmojiTip with the
        // bottom bar's top position on screen.
        new TipsDialog(mFragment.getActivity(),
                R.style.FullScreenDialogStyle3).showPlayEmojiTip(DensityUtil.getViewAlignScreentTop(holder.getV(R.id.ll_bottom)));
        holder.getV(R.id.v_line).setVisibility(View.VISIBLE);
        RecyclerView drvHeaders = (RecyclerView) holder.getV(R.id.drv_headers);
        PlayV3ContentCardContactsAdapter adapter;
        // Same create-once pattern as the emoji list: a recycled view reuses its adapter and only
        // gets new data.
        if (drvHeaders.getLayoutManager() == null) {
            adapter = new PlayV3ContentCardContactsAdapter(mFragment);
            drvHeaders.setAdapter(adapter);
            drvHeaders.setLayoutManager(new LinearLayoutManager(mFragment.getContext(), LinearLayoutManager.HORIZONTAL, true));
        } else {
            adapter = (PlayV3ContentCardContactsAdapter) drvHeaders.getAdapter();
        }
        adapter.setData(mFlowInfo, mFlowInfo.getResult().getContactUserList());
    }


    /**
     * One instance per fragment type, filled lazily by get.
     */
    static HashMap<PlayV3DataFragment.Type, HandlerType1> map;

    public static HandlerType1 get(PlayV3DataFragment.Type type) {
        // Creation of the map and of a missing entry happens under the class lock, so one type
        // does not get two instances from that block.
        synchronized (HandlerType1.class) {
            if (map == null) {
                map = new HashMap<>();
            }
            if (map.get(type) == null) {
                map.put(type, new HandlerType1());
            }
        }
        return map.get(type);
    }

    /**
     * The returned listener is also an EventBus subscriber; it is registered with EventBus and the
     * RecyclerView before it is returned. It tracks at most one current player, niceVideoPlayer,
     * together with that player's FlowInfo.
     */
    RecyclerView.OnScrollListener onAttachedToRecyclerView(PlayV3DataFragment mFragment, RecyclerView recyclerView) {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        PlayV3DataAdapter mAdapter = (PlayV3DataAdapter) recyclerView.getAdapter();

        RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

            private String TAG = "RecyclerView.OnScrollListener";

            // Position handled on the last idle scroll state; -1 before the first.
            private int lastVisiablePosition = -1;
            private NiceVideoPlayer niceVideoPlayer;
            private FlowInfo mFlowInfo;

            // Releases and detaches the current player, then unregisters from EventBus. The
            // RecyclerView registration is untouched, so scroll handling goes on.
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void release(ReleaseMainPlayPlayerMsg releaseMainPlayPlayerMsg) {
                release();
                EventBus.getDefault().unregister(this);

            }

            // Each pause source has its own flag, so a resume restarts only a player that the same
            // kind of message paused. A pause on a flow-type change is not undone by a page-change
            // resume.
            private boolean isChangeFlowTypeMsg;

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void pauseRestartListener(ChangeFlowTypeMsg changeFlowTypeMsg) {
                // Another flow type being selected pauses the player. Returning to this fragment's
                // type starts it again on the next frame, but only if this path paused it.
                if (changeFlowTypeMsg.type != mFragment.type && niceVideoPlayer != null) {
                    isChangeFlowTypeMsg = true;
                    niceVideoPlayer.pause();
                    Loger.E(TAG, "ChangeFlowTypeMsg Pause:" + mFlowInfo.getUrl());
                }
                if (changeFlowTypeMsg.type == mFragment.type && niceVideoPlayer != null && isChangeFlowTypeMsg) {
                    isChangeFlowTypeMsg = false;
                    niceVideoPlayer.post(() -> {
                        niceVideoPlayer.start();
                    });
                    Loger.E(TAG, "ChangeFlowTypeMsg Restart:" + mFlowInfo.getUrl());
                }
            }

            private boolean isMainChangedPageMsg;

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void pauseRestartListener(MainChangedPageMsg playStopRestartMsg) {
                // Any main page other than 1 pauses the player, and coming back to page 1 restarts
                // it if this path paused it.
                if (playStopRestartMsg.position != 1 && niceVideoPlayer != null) {
                    isMainChangedPageMsg = true;
                    niceVideoPlayer.pause();
                    Loger.E(TAG, "MainChangedPageMsg Pause:" + mFlowInfo.getUrl());
                }
                if (playStopRestartMsg.position == 1 && niceVideoPlayer != null && isMainChangedPageMsg) {
                    isMainChangedPageMsg = false;
                    niceVideoPlayer.restart();
                    Loger.E(TAG, "MainChangedPageMsg Restart:" + mFlowInfo.getUrl());
                }
            }

            private boolean isMainPauseResumeMsgPause;

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void pauseRestartListener(MainPauseResumeMsg playStopRestartMsg) {
                // Activity pause and resume act only while the main activity shows page 1. The
                // activity must be a V3MainActivity for the cast to work.
                if (!playStopRestartMsg.isResume && niceVideoPlayer != null) {
                    if (((V3MainActivity) mFragment.getActivity()).getCurrentFragment() == 1) {
                        isMainPauseResumeMsgPause = true;
                        niceVideoPlayer.pause();
                        Loger.E(TAG, "MainPauseResumeMsg Pause:" + mFlowInfo.getUrl());
                    }
                }
                if (playStopRestartMsg.isResume && niceVideoPlayer != null && isMainPauseResumeMsgPause) {
                    if (((V3MainActivity) mFragment.getActivity()).getCurrentFragment() == 1) {
                        isMainPauseResumeMsgPause = false;
                        niceVideoPlayer.restart();
                        Loger.E(TAG, "MainChangedPageMsg Restart:" + mFlowInfo.getUrl());
                    }
                }
            }

            // Releases only a player still attached to a parent. It is then removed from that
            // parent and the reference is cleared; a detached player is left as is.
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
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On idle, the item to handle is the first completely visible one. The last
                // adapter position and -1, where no item is fully visible, are skipped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int visiablePosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (visiablePosition == mAdapter.getItemCount() - 1) {
                        return;
                    }
                    //没有完全可见的item
                    if (visiablePosition == -1) {
                        return;
                    }

                    // Settling again on the same item while its player is still tracked changes
                    // nothing.
                    if (visiablePosition == lastVisiablePosition && niceVideoPlayer != null) {
                        return;
                    }
                    FlowInfo flowInfo = mAdapter.data.get(visiablePosition);
                    // Stores the card id of the item now in view under the adapter's browse key.
                    SPUtils.put(mAdapter.KEY_BROWSE_CARD_ID, flowInfo.getCardId());

                    // Type 2 items show a tips dialog pointing at their two select images when
                    // TipsManager allows that key. It is posted so the item's views are laid out
                    // first.
                    if (flowInfo.getType() == 2 && TipsManager.get().isShow(HandlerType2_5.class.getSimpleName() + "_type2")) {
                        mLayoutManager.findViewByPosition(visiablePosition).post(() -> {
                            PlayV3TipsType2Dialog playV3TipsType2Dialog =
                                    new PlayV3TipsType2Dialog(mFragment.getActivity(), (ImageView) mLayoutManager.findViewByPosition(visiablePosition).findViewById(R.id.csiv_select1),
                                            (ImageView) mLayoutManager.findViewByPosition(visiablePosition).findViewById(R.id.csiv_select2));
                            playV3TipsType2Dialog.show();
                        });
                    }

                    // Moving to another item pauses the previous player and drops the reference
                    // without releasing it.
                    if (visiablePosition != lastVisiablePosition && niceVideoPlayer != null) {
                        niceVideoPlayer.pause();
                        niceVideoPlayer = null;
                        Loger.E("onScrollStateChanged Pause:", mFlowInfo.toString());
                    }

                    // Type 1 items schedule showPlayer 300 ms later. It checks again that the list
                    // is still idle on the same position, so a quick fling past a video does not
                    // start it.
                    if (flowInfo.getType() == 1) {
                        recyclerView.postDelayed(this::showPlayer, 300);
                    }
                    lastVisiablePosition = visiablePosition;
                }
            }

            private void showPlayer() {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                //没有滑动
                int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();

                if (position != lastVisiablePosition) {
                    return;
                }
                // The holder comes from the item view's tag. mFlowInfo and niceVideoPlayer are set
                // before the autoplay check, so the message handlers can pause and resume this
                // item even when autoplay is skipped.
                ComRvHolder holder = (ComRvHolder) mLayoutManager.findViewByPosition(position).getTag();
                mFlowInfo = mAdapter.data.get(position);

                niceVideoPlayer = (NiceVideoPlayer) holder.getV(R.id.nvp_video);
                // Autoplay needs Wi-Fi or the user's auto-play setting; otherwise the player is
                // tracked but not started.
                if (!AppUtils.isWifi() && !UserSettingManager.get().isAutoPlay()) {
                    return;
                }

                if (holder instanceof VideoViewHolder && !TextUtils.isEmpty(mAdapter.data.get(position).getVideo())) {
                    final NiceVideoPlayer player = niceVideoPlayer;
                    // Polls every 10 ms until the player has a URL, and stops as soon as another
                    // player is tracked or the reference was cleared by a scroll. It then restarts
                    // a paused player or starts a new one, and applies the shared mute state on
                    // the next frame.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (niceVideoPlayer != player) {
                                return;
                            }
                            if (player.isEmptryUrl()) {
                                player.postDelayed(this, 10);
                            } else {

                                if (player.isPaused()) {
                                    player.restart();
                                } else {
                                    player.start();
                                }
                                player.post(() -> {
                                    player.setVolumeMute(!isEnableVolume);
                                });
                            }
                        }
                    };
                    runnable.run();
                }
            }
        };
        // Registered with EventBus first, so the pause and resume handlers are active before any
        // scroll event reaches the listener.
        EventBus.getDefault().register(mOnScrollListener);
        recyclerView.addOnScrollListener(mOnScrollListener);
        return mOnScrollListener;
    }
}
