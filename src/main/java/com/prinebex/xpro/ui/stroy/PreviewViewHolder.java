/*
 * Drives the story preview screen for PreviewActivity. It loops the chosen video in a GL player
 * and lets the user overlay text, a tag and an achievement sticker, then hands the result to
 * UpLoadStoryManage on confirm. init wires the tag callback, initListener attaches the view
 * listeners, and initData reads the video path from the intent and starts playback. The fields
 * words, selection and currentConfig are shared state: the text dialog and edit box write words,
 * the filter listener writes currentConfig, and onClick reads both, plus overlay visibility, to
 * choose between renaming the file as is or rendering it with a filter and overlay bitmap. The
 * lifecycle methods pause and resume the player in step with the activity.
 */
package com.prinebex.xpro.ui.stroy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.bean.LocalStoryInfo;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.config.GpuImageConfig;
import com.prinebex.xpro.manager.CacheFileManager;
import com.prinebex.xpro.utils.BitmapUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.FileUtils;
import com.prinebex.xpro.utils.TimeUtils;
import com.prinebex.xpro.utils.ViewUtils;
import com.prinebex.xpro.view.story.AchieveView;
import com.prinebex.xpro.view.story.MaskView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.wysaid.view.VideoPlayerGLSurfaceView;

/**
 * Serves as the click listener for close, confirm and tag select (each wrapped in
 * DontDoubleClickListener) and as the touch listener for the video view.
 */
public class PreviewViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnTouchListener {


    private static final int VIDEO_CUT_FINISH = 4;

    protected Thread dealVideoThread;
    /**
     * Set to true by threadSync only while it waits in join for dealVideoThread, and reset to
     * false afterwards.
     */
    protected boolean shouldStopThreadFlag = false;
    protected boolean isPlayInit;
    protected List<String> filters;
    /**
     * An empty string means no filter is selected; onClick treats that, together with a hidden
     * mask, as "no rendering needed".
     */
    protected String currentConfig = "";
    protected String path;
    protected String outputFilename;


    protected SpannableString words;
    /**
     * Keyboard height recorded by onGlobalLayoutListener the first time the keyboard is seen; it
     * also places the color picker.
     */
    protected int keyBoardHeight;//软键盘高度
    private StoryWordsDialog dialogWords;

    /**
     * Touch-down point kept between events so onTouch can compare it with the ACTION_UP position.
     */
    private int downX;
    private int downY;
    /**
     * Minimum vertical travel, in pixels, before a mostly vertical swipe counts as a gesture
     * rather than a tap.
     */
    private static final int FLING_MIN_DISTANCE = 50;
    private static final String LOG_TAG = "libCGE_java";
    // video
    private int rotation = 0;

    PreviewActivity mActivity;

    @Override
    protected void init() {
        // The context must be a PreviewActivity, or this cast throws ClassCastException; every
        // view below is reached through it.
        mActivity = (PreviewActivity) getmContext();
        PreviewViewHolder holder = this;
        // An empty tag resets the selector to its placeholder label and clears the mask tag;
        // either way the text editor dialog opens again.
        mActivity.view_tags.setTagSelectListener(tag -> {
            if (TextUtils.isEmpty(tag)) {
                holder.mActivity.view_tag_select.setTagString("添加标签");
                holder.mActivity.view_mask.setMaskTag("");
            } else {
                holder.mActivity.view_tag_select.setTagString(tag);
                holder.mActivity.view_mask.setMaskTag(tag);
            }
            showEdit(true);
        });
        initListener();
        initData();
    }

