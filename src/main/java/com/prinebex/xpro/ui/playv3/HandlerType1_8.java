/*
 * Binds one feed card into a recycled holder: it sets the card name and an HTML title, then fills
 * the content area with a video player, an article preview or an image grid, chosen by whether the
 * item has a video or a thumbnail. It also fills the bottom bar with emoji reactions, a contacts
 * row or a group-chat entry. Instances are cached one per fragment Type and keep measured sizes
 * (layoutHeight, videoConWidth) from the first card for later cards, so the first bind waits with
 * post until the layout has a height. The mute flag isEnableVolume is static, shared by all
 * instances, and changes to it are broadcast over EventBus.
 */
package com.prinebex.xpro.ui.playv3;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.GlideRoundCornersTransformation;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.eventbusmsg.FlowVideoSoundMsg;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.groupchat.GroupChatActivity;
import com.prinebex.xpro.ui.playv3.dialog.PlayV3ShareDialog;
import com.prinebex.xpro.ui.videoshow.NiceVideoPlayer;
import com.prinebex.xpro.ui.videoshow.TxVideoPlayerController;
import com.prinebex.xpro.ui.web.WebActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.HeartToast;
import com.prinebex.xpro.view.TipsDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HandlerType1_8 {

    /**
     * Width of the v_total view, read on the first progress update and reused for every later
     * progress bar of this instance; 0 means not yet measured.
     */
    private int videoConWidth = 0;

    /**
     * Creates the map and the instance for this type lazily under a class lock, so repeated calls
     * with the same Type return the same object and share its cached sizes.
     */
    public static HandlerType1_8 get(PlayV3DataFragment.Type type) {
        synchronized (HandlerType1_8.class) {
            if (map == null)
                map = new HashMap<>();
            if (map.get(type) == null) {
                map.put(type, new HandlerType1_8());
            }
        }
        return map.get(type);
    }

    /**
     * Private, so instances come only from get.
     */
    private HandlerType1_8() {
    }

    /**
     * One handler per fragment Type; null until the first get.
     */
    static HashMap<PlayV3DataFragment.Type, HandlerType1_8> map;

    /**
     * Title text size and the StaticLayout line count are computed first because the video and
     * image branches size their containers from that line count. The title's truncation is applied
     * last, after the body branch and bottom bar are bound.
     */
    @SuppressLint("SetTextI18n")
    void handler(final PlayV3DataFragment mFragment, final PlayV3DataAdapter adapter,
                 final FlowInfo data, final ComRvHolder holder, final int pos, final int imageSize) {
        holder.setTvContent(R.id.tv_type_name, data.getName());
        final TextView tv = holder.getTv(R.id.tv_title);
        // 18sp without a thumbnail, 16sp with one; the StaticLayout below measures with this
        // TextView's paint, so the size must be set before it.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextUtils.isEmpty(data.getThumbnail()) ? 18f : 16);
        // Html.fromHtml calls the ImageGetter for each img tag; it returns an empty
        // LevelListDrawable at once, and HtmlTitleImageTarget fills it when Glide finishes
        // loading.
        Spanned text = Html.fromHtml(data.getContent(), new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(final String url) {

                final LevelListDrawable levelListDrawable = new LevelListDrawable();


                Glide.with(mFragment).load(url).into(new HtmlTitleImageTarget(HandlerType1_8.this,
                  data, mFragment, levelListDrawable, tv));
                return levelListDrawable;
            }
        }, null);
        final FrameLayout frameLayout = (FrameLayout) holder.getV(R.id.fl_content);
        // The width is the screen width less a padding from DPManager, and the spacing multiplier
        // is 0.2777778 without a thumbnail or 0.3125 with one; only its line count and line ends
        // are used later.
        final StaticLayout staticLayout = new StaticLayout(text, tv.getPaint(), DensityUtil.getScreenWidth() - DPManager.get().getPx(40 + DPManager.get().getPx(1)),  Layout.Alignment.ALIGN_NORMAL,  TextUtils.isEmpty(data.getThumbnail()) ? 0.2777778f:  0.3125f,  0, false);
        final int lineCount = staticLayout.getLineCount();
        // Screen width less 27dp in pixels; used as the minimum video height and passed to the
        // image grid as its base size.
        final int videoHeight = DensityUtil.getScreenWidth() - DPManager.get().getPx(27);
        // A video takes priority over a thumbnail; the image grid is used only when the item has
        // neither.
        if (!TextUtils.isEmpty(data.getVideo())) {
            handlerVideo(tv, lineCount, holder, mFragment, data, frameLayout, videoHeight);
        } else if (!TextUtils.isEmpty(data.getThumbnail())) {
            handlerArticeInfo(holder, frameLayout, data, mFragment);
        } else {
            handlerImages(tv, lineCount, holder, frameLayout, data, mFragment, videoHeight, adapter, imageSize);
        }

        // An empty listener still makes the bottom bar clickable, so taps on it are consumed there
        // and do not fall through to the content click set below.
        holder.setOnClick(R.id.ll_bottom, v -> {

        });
        {
            RecyclerView drv_emoji = (RecyclerView) holder.getV(R.id.drv_emoji);
            Playv3EmojiAdapter emojiAdapter;
            // A null layout manager marks the first bind of this recycled view; later binds reuse
            // the adapter already attached.
            if (drv_emoji.getLayoutManager() == null) {
                drv_emoji.setAdapter(emojiAdapter = new Playv3EmojiAdapter());
                drv_emoji.setLayoutManager(new LinearLayoutManager(mFragment.getContext(), LinearLayoutManager.HORIZONTAL, true));
            } else {
                emojiAdapter = (Playv3EmojiAdapter) drv_emoji.getAdapter();
            }
            // The callback lets the emoji adapter rerun setBottomUI when its data changes; the
            // direct call fills the bar now.
            emojiAdapter.setData(data, () -> setBottomUI(mFragment, holder, data));
            setBottomUI(mFragment, holder, data);
        }

        holder.setOnClick(R.id.iv_share_contact, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayV3ShareDialog.create(data, mFragment.getActivity()).show();
            }
        });

        // Without a thumbnail the whole spanned text is shown, capped at 10 lines; with one, the
        // visible lines depend on the TextView's height, which is only known after layout, hence
        // the post.
        if (TextUtils.isEmpty(data.getThumbnail())) {
            tv.setText(text);
            tv.setMaxLines(10);
        } else {
            // Empty text returns here, before the post, so no truncation pass runs.
            if (text.length() <= 0) {
                return;
            }
            final Spanned finalText = text;
            tv.post(new Runnable() {
                @Override
                public void run() {

                    double tvHeight = tv.getHeight();

                    int lastIndex = 0;
                    // In this branch the thumbnail is non-empty, so the divisor is always
                    // getPx(23); for example a 230px tall view with getPx(23) = 69 gives
                    // floor(3.33) = 3 lines.
                    int maxLines = (int) Math.floor(tvHeight * 1.0d /  (double) DPManager.get().getPx(TextUtils.isEmpty(data.getThumbnail()) ? 26 : 23));
                    tv.setMaxLines(maxLines);
                    StringBuilder textStr = new StringBuilder();

                    boolean overFlow= false;
                    // Copies the text one measured line at a time; a failed getLineEnd leaves
                    // lineEnd at 0, which the next check treats as running out of lines.
                    for (int i = 0; i < maxLines; i++) {
                        int lineEnd = 0;
                        try {
                            lineEnd = staticLayout.getLineEnd(i);
                        } catch (Exception e) {
                        }
                        // Reaching the end of the layout before maxLines means the whole text
                        // fits, so overFlow here marks "nothing to cut", not a real overflow.
                        if (lineEnd > finalText.length() || lineEnd == 0 || i >= staticLayout.getLineCount()) {
                            overFlow = true;
                            break;
                        }
                        try {
                            final CharSequence charSequence = finalText.subSequence(lastIndex, lineEnd);
                            textStr.append(charSequence);
                        } catch (Exception e) {
                        }
                        lastIndex = lineEnd;
                    }
                    // The full spanned text is kept when it fits; otherwise the collected lines
                    // are ended with the marker.
                    if (overFlow) {
                        tv.setText(finalText);
                    } else {

                        // When the collected text is no longer than the marker, it is shown as is
                        // rather than cut to nothing.
                        if (textStr.length() <= STR_.length()) {
                            tv.setText(textStr);
                        } else {
                            // The marker is 8 chars, so 40 collected chars become the first 32
                            // plus the marker, keeping the length at 40; the result is a plain
                            // String, so HTML spans are lost in this case.
                            tv.setText(textStr.substring(0, textStr.length() - STR_.length()) + STR_);
                        }
                    }
                }
            });
        }
    }

    /**
     * Suffix for a truncated title; its length sets how many collected chars are replaced.
     */
    static final String STR_ = "... [全文]";


    /**
     * Hides the grid (child 0) and video box (child 1) and shows the article block; the thumbnail
     * height is the content width over 2.5, e.g. 1080 minus 120px padding gives 960 / 2.5 = 384px.
     */
    private void handlerArticeInfo(ComRvHolder holder, FrameLayout frameLayout, final FlowInfo data, PlayV3DataFragment mFragment) {
        frameLayout.getChildAt(0).setVisibility(View.GONE);
        frameLayout.getChildAt(1).setVisibility(View.GONE);
        holder.getV(R.id.ll_artice).setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = holder.getV(R.id.iv_artice_thumbnail).getLayoutParams();
        layoutParams.height = (int)(1.0F * (DensityUtil.getScreenWidth() - DPManager.get().getPx(40)) / 2.5);
        holder.getV(R.id.iv_artice_thumbnail).setLayoutParams(layoutParams);

        // Crops to fill the view, then rounds only the bottom corners with a radius of getPx(5).
        RequestOptions requestOptions = new RequestOptions().centerCrop().transforms(new CenterCrop(),
                new GlideRoundCornersTransformation(mFragment.getContext(), DPManager.get().getPx(5),
                        GlideRoundCornersTransformation.CornerType.BOTTOM));
        Glide.with(mFragment)
                .load(data.getThumbnail())
                .apply(requestOptions)
                .into(holder.getIv(R.id.iv_artice_thumbnail));
        String source;
        // Source types 5, 2 and 4 map to fixed domain labels; any other value gets the fallback
        // label.
        switch (data.getSourceType()) {
            case 5:
                source = "zhihu.com";
                break;
            case 2:
                source = "weixin.com";
                break;
            case 4:
                source = "toutiao.com";
                break;
            default:
                source = "未知来源";
                break;


        }
        holder.setTvContent(R.id.tv_artice_title, data.getTitle())
                .setTvContent(R.id.tv_artice_source, source);
        // A tap anywhere on the card opens the article's url in WebActivity, tagged with the card
        // id.
        holder.setContentClick(v -> {
            WebActivity.start(mFragment.getActivity(), data.getUrl(), data.getCardId());
        });
    }


    /**
     * Shows the video box, hides the grid and article block, and stretches the box to fill the
     * space the title leaves: layoutHeight − (getPx(30) × lineCount + getPx(5)), never below
     * videoHeight. With layoutHeight 2000, getPx(30) = 90, 3 lines and getPx(5) = 15 that is
     * 1715px; when layoutHeight is still 0 the result is negative and the clamp gives videoHeight.
     */
    private void handlerVideo(TextView tv, int lineCount, ComRvHolder holder,
                              final PlayV3DataFragment mFragment, final FlowInfo data, FrameLayout frameLayout, final int videoHeight) {
        frameLayout.getChildAt(0).setVisibility(View.GONE);
        FrameLayout video_con1 = (FrameLayout) frameLayout.getChildAt(1);
        holder.getV(R.id.ll_artice).setVisibility(View.GONE);
        video_con1.setVisibility(View.VISIBLE);


        video_con1.getLayoutParams().height = videoHeight;
        video_con1.setLayoutParams(video_con1.getLayoutParams());
        // The icon shows the shared mute state, so every card matches the last toggle.
        holder.getIv(R.id.iv_video_sound).setImageResource(isEnableVolume ? R.mipmap.xpro_ic_play_sound_open :
          R.mipmap.xpro_ic_play_sound_close);


        video_con1.getLayoutParams().height =
                layoutHeight - (int) (DPManager.get().getPx(30) * lineCount + DPManager.get().getPx(5));
        if (video_con1.getLayoutParams().height < videoHeight) video_con1.getLayoutParams().height = videoHeight;

        video_con1.setLayoutParams(video_con1.getLayoutParams());
        video_con1.invalidate();

        final NiceVideoPlayer nice_video_player = (NiceVideoPlayer) holder.getV(R.id.nvp_video);
        // Flips the shared flag, broadcasts it so other listeners can follow, and mutes or unmutes
        // this player.
        holder.setOnClick(R.id.iv_video_sound, v -> {
            isEnableVolume = !isEnableVolume;
            EventBus.getDefault().post(new FlowVideoSoundMsg(isEnableVolume));
            nice_video_player.setVolumeMute(!isEnableVolume);
        });
        // Releases whatever the recycled player held before, attaches a fresh controller and
        // rebinds; the cast means video items must be bound with a VideoViewHolder.
        Runnable runnable = () -> {

            final View v_progress = holder.getV(R.id.v_progress);
            nice_video_player.release();
            ((VideoViewHolder) holder).setController(new TxVideoPlayerController(mFragment.getContext()),
              nice_video_player);
            ((VideoViewHolder) holder).bindData(videoHeight, mFragment, data);
            // Going full screen always starts playback with sound on and broadcasts the new volume
            // state.
            nice_video_player.setEnterFullScreenListener(() -> {
                video_con1.invalidate();
                if (!nice_video_player.isPlaying()) nice_video_player.start();
                isEnableVolume = true;
                nice_video_player.setVolumeMute(false);
                EventBus.getDefault().post(new FlowVideoSoundMsg(isEnableVolume));
            });
            // The player is made visible once it reports it is prepared.
            nice_video_player.setPreparedListener(() -> nice_video_player.setVisibility(View.VISIBLE));

            holder.setTvContent(R.id.tv_video_time, "");
            // Formats remaining time as minutes and seconds; e.g. duration 95000ms at position
            // 30000ms leaves 65000ms, shown as "01:05".
            final SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
            nice_video_player.setOnUpdateProgressListener((position, duration) -> {
                String time = sdf.format(new Date(duration - position));
                holder.setTvContent(R.id.tv_video_time, time);
                // "00:00" means less than one second remains, which is recorded as the video
                // having ended.
                if (time.equals("00:00")) {
                    data.setVideoEnd(true);
                }
                // The flag is set whenever more than 10 seconds remain.
                if (duration - position > 10 * 1000) {
                    data.setVideo10s(true);
                }
                float proPercent = position * 1f / duration;


                // Measured once and kept on the instance, so all cards of this Type reuse the
                // first card's bar width.
                if (videoConWidth == 0)
                    videoConWidth = holder.getV(R.id.v_total).getWidth();
                ViewGroup.LayoutParams layoutParams = v_progress.getLayoutParams();
                // Position 30000 of 120000ms gives 0.25, so a 1000px track fills 250px.
                layoutParams.width = (int) (proPercent * videoConWidth);
                v_progress.setLayoutParams(layoutParams);

            });

            // Each bind starts the bar at zero width so a recycled holder does not show the last
            // video's progress.
            ViewGroup.LayoutParams layoutParams = v_progress.getLayoutParams();
            layoutParams.width = 0;
            v_progress.setLayoutParams(layoutParams);
        };

        // Before the first measurement layoutHeight is 0; posting to ll_layout waits for a layout
        // pass, stores its height, then runs the binding. Later binds use the cached height
        // directly.
        if (layoutHeight == 0)
            holder.getV(R.id.ll_layout).post(() -> {
                layoutHeight = holder.getV(R.id.ll_layout).getHeight();
                runnable.run();
            });
        else
            runnable.run();

        // A tap on the card moves the player into its small floating window.
        holder.setContentClick(v -> nice_video_player.enterTinyWindow());
    }

    /**
     * Shared by all handler instances; true means sound on.
     */
    static boolean isEnableVolume;
    /**
     * Height of ll_layout from the first card measured by this instance; 0 until then.
     */
    private int layoutHeight;

    /**
     * Shows the image grid and hides the video box and article block, then hands the cleared grid
     * to ImageGridBindRunnable, deferred the same way as handlerVideo until layoutHeight is known.
     */
    @SuppressLint("SetTextI18n")
    private void handlerImages(TextView tv, int lineCount, ComRvHolder holder, FrameLayout frameLayout, final FlowInfo data,
                               final PlayV3DataFragment mFragment, final int videoHeight, final PlayV3DataAdapter adapter, final int imageSize) {
        frameLayout.getChildAt(0).setVisibility(View.VISIBLE);
        frameLayout.getChildAt(1).setVisibility(View.GONE);
        holder.getV(R.id.ll_artice).setVisibility(View.GONE);

        final LinearLayout llContent = (LinearLayout) frameLayout.getChildAt(0);
        // Resets the 3×3 grid: every row and cell hidden and every cell back to weight 1 and width
        // 0, undoing the fixed square widths set for one or two images on an earlier bind.
        for (int i = 0; i < 3; i++) {
            ViewGroup child = (ViewGroup) llContent.getChildAt(i);
            child.setVisibility(View.GONE);
            for (int j = 0; j < 3; j++) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getChildAt(j).getLayoutParams();
                layoutParams.weight = 1;
                layoutParams.width = 0;
                child.getChildAt(j).setLayoutParams(layoutParams);
                child.getChildAt(j).setVisibility(View.GONE);

            }
        }
        Runnable runnable = new ImageGridBindRunnable(this, data, lineCount, llContent, videoHeight, tv, mFragment, holder);

        if (layoutHeight == 0) {
            holder.getV(R.id.ll_layout).post(() -> {
                layoutHeight = holder.getV(R.id.ll_layout).getHeight();
                runnable.run();
            });
        } else
            runnable.run();

    }

    /**
     * Shows the rows and cells for an image count given as rows and appends their ImageViews to iv
     * in row order, with defaultHeight as the grid's base height. 9 gives 3×3, 6–8 gives 2×3, 4–5
     * gives 2×2, 3 gives one cell over two, 2 gives two square cells and 1 gives one square cell;
     * other counts change nothing.
     */
    final void handlerItemHeight(int paddingHeight,
                                 final LinearLayout llContent, int rows, int defaultHeight, List<ImageView> iv, TextView tv, boolean decrease) {

        // Each of the three rows gets a third of defaultHeight, e.g. 999 gives rows of 333px.
        if (rows == 9) {
            for (int i = 0; i < 3; i++) {
                ViewGroup child = (ViewGroup) llContent.getChildAt(i);
                child.setVisibility(View.VISIBLE);
                child.getLayoutParams().height = (int) (1 * 1.0f * defaultHeight / 3f);
                child.setLayoutParams(llContent.getChildAt(i).getLayoutParams());
                for (int j = 0; j < 3; j++) {
                    ViewGroup child2 = (ViewGroup) child.getChildAt(j);
                    child2.setVisibility(View.VISIBLE);
                    iv.add(((ImageView) child2.getChildAt(0)));

                }
            }
        } else if (rows <= 8 && rows >= 6) {
            for (int i = 0; i < 2; i++) {
                ViewGroup child = (ViewGroup) llContent.getChildAt(i);
                child.setVisibility(View.VISIBLE);
                child.getLayoutParams().height = (int) (1 * 1.0f * defaultHeight / 3f);
                child.setLayoutParams(child.getLayoutParams());

                for (int j = 0; j < 3; j++) {
                    ViewGroup child2 = (ViewGroup) child.getChildAt(j);
                    child2.setVisibility(View.VISIBLE);
                    iv.add(((ImageView) child2.getChildAt(0)));

                }
            }
        } else if (rows >= 4 && rows <= 5) {
            for (int i = 0; i < 2; i++) {
                ViewGroup child = (ViewGroup) llContent.getChildAt(i);
                child.setVisibility(View.VISIBLE);
                child.getLayoutParams().height = (int) (1 * 1.0f * defaultHeight / 2f);
                child.setLayoutParams(child.getLayoutParams());

                for (int j = 0; j < 2; j++) {
                    ViewGroup child2 = (ViewGroup) child.getChildAt(j);
                    child2.setVisibility(View.VISIBLE);
                    iv.add(((ImageView) child2.getChildAt(0)));

                }
            }
        } else if (rows == 3) {
            // The top row grows to fill the space left when the grid overflows by less than 40dp
            // or fits: with layoutHeight 1800, padding 600 and defaultHeight 1000, 600 + 1000 −
            // 1800 = −200, so the top row is 1800 − 600 − 500 = 700px (capped at 1000) and the
            // bottom row 500px.
            int baseHeight = (int) (defaultHeight * 1.0f / 2f);
            int dHeight = baseHeight;
            if (paddingHeight + defaultHeight - layoutHeight < DPManager.get().getPx(40)) {
                dHeight = layoutHeight - paddingHeight - defaultHeight / 2;
                if (dHeight > defaultHeight)
                    dHeight = defaultHeight;
            }
            int finalBaseHeight = baseHeight;
            int finalDHeight = dHeight;
            for (int i = 0; i < 2; i++) {
                ViewGroup child = (ViewGroup) llContent.getChildAt(i);
                child.setVisibility(View.VISIBLE);
                child.getLayoutParams().height = i == 0 ? finalDHeight : finalBaseHeight;
                child.setLayoutParams(child.getLayoutParams());

                // Row 0 holds one cell, row 1 two cells, giving the three images.
                for (int j = 0; j < (i == 0 ? 1 : 2); j++) {
                    ViewGroup child2 = (ViewGroup) child.getChildAt(j);
                    child2.setVisibility(View.VISIBLE);
                    iv.add(((ImageView) child2.getChildAt(0)));

                }
            }
        } else if (rows == 2) {
            // Starts the row at a third of defaultHeight and, when over 40dp would stay empty,
            // grows it to layoutHeight − padding, capped at half of defaultHeight; with 1800, 600
            // and 1000 that is 1200 capped to 500px.
            int baseHeight = (int) (defaultHeight * 1.0f / 3f);
            int dHeight = baseHeight;
            if (layoutHeight - (paddingHeight + dHeight) > DPManager.get().getPx(40)) {
                dHeight = layoutHeight - paddingHeight;
                int baseHeight2 = (int) (defaultHeight * 1.0f / 2f);
                if (dHeight > baseHeight2)
                    dHeight = baseHeight2;
            }
            int finalDHeight = dHeight;
            // If over 40dp is still empty and decrease is true, the card is laid out as a single
            // image instead; passing !decrease stops any further fallback. With the numbers above
            // 1800 − 1100 = 700 spare, so this path is taken.
            if (layoutHeight - (paddingHeight + finalDHeight) > DPManager.get().getPx(40) && decrease) {
                handlerItemHeight(paddingHeight,
                  llContent, rows - 1, defaultHeight, iv, tv, !decrease);
                return;
            }

            for (int i = 0; i < 1; i++) {
                ViewGroup child = (ViewGroup) llContent.getChildAt(i);
                child.setVisibility(View.VISIBLE);
                child.getLayoutParams().height = finalDHeight;
                child.setLayoutParams(child.getLayoutParams());

                for (int j = 0; j < 2; j++) {
                    ViewGroup child2 = (ViewGroup) child.getChildAt(j);
                    child2.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child2.getLayoutParams();
                    // Weight 0 with width equal to the row height makes each cell square;
                    // handlerImages resets these values on the next bind.
                    layoutParams.weight = 0;
                    layoutParams.width = finalDHeight;
                    child2.setLayoutParams(layoutParams);

                    iv.add(((ImageView) child2.getChildAt(0)));

                }
            }
        } else if (rows == 1) {
            // Starts at a third of defaultHeight and, when over 40dp would stay empty, grows to
            // layoutHeight − padding, capped at defaultHeight; with 1800, 600 and 1000 that is
            // 1200 capped to 1000px.
            int finalDefaultHeight = (int) (defaultHeight * 1.0f / 3f);
            if (layoutHeight - (paddingHeight + finalDefaultHeight) > DPManager.get().getPx(40)) {
                finalDefaultHeight = layoutHeight - paddingHeight;
                if (finalDefaultHeight > defaultHeight)
                    finalDefaultHeight = defaultHeight;
            }
            for (int i = 0; i < 1; i++) {
                ViewGroup child = (ViewGroup) llContent.getChildAt(i);
                child.setVisibility(View.VISIBLE);
                child.getLayoutParams().height = finalDefaultHeight;
                child.setLayoutParams(child.getLayoutParams());

                for (int j = 0; j < 1; j++) {
                    ViewGroup child2 = (ViewGroup) child.getChildAt(j);
                    child2.setVisibility(View.VISIBLE);
                    iv.add(((ImageView) child2.getChildAt(0)));
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child2.getLayoutParams();
                    layoutParams.weight = 0;
                    layoutParams.width = finalDefaultHeight;
                    child2.setLayoutParams(layoutParams);

                }
            }
        }
    }


    /**
     * Type 1 shows the emoji bar, the black share icon and, when there are contacts, a contacts
     * row; type 8 shows the group-chat entry and hides the share icon. Any other type leaves the
     * bottom bar as it was.
     */
    private void setBottomUI(PlayV3DataFragment mFragment, ComRvHolder holder, FlowInfo data) {
        if (data.getType() == 1) {
            holder.getV(R.id.ll_emoji_layout).setVisibility(View.VISIBLE);
            holder.getV(R.id.fl_layout_group_chat).setVisibility(View.GONE);
            holder.getV(R.id.iv_group_chat_bg).setVisibility(View.GONE);
            holder.getIv(R.id.iv_share_contact).setImageResource(R.mipmap.xpro_ic_share_contact_black);
            holder.getIv(R.id.iv_share_contact).setVisibility(View.VISIBLE);
            holder.getV(R.id.drv_headers).setVisibility(View.GONE);

            holder.getV(R.id.v_line).setVisibility(View.GONE);
            // The contacts row and divider appear only when the result and its contact list are
            // both present and non-empty.
            if (data.getResult() != null && data.getResult().getContactUserList() != null && !data.getResult().getContactUserList().isEmpty()) {
                holder.getV(R.id.drv_headers).setVisibility(View.VISIBLE);

                // Each call with contacts creates and shows a TipsDialog placed at the bottom
                // bar's top edge on screen.
                new TipsDialog(mFragment.getActivity(), R.style.FullScreenDialogStyle3).showPlayEmojiTip(DensityUtil.getViewAlignScreentTop(holder.getV(R.id.ll_bottom)));
                holder.getV(R.id.v_line).setVisibility(View.VISIBLE);
                PlayV3ContentCardContactsAdapter play99ContentCardContactsAdapter;
                RecyclerView drv_headers = (RecyclerView) holder.getV(R.id.drv_headers);
                // Same first-bind check as the emoji list: create and attach once, reuse after.
                if (drv_headers.getLayoutManager() == null) {
                    drv_headers.setAdapter(play99ContentCardContactsAdapter = new PlayV3ContentCardContactsAdapter(mFragment));
                    drv_headers.setLayoutManager(new LinearLayoutManager(mFragment.getContext(), LinearLayoutManager.HORIZONTAL, true));
                } else {
                    play99ContentCardContactsAdapter =
                            (PlayV3ContentCardContactsAdapter) drv_headers.getAdapter();
                }
                play99ContentCardContactsAdapter.setData(data, data.getResult().getContactUserList());
            }
        } else if (data.getType() == 8) {
            holder.getV(R.id.fl_layout_group_chat).setVisibility(View.VISIBLE);
            holder.getV(R.id.ll_emoji_layout).setVisibility(View.GONE);
            holder.getV(R.id.iv_group_chat_bg).setVisibility(View.VISIBLE);
            holder.getIv(R.id.iv_share_contact).setImageResource(R.mipmap.xpro_ic_share_contact_white);
            holder.getIv(R.id.iv_share_contact).setVisibility(View.GONE);

            // Topics over 7 chars are cut to 7 plus "..."; the trailing symbol is a supplementary
            // code point, so Character.toChars builds it as a surrogate pair.
            holder.setTvContent(R.id.tv_group_chat_hint, "点击进入群聊 " +
                    (data.getTopic().length() > 7 ? data.getTopic().substring(0, 7) + "..." : data.getTopic()) + " " + new String(Character.toChars(0x1F349)));

            // Tapping the entry joins with an empty comment.
            holder.setOnClick(R.id.fl_layout_group_chat, v -> {
                joinGroupChat(mFragment, holder, data, "");
            });

        }
    }

    /**
     * Posts the group, card and content ids with the comment. On success it may show a join toast,
     * marks the item joined and opens GroupChatActivity; error code 100600 gets a dialog, other
     * errors show the server message and network failures show the exception text.
     */
    private void joinGroupChat(PlayV3DataFragment mFragment, ComRvHolder holder, FlowInfo data, String comment) {

        NetManager.getInstance()
                .getApiServer()
                .joinGroupChat(HttpRequest.getReuqestBody("groupId", String.valueOf(data.getGroupId()),
                        "cardId", data.getCardId(), "contentId", data.getContentId(), "comment", comment))
                .enqueue(new HttpResponse() {

                    @Override
                    public void onSuccess(String json) throws JSONException {

                        if (NetUtils.isSuccess(json)) {

                            JSONObject jsonData = NetUtils.getJsonDataObject(json);

                            // Fallback for responses without a "join" field: treated as a new join
                            // only when the item was not already joined.
                            final boolean isJoin = !data.isJoin();

                            if (jsonData.has("join") ? NetUtils.getJsonDataObject(json).getBoolean("join") : isJoin) {
                                // The toast is delayed 200ms through the fragment's handler.
                                mFragment.getHandler().postDelayed(() -> {
                                    HeartToast.showS("加入群聊成功!");
                                }, 200);
                            }
                            // The chat screen opens on every successful response, whether or not
                            // the join toast was shown.
                            data.setJoin(true);
                            AppUtils.startActivity(mFragment.getActivity(), GroupChatActivity.class,
                                    new Object[]{"groupChatId", data.getGroupId()});
                        } else if (NetUtils.getErrCode(json) == 100600) {
                            new AlertDialog.Builder(mFragment.getActivity())
                                    .setTitle("群聊已满")
                                    .setMessage("滑动找找新的群聊卡片！")
                                    .setPositiveButton("知道了", null)
                                    .show();
                        } else {

                            ToastUtils.show(NetUtils.getErrMsg(json));
                        }

                    }

                    @Override
                    public void onFail(Throwable ex) {
                        ToastUtils.show("加入失败:" + ex.toString());
                    }

                });
    }

    /**
     * Builds the auto-play scroll tracker, registers it with both EventBus and the RecyclerView,
     * and returns it so the caller holds the reference both registrations need; the RecyclerView
     * must use a LinearLayoutManager and a PlayV3DataAdapter or the casts fail.
     */
    RecyclerView.OnScrollListener onAttachedToRecyclerView(PlayV3DataFragment mFragment, RecyclerView recyclerView) {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        final PlayV3DataAdapter mAdapter = (PlayV3DataAdapter) recyclerView.getAdapter();
        final VideoAutoPlayScrollListener scrollTracker = new VideoAutoPlayScrollListener(HandlerType1_8.this, mFragment, mLayoutManager, mAdapter, recyclerView);
        EventBus.getDefault().register(scrollTracker);
        recyclerView.addOnScrollListener(scrollTracker);
        return scrollTracker;
    }
}