    /**
     * True while an achievement sticker is placed, false again after its delete; the mask drag
     * handlers use it to hide the sticker and bring it back.
     */
    boolean isHasAchieve = false;
    private void initListener() {
        mActivity.tv_write_word.setOnClickListener(new DontDoubleClickListener(v -> showEdit(true)));

        mActivity.tv_input_finish.setOnClickListener(view -> {
            showEdit(false);
        });
        //展示成就
        mActivity.tv_achieve.setOnClickListener(new DontDoubleClickListener(v -> {
            mActivity.view_achieve_cover.setVisibility(View.VISIBLE);
            isHasAchieve = true;
        }));
        mActivity.view_tag_select.setOnClickListener(new DontDoubleClickListener(this));

        mActivity.view_mask.setMaskActionListener(new MaskView.MaskActionListener() {
            @Override
            public void onClick() {
                showEdit(true);
            }


            @Override
            public void onDragBegin() {
                // While the mask is dragged, the sticker and the toolbar buttons are hidden and
                // the video pauses, so only the mask moves over a still frame.
                if (isHasAchieve) {
                    mActivity.view_achieve_cover.setVisibility(View.GONE);
                }
                mActivity.iv_close.setVisibility(View.INVISIBLE);
                mActivity.iv_confirm.setVisibility(View.INVISIBLE);
                mActivity.tv_write_word.setVisibility(View.INVISIBLE);
                mActivity.tv_achieve.setVisibility(View.INVISIBLE);
                if (mActivity.view_videoView.getPlayer() != null && mActivity.view_videoView.getPlayer().isPlaying()) {
                    mActivity.view_videoView.getPlayer().pause();
                }
            }

            @Override
            public void onDeleteClick() {
                mActivity.et_story_words.setText("");
            }

            @Override
            public void onDragEnd() {
                // Posting delays the restore until the current touch event has finished on the UI
                // thread.
                mActivity.view_mask.post(() -> {
                    mActivity.iv_close.setVisibility(View.VISIBLE);
                    mActivity.iv_confirm.setVisibility(View.VISIBLE);
                    mActivity.tv_write_word.setVisibility(View.VISIBLE);
                    mActivity.tv_achieve.setVisibility(View.VISIBLE);
                    if (isHasAchieve) {
                        mActivity.view_achieve_cover.setVisibility(View.VISIBLE);
                    }
                });
                // isPlayInit guards against starting a player that has not reported it is
                // prepared.
                if (isPlayInit &&mActivity.view_videoView.getPlayer() != null && !mActivity.view_videoView.getPlayer().isPlaying()) {
                    mActivity.view_videoView.getPlayer().start();
                }

            }
        });


        mActivity.et_story_words.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is stored as null, so every TextUtils.isEmpty(words) check elsewhere
                // treats it as "no words".
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    words = null;
                } else {
                    words = SpannableString.valueOf(s);
                }
                mActivity.view_mask.setMaskWords(words);
            }
        });
        mActivity.view_achieve_cover.setAchieveActionListener(new AchieveView.AchieveActionListener() {
            @Override
            public void onDragBegin() {
                // Dragging the sticker hides the mask completely; onDragEnd shows it again only
                // when there are words or a tag.
                if (mActivity.view_mask.getVisibility() == View.VISIBLE)
                    mActivity.view_mask.setVisibility(View.GONE);
                mActivity.iv_close.setVisibility(View.INVISIBLE);
                mActivity.iv_confirm.setVisibility(View.INVISIBLE);
                mActivity.tv_write_word.setVisibility(View.INVISIBLE);
                mActivity.tv_achieve.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDeleteClick() {
                isHasAchieve = false;
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onDragEnd() {
                mActivity.view_achieve_cover.post(() -> {
                    mActivity.iv_close.setVisibility(View.VISIBLE);
                    mActivity.iv_confirm.setVisibility(View.VISIBLE);
                    mActivity.tv_write_word.setVisibility(View.VISIBLE);
                    mActivity.tv_achieve.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(words) && TextUtils.isEmpty(mActivity.view_tags.getTagString())) {
                        return;
                    }
                    mActivity.view_mask.setVisibility(View.VISIBLE);
                });

            }
        });
        mActivity.iv_confirm.setOnClickListener(new DontDoubleClickListener(this));
        mActivity.iv_close.setOnClickListener(new DontDoubleClickListener(this));
        mActivity.view_videoView.setOnTouchListener(this);
        mActivity.view_color_select.setColorSelectListener(color -> {
            // Without words, the color applies to the whole edit box and mask. Otherwise a span
            // covers the current selection: start 2 and end 5 colors characters 2 to 4, and an
            // empty selection (start equals end) covers no characters.
            if (TextUtils.isEmpty(words)) {
                mActivity.et_story_words.setTextColor(color);
                mActivity.view_mask.setWordColor(color);
            } else {
                words.setSpan(new ForegroundColorSpan(color), mActivity.et_story_words.getSelectionStart(), mActivity.et_story_words.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mActivity.et_story_words.setText(words);
                mActivity.et_story_words.setSelection(mActivity.et_story_words.getSelectionEnd());
                mActivity.view_mask.setMaskWords(words);
            }
            // Brings the bottom input bar back, which the long-press handler below swapped out for
            // the picker.
            mActivity.fl_input_bottom.setVisibility(View.VISIBLE);
        });
        // A long press swaps the input bar for the color picker, placed using the stored keyboard
        // height. Returning false leaves the long click unconsumed, so the EditText's own
        // long-press handling still runs.
        mActivity.et_story_words.setOnLongClickListener((v) -> {
            mActivity.fl_input_bottom.setVisibility(View.GONE);
            mActivity.view_color_select.setVisibility(View.VISIBLE);
            mActivity.view_color_select.refreshMaskPosition(keyBoardHeight);
            return false;
        });
        mActivity.et_story_words.setOnClickListener((v) -> {
            mActivity.fl_input_bottom.setVisibility(View.VISIBLE);
            mActivity.view_color_select.setVisibility(View.GONE);
        });
    }

    /**
     * Cursor position carried from one opening of the words dialog to the next.
     */
    private int selection = 0;

    /**
     * With true, a fresh dialog is built on mHandler each time and seeded with words, selection
     * and tag, and its dismiss listener copies words and selection back. With false, only the
     * current dialog is dismissed, and only if it exists and is showing.
     */
    final void showEdit(boolean isShow) {
        if (isShow) {
            mHandler.post(() -> {
                dialogWords = StoryWordsDialog.create(mActivity);
                dialogWords.setWords(words);
                dialogWords.setSelection(selection);
                dialogWords.setTag(mActivity.view_tags.getTagString());
                dialogWords.show();
                dialogWords.setOnDismissListener((DialogInterface dialog) -> {
                    words = dialogWords.words;
                    selection = dialogWords.getSelection();
                    // With neither words nor a tag, the mask stays hidden. Otherwise it is
                    // refreshed and placed using the dialog's height.
                    if (TextUtils.isEmpty(dialogWords.words) && TextUtils.isEmpty(mActivity.view_tags.getTagString())) {
                        mActivity.view_mask.setVisibility(View.GONE);
                    } else {
                        mActivity.view_mask.setMaskWords(words);
                        mActivity.view_mask.setVisibility(View.VISIBLE);
                        mActivity.view_mask.refreshMaskPosition(dialogWords.height);
                    }
                    // Restores the bottom-view state for the activity's current full-screen flag
                    // after the dialog closes.
                    ViewUtils.hideBottomView(mActivity, mActivity.isFull);
                });
                dialogWords.setOnWordActionListener(new StoryWordsDialog.OnWordActionListener() {
                    @Override
                    public void onTagSelectClick() {
                        showTags();
                    }
                });
                //dialog显示时须把蒙层hide掉
                mActivity.view_mask.setVisibility(View.GONE);
            });

        } else {
            if (dialogWords!=null&&dialogWords.isShowing()){
                dialogWords.dismiss();
            }
        }
    }

    /**
     * Opens the tag picker and closes the editor; the tag listener set in init reopens the editor
     * once a tag is chosen.
     */
    final void showTags() {
        mActivity.view_tags.showTagView();
        showEdit(false);
        mActivity.view_mask.setVisibility(View.GONE);
    }

    /**
     * A null intent ends the activity at once; otherwise the "path" extra is both the playback URI
     * and the source file for confirm.
     */
    private void initData() {
        final Intent intent = mActivity.getIntent();
        if (null == intent) {
            mActivity.finish();
            return;
        }
        path = intent.getStringExtra("path");
        final Uri uri = Uri.parse(path);
        // Keeps the GL surface below the window's own views, so the mask, sticker and buttons draw
        // over the video.
        mActivity.view_videoView.setFitFullView(true);
        mActivity.view_videoView.setZOrderOnTop(false);
        mActivity.view_videoView.setZOrderMediaOverlay(true);
        filters = new ArrayList<>();
        // Own copy of the filter configs; the filter change listener below indexes into this list.
        filters.addAll(GpuImageConfig.getFilterConfigList());
        PreviewViewHolder holder = this;
        // The prepared callback marks the player usable, starts it and applies the filters;
        // playCompletionCallback handles looping and failure.
        mActivity.view_videoView.setVideoUri(uri, player -> {
            Loger.E(LOG_TAG, "The video is prepared to play");
            isPlayInit = true;
            player.start();
            mActivity.view_videoView.addTransFilterWithConfig(holder.filters);
        }, playCompletionCallback);

        // The rotation metadata, when present, is used on confirm to rotate the overlay bitmap
        // back by the same angle.
        HashMap<String, String> map = FileUtils.getVideoInfo(path);
        if (null != map && map.containsKey("rotation")) {
            rotation = Integer.valueOf(map.get("rotation"));
        }
        // Any out-of-range index, for example -1, gives an empty config, which onClick reads as
        // "no filter".
        mActivity.view_videoView.setOnFilterChangeListener(index -> {
            if (index >= 0 && index < holder.filters.size()) {
                holder.currentConfig = holder.filters.get(index);
            } else {
                holder.currentConfig = "";
            }
        });
        // A tag already present at start-up shows the mask at half the screen height.
        if (!TextUtils.isEmpty(mActivity.view_tags.getTagString())) {
            mActivity.view_mask.refreshMaskPosition(DensityUtil.getScreenHeight() / 2);
            mActivity.view_mask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Playback restarts only if the player was ever prepared and is currently stopped.
     */
    protected void onResume() {
        super.onResume();
        if (isPlayInit && mActivity.view_videoView.getPlayer() != null && !mActivity.view_videoView.getPlayer().isPlaying()) {
            mActivity.view_videoView.getPlayer().start();
        }
        mActivity.view_videoView.onResume();
    }

    protected void onPause() {
        super.onPause();
        if (mActivity.view_videoView.getPlayer() != null && mActivity.view_videoView.getPlayer().isPlaying()) {
            mActivity.view_videoView.getPlayer().pause();
        }
        mActivity.view_videoView.onPause();

    }

    /**
     * threadSync runs first so a live worker thread ends before teardown. Pending handler posts,
     * such as a queued dialog or gotoRecord, are then dropped before the player is released.
     */
    protected void onDestroy() {
        threadSync();
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        mActivity.view_videoView.release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                showEdit(false);
                // Only the positive button leaves the screen; the negative one just closes the
                // dialog.
                new AlertDialog.Builder(mActivity).setTitle("放弃内容？").setMessage("如果现在返回，你创作的内容会丢失。")
                        .setNegativeButton("保留", (dialog, which) -> {

                        })
                        .setPositiveButton("删除", (dialog, which) -> mActivity.finish()).show();
                break;
            case R.id.view_tag_select:
                showTags();
                break;
            case R.id.iv_confirm:
                if (mActivity.view_videoView.getPlayer() != null && mActivity.view_videoView.getPlayer().isPlaying()) {
                    mActivity.view_videoView.getPlayer().pause();
                    mActivity.view_videoView.onPause();
                }
                // The story info is captured from the tag, sticker and mask state before the
                // branch below, because both paths upload it.
                LocalStoryInfo info = handVideoInfo(path);
                //无蒙层且无滤镜时无需渲染，直接改名后上传
                if (mActivity.view_mask.getVisibility() == View.GONE && TextUtils.isEmpty(currentConfig)) {
                    // Fast path: the source is renamed in its own directory to
                    // Store_<millis>_Video.mp4, for example Store_1000_Video.mp4, and uploaded
                    // with an empty filter and no bitmap.
                    String fileName = "Store_" + TimeUtils.getCurrentTimeMillis() + "_Video" + ".mp4";
                    outputFilename = new File(path).getParent() + File.separator + fileName;
                    FileUtils.rename(path, fileName);
                    info.setPath(outputFilename);
                    UpLoadStoryManage.getInstance().dealVideo(outputFilename, "", "", null, info);
                    mHandler.post(() -> {
                        mActivity.setResult(Activity.RESULT_OK);
                        gotoRecord();
                    });
                } else {
                    // Render path: the output goes to the storyPublish cache folder, and the
                    // bitmap stays null unless the mask is visible.
                    outputFilename = CacheFileManager.get().getFile("storyPublish").getAbsolutePath() + "/" + "Store_" + TimeUtils.getCurrentTimeMillis() + "_Video" + ".mp4";
                    Bitmap bm = null;
                    if (mActivity.view_mask.getVisibility() == View.VISIBLE) {
                        // The mask snapshot is scaled to 720x1280, and for a rotated video it is
                        // turned by the negative angle; rotation 90 gives -90 degrees.
                        if (rotation == 0) {
                            bm = BitmapUtils.createStoryBitmap(BitmapUtils.getViewBitmap(mActivity.view_mask), 720, 1280);
                        } else {
                            bm = BitmapUtils.rotateToDegrees(BitmapUtils.createStoryBitmap(BitmapUtils.getViewBitmap(mActivity.view_mask), 720, 1280), -rotation);
                        }
                    }
                    UpLoadStoryManage.getInstance().dealVideo(outputFilename, path, currentConfig, bm, info);
                    // The result and exit are posted, so they run after this click has returned.
                    mHandler.post(() -> {
                        mActivity.setResult(Activity.RESULT_OK);
                        gotoRecord();
                    });

                }
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // While the edit box is visible, a touch only closes the editor and is passed on
        // unconsumed.
        if (mActivity.et_story_words.getVisibility() == View.VISIBLE) {
            showEdit(false);
            return false;
        }
        final int action = ev.getAction();
        final int y = (int) ev.getY();
        final int x = (int) ev.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getY();
                downX = (int) ev.getX();
                mActivity.view_videoView.dealTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only moves that are mostly horizontal reach the video view; vertical drags are
                // held back for the ACTION_UP check.
                if (Math.abs(downY - y) < Math.abs(downX - x)) {
                    mActivity.view_videoView.dealTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Example: down at y=100, up at y=180, x unchanged. Vertical travel 80 beats
                // horizontal 0 and exceeds 50, and downY - y = -80, so the editor closes. An
                // upward swipe does nothing, and a short vertical move is forwarded as a tap.
                if (Math.abs(downY - y) < Math.abs(downX - x)) {
                    mActivity.view_videoView.dealTouchEvent(ev);
                } else if (Math.abs(downY - y) > FLING_MIN_DISTANCE) {
                    //上滑不处理，下滑收起编辑
                    if (downY - y <= 0) {
                        showEdit(false);
                    }
                } else {
                    mActivity.view_videoView.dealTouchEvent(ev);
                }
                break;
        }
        // Every touch that reaches the switch is consumed.
        return true;
    }

    /**
     * 根据当前标签、成就和蒙层构建 story 信息
     *
     * @param path
     */
    private LocalStoryInfo handVideoInfo(String path) {
        LocalStoryInfo info;
        String tag = mActivity.view_tags.getTagString();
        // A visible sticker adds its X/Y position and passes 4 where the other branch passes 2. In
        // both branches the mask's touch area is attached only when the mask is visible and a tag
        // is set.
        if (mActivity.view_achieve_cover.getVisibility() == View.VISIBLE) {
            info = new LocalStoryInfo(path, 12, 4, TimeUtils.getCurrentTimeMillis(), tag, mActivity.view_achieve_cover.getX(), mActivity.view_achieve_cover.getY());
            if (mActivity.view_mask.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(tag)) {
                info.setTouchArea(mActivity.view_mask.getTouchArea());
            }
        } else {
            info = new LocalStoryInfo(path, 12, 2, TimeUtils.getCurrentTimeMillis(), tag);
            if (mActivity.view_mask.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(tag)) {
                info.setTouchArea(mActivity.view_mask.getTouchArea());
            }
        }
        return info;
    }

    /**
     * 回到story 录制页
     */
    private void gotoRecord() {
        // Only an exit animation is given, with 0 for the entering screen.
        mActivity.finish();
        mActivity.overridePendingTransition(0, R.anim.left_corner_out);
    }

    /**
     * With no live thread, only the flag is reset. Otherwise the caller blocks in join until the
     * thread ends; if join throws, the trace is printed and the thread reference is kept.
     */
    protected void threadSync() {
        if (dealVideoThread == null || !dealVideoThread.isAlive()) {
            shouldStopThreadFlag = false;
            return;
        }

        shouldStopThreadFlag = true;
        try {
            dealVideoThread.join();
            dealVideoThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        shouldStopThreadFlag = false;
    }

    /**
     * Completion restarts the same player, so the preview loops; a playback failure ends the
     * activity and returns true.
     */
    private VideoPlayerGLSurfaceView.PlayCompletionCallback playCompletionCallback = new VideoPlayerGLSurfaceView.PlayCompletionCallback() {

        @Override
        public void playComplete(MediaPlayer player) {
            Loger.E(LOG_TAG, "The video playing is over, restart...");
            player.start();
        }

        @Override
        public boolean playFailed(MediaPlayer player, int what, int extra) {
            mActivity.finish();
            return true;
        }
    };

    /**
     * Keyboard height is the screen height minus the visible frame's bottom. With a screen of 1920
     * and a bottom of 1200 it is 720. The first time, that value is stored and the bar's topMargin
     * becomes 1920 - 720 - bar height, for example 1100 for a 100 px bar. Later openings pin the
     * bar to the bottom with a 720 margin instead.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = DensityUtil.getScreenHeight();
            int keyboardHeight = screenHeight - r.bottom;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mActivity.fl_input_bottom.getLayoutParams();
            if (keyboardHeight > 0) {//键盘是弹起的
                if (keyBoardHeight > 0) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.bottomMargin = keyBoardHeight;
                    layoutParams.topMargin = 10;
                    mActivity.fl_input_bottom.setLayoutParams(layoutParams);
                } else {
                    keyBoardHeight = keyboardHeight;
                    layoutParams.topMargin = screenHeight - keyboardHeight - mActivity.fl_input_bottom.getHeight();
                    mActivity.fl_input_bottom.setLayoutParams(layoutParams);
                }
            } else {
                //键盘是收回的
                if (layoutParams.topMargin > 0) {
                    layoutParams.topMargin = 0;
                    showEdit(false);
                }
            }
            // Applies whatever the branches above changed to the shared layout params.
            mActivity.fl_input_bottom.setLayoutParams(layoutParams);
        }
    };

}
