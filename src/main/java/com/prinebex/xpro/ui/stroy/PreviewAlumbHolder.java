/*
 * Shows a picked video in a looping preview with swipeable GPU filters, then lets the user add
 * words, a tag and a draggable achievement cover before sending the result to the story upload
 * manager and closing. init wires the listeners and then loads the video named by the intent's
 * "path" extra. The overlay state (words, cursor selection, keyboard height, mask and cover
 * visibility, current filter config) is kept in fields and read again when publishing. On confirm,
 * a video whose width:height is exactly 9:16 goes straight to preHand. Any other video is replayed
 * from the start and re-recorded into a temp file through the surface view, and that file is then
 * passed to preHand.
 */
package com.prinebex.xpro.ui.stroy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.config.GpuImageConfig;
import com.prinebex.xpro.manager.CacheFileManager;
import com.prinebex.xpro.utils.BitmapUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.FileUtils;
import com.prinebex.xpro.utils.TimeUtils;
import com.prinebex.xpro.utils.ViewUtils;
import com.prinebex.xpro.view.story.AchieveView;
import com.prinebex.xpro.view.story.MaskView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.wysaid.view.RecVideoPlayerGLSurfaceView;
import org.wysaid.view.VideoRecord2GLSurfaceView;

public class PreviewAlumbHolder extends BaseViewHolder implements View.OnClickListener, View.OnTouchListener {

    private static final int VIDEO_CUT_FINISH = 4;
    private static final String LOG_TAG = "libCGE_java";

    PreviewAlumbActivity mActivity;

    /**
     * Set only in the player's prepared callback; onResume and onDragEnd check it so start() is
     * never called on a player that has not been prepared.
     */
    protected boolean isPlayInit;
    /**
     * The current overlay text, or null when empty, so TextUtils.isEmpty checks treat "no text"
     * one way. The text watcher and the words dialog's dismiss both replace it, and colour spans
     * are added onto this same object.
     */
    protected SpannableString words;
    /**
     * Zero until the first layout pass that sees the keyboard, then the measured keyboard height
     * in pixels, reused for the input bar margin and the colour picker position.
     */
    protected int keyBoardHeight;

    protected List<String> filters;

    protected Thread dealVideoThread;
    /**
     * Raised by threadSync while it waits to join dealVideoThread, and lowered again once the wait
     * ends.
     */
    protected boolean shouldStopThreadFlag = false;

    protected HashMap<String, String> videoInfo;
    protected String path;

    protected String outputFilename;
    /**
     * Filter config chosen by swiping, with "" meaning no filter. Together with a hidden mask, ""
     * makes preHand copy the file unchanged instead of re-encoding it.
     */
    protected String currentConfig = "";

    /**
     * Output file of the re-recording done for videos that are not 9:16; preHand is later called
     * with it.
     */
    protected String tempPath = "";
    private int videowidth;
    private int videoheight;
    /**
     * True when width*16 == height*9, which gates the filter-swipe touch forwarding and decides
     * between direct publish and re-recording.
     */
    private boolean isRightSize;
    /**
     * Measured in the touch event's pixel coordinates and applied to vertical travel on ACTION_UP.
     */
    private static final int FLING_MIN_DISTANCE = 50;//移动最小距离
    private int downX;
    private int downY;
    private ProgressDialog dialogProcess;
    /**
     * Remembers that the achievement cover was added, so the mask drag handlers can hide it and
     * show it again. The cover's delete action clears it.
     */
    boolean isHasAchieve = false;
    private StoryWordsDialog dialogWords;
    /**
     * Degrees read from the video metadata; the rendered mask bitmap is turned by its negative so
     * the overlay matches the stored frames.
     */
    private int rotation = 0;
    /**
     * Cursor position saved from the words dialog on dismiss and restored when the dialog is next
     * opened.
     */
    private int selection;

    //软键盘弹出时调整输入栏位置
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int screenHeight = DensityUtil.getScreenHeight();
            // Positive while the keyboard covers the bottom of the window. For example, a screen
            // height of 2000 with a visible bottom of 1200 gives 800.
            int heightDiff = screenHeight - rect.bottom;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mActivity.fl_input_bottom.getLayoutParams();
            if (heightDiff > 0) {
                // On later passes the bar is pinned to the parent bottom and lifted by the cached
                // keyboard height.
                if (keyBoardHeight > 0) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.bottomMargin = keyBoardHeight;
                    layoutParams.topMargin = 10;
                    mActivity.fl_input_bottom.setLayoutParams(layoutParams);
                } else {
                    // On the first pass the height is cached and the bar is placed just above the
                    // keyboard. With the 2000/800 example and a 120 px bar, topMargin = 2000 - 800
                    // - 120 = 1080.
                    keyBoardHeight = heightDiff;
                    layoutParams.topMargin = screenHeight - heightDiff - mActivity.fl_input_bottom.getHeight();
                    mActivity.fl_input_bottom.setLayoutParams(layoutParams);
                }
            } else if (layoutParams.topMargin > 0) {
                layoutParams.topMargin = 0;
                showEdit(false);
            }
            mActivity.fl_input_bottom.setLayoutParams(layoutParams);
        }
    };

    @Override
    protected void init() {
        // The cast requires this holder to be attached to PreviewAlumbActivity, whose views are
        // read directly as fields throughout.
        mActivity = (PreviewAlumbActivity) getmContext();
        mActivity.view_tags.setTagSelectListener((tag) -> {
            // An empty tag puts the placeholder label back on the selector and clears the mask's
            // tag. Either way the words editor is reopened after picking.
            if (TextUtils.isEmpty(tag)) {
                mActivity.view_tag_select.setTagString("添加标签");
                mActivity.view_mask.setMaskTag("");
            } else {
                mActivity.view_tag_select.setTagString(tag);
                mActivity.view_mask.setMaskTag(tag);
            }
            showEdit(true);
        });
        initListener();
        initData();
    }


    private void initListener() {
        mActivity.tv_write_word.setOnClickListener(new DontDoubleClickListener(v -> showEdit(true)));
        mActivity.tv_input_finish.setOnClickListener(v -> showEdit(false));
        // Shows the draggable cover; the flag lets the drag handlers restore it later.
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
            public void onDeleteClick() {
                mActivity.et_story_words.setText("");
            }

            @Override
            public void onDragBegin() {
                // While the mask is dragged, the cover, buttons and playback are paused or hidden;
                // onDragEnd reverses each step.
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
            public void onDragEnd() {
                // Posting defers showing the controls again until after the current touch event
                // has been handled.
                mActivity.view_mask.post(() -> {
                    mActivity.iv_close.setVisibility(View.VISIBLE);
                    mActivity.iv_confirm.setVisibility(View.VISIBLE);
                    mActivity.tv_write_word.setVisibility(View.VISIBLE);
                    mActivity.tv_achieve.setVisibility(View.VISIBLE);
                    if (isHasAchieve) {
                        mActivity.view_achieve_cover.setVisibility(View.VISIBLE);
                    }
                });
                // Playback is resumed only once the player has been prepared.
                if (isPlayInit && mActivity.view_videoView.getPlayer() != null && !mActivity.view_videoView.getPlayer().isPlaying()) {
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
                // Empty text is stored as null, which also makes the colour picker fall back to
                // colouring the whole field.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    words = SpannableString.valueOf(s);
                } else {
                    words = null;
                }
                mActivity.view_mask.setMaskWords(words);
            }
        });
        mActivity.view_achieve_cover.setAchieveActionListener(new AchieveView.AchieveActionListener() {
            @Override
            public void onDragBegin() {
                // The mask is hidden while the cover is dragged. onDragEnd brings it back only if
                // there are words or a tag to show.
                if (mActivity.view_mask.getVisibility() == View.VISIBLE) {
                    mActivity.view_mask.setVisibility(View.GONE);
                }
                mActivity.iv_close.setVisibility(View.INVISIBLE);
                mActivity.iv_confirm.setVisibility(View.INVISIBLE);
                mActivity.tv_write_word.setVisibility(View.INVISIBLE);
                mActivity.tv_achieve.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDragEnd() {
                mActivity.view_achieve_cover.post(() -> {
                    mActivity.iv_close.setVisibility(View.VISIBLE);
                    mActivity.iv_confirm.setVisibility(View.VISIBLE);
                    mActivity.tv_write_word.setVisibility(View.VISIBLE);
                    mActivity.tv_achieve.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(words) || !TextUtils.isEmpty(mActivity.view_tags.getTagString())) {
                        mActivity.view_mask.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onDeleteClick() {
                // Clears the flag so later mask drags do not bring a deleted cover back.
                isHasAchieve = false;
            }
        });
        mActivity.iv_confirm.setOnClickListener(new DontDoubleClickListener(this));
        mActivity.iv_close.setOnClickListener(new DontDoubleClickListener(this));
        mActivity.view_videoView.setOnTouchListener(this);
        mActivity.view_color_select.setColorSelectListener(color -> {
            // Without text, the colour becomes the field's text colour and the mask's default word
            // colour.
            if (TextUtils.isEmpty(words)) {
                mActivity.et_story_words.setTextColor(color);
                mActivity.view_mask.setWordColor(color);
            } else {
                // With text, only the current selection is coloured; for example, a selection of
                // 2..5 colours characters 2 to 4. A collapsed selection gives a zero-length span.
                words.setSpan(new ForegroundColorSpan(color), mActivity.et_story_words.getSelectionStart(), mActivity.et_story_words.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mActivity.et_story_words.setText(words);
                mActivity.et_story_words.setSelection(mActivity.et_story_words.getSelectionEnd());
                mActivity.view_mask.setMaskWords(words);
            }
            // Brings the input bar back, undoing the swap made by the long press.
            mActivity.fl_input_bottom.setVisibility(View.VISIBLE);
        });
        mActivity.et_story_words.setOnLongClickListener(v -> {
            // Swaps the input bar for the colour picker, placed using the cached keyboard height.
            // Returning false leaves the long click unconsumed, so the field's own handling still
            // runs.
            mActivity.fl_input_bottom.setVisibility(View.GONE);
            mActivity.view_color_select.setVisibility(View.VISIBLE);
            mActivity.view_color_select.refreshMaskPosition(keyBoardHeight);
            return false;
        });
        mActivity.et_story_words.setOnClickListener(v -> {
            mActivity.fl_input_bottom.setVisibility(View.VISIBLE);
            mActivity.view_color_select.setVisibility(View.GONE);
        });
    }

    /**
     * Opening posts to the handler and builds a new dialog each time, seeded with the words,
     * selection and tag; the mask stays hidden while the dialog is up. Closing only dismisses the
     * dialog if it is showing, and the dismiss listener does the rest.
     */
    final void showEdit(boolean show) {
        if (show) {
            mHandler.post(() -> {
                dialogWords = StoryWordsDialog.create(mActivity);
                dialogWords.setWords(words);
                dialogWords.setSelection(selection);
                dialogWords.setTag(mActivity.view_tags.getTagString());
                dialogWords.show();
                dialogWords.setOnDismissListener(di -> {
                    // The dialog's text and cursor are copied back first, so the next dialog and
                    // the publish step see the edits.
                    words = dialogWords.words;
                    selection = dialogWords.getSelection();
                    // The mask is shown only when there are words or a tag, placed at the height
                    // the dialog reports.
                    if (TextUtils.isEmpty(dialogWords.words) && TextUtils.isEmpty(mActivity.view_tags.getTagString())) {
                        mActivity.view_mask.setVisibility(View.GONE);
                    } else {
                        mActivity.view_mask.setMaskWords(words);
                        mActivity.view_mask.setVisibility(View.VISIBLE);
                        mActivity.view_mask.refreshMaskPosition(dialogWords.height);
                    }
                    // Applies bottom view hiding again according to the activity's full-screen
                    // flag once the dialog has gone.
                    ViewUtils.hideBottomView(mActivity, mActivity.isFull);
                });
                dialogWords.setOnWordActionListener(new StoryWordsDialog.OnWordActionListener() {
                    @Override
                    public void onTagSelectClick() {
                        showTags();
                    }
                });
                mActivity.view_mask.setVisibility(View.GONE);
            });
        } else {
            if (dialogWords != null && dialogWords.isShowing()) {
                dialogWords.dismiss();
            }
        }
    }

    private void initData() {
        Intent intent = mActivity.getIntent();
        // Without an intent there is no video path, so the screen closes.
        if (intent == null) {
            mActivity.finish();
            return;
        }
        path = intent.getStringExtra("path");
        videoInfo = FileUtils.getVideoInfo(path);
        // A "rotation" entry that is not an integer would make Integer.valueOf throw here.
        if (videoInfo != null && videoInfo.containsKey("rotation")) {
            rotation = Integer.valueOf(videoInfo.get("rotation")).intValue();
        }
        Uri uri = Uri.parse(path);
        mActivity.view_videoView.setFitFullView(true);
        mActivity.view_videoView.setZOrderOnTop(false);
        mActivity.view_videoView.setZOrderMediaOverlay(true);
        // The filter change listener's index points into this list, so it must be filled before
        // any swipe.
        filters = new ArrayList<>();
        filters.addAll(GpuImageConfig.getFilterConfigList());
        mActivity.view_videoView.setVideoUri(uri, (mp) -> {
            Loger.E(LOG_TAG, "The video is prepared to play", new Object[0]);
            videowidth = mp.getVideoWidth();
            videoheight = mp.getVideoHeight();
            // For example, 720x1280 gives 11520 == 11520 and counts as right size, while 1080x1080
            // does not.
            isRightSize = videowidth * 16 == videoheight * 9;
            isPlayInit = true;
            mp.start();
            // Filters are installed only after preparation, once the player is running.
            mActivity.view_videoView.addTransFilterWithConfig(filters);
        }, playCompletionCallback);
        mActivity.view_videoView.setOnFilterChangeListener(index -> {
            // An index outside the list, such as -1, is treated as no filter.
            if (index >= 0 && index < filters.size()) {
                currentConfig = filters.get(index);
            } else {
                currentConfig = "";
            }
        });
        if (!TextUtils.isEmpty(mActivity.view_tags.getTagString())) {
            // A tag that is already set shows the mask centred on the screen from the start.
            mActivity.view_mask.refreshMaskPosition(DensityUtil.getScreenHeight() / 2);
            mActivity.view_mask.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPlayInit && mActivity.view_videoView.getPlayer() != null && !mActivity.view_videoView.getPlayer().isPlaying()) {
            mActivity.view_videoView.getPlayer().start();
        }
        // The surface view needs its own resume after the player restart so GL rendering
        // continues.
        mActivity.view_videoView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mActivity.view_videoView.getPlayer() != null && mActivity.view_videoView.getPlayer().isPlaying()) {
            mActivity.view_videoView.getPlayer().pause();
        }
        // Dismissed here so a processing dialog does not outlive the paused window.
        if (dialogProcess != null) {
            dialogProcess.dismiss();
        }
        mActivity.view_videoView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Waits for any worker thread before teardown. Pending handler posts, such as showEdit or
        // gotoRecord, are then dropped so they cannot run against a destroyed activity, and the
        // player is released last.
        threadSync();
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        mActivity.view_videoView.release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_confirm:
                // A 9:16 video is published directly. Any other is replayed from 0 and recorded so
                // the published file has the view's framing.
                if (isRightSize) {
                    if (mActivity.view_videoView.getPlayer() != null && mActivity.view_videoView.getPlayer().isPlaying()) {
                        mActivity.view_videoView.getPlayer().stop();
                    }
                    preHand(path);
                } else {
                    if (mActivity.view_videoView.getPlayer() != null) {
                        mActivity.view_videoView.getPlayer().seekTo(0);
                        mActivity.view_videoView.getPlayer().start();
                        startRecording();
                    }
                }
                break;
            case R.id.iv_close:
                // The editor is closed before the confirm dialog. "保留" keeps editing; "删除"
                // finishes the activity without publishing.
                showEdit(false);
                new AlertDialog.Builder(mActivity).setTitle("放弃内容？").setMessage("如果现在返回，你创作的内容会丢失。")
                        .setNegativeButton("保留", (dialog, which) -> {

                        }).setPositiveButton("删除", (dialog, which) -> {
                    mActivity.finish();
                }).show();
                break;
            case R.id.view_tag_select:
                showTags();
                break;
        }
    }

    //处理视频并发布
    public void preHand(String path) {
        // The story info is built before branching, so it reflects the cover and mask state at the
        // moment of confirmation.
        LocalStoryInfo info = handVideoInfo(path);
        // No visible mask and no filter: the file is copied as is to a timestamped name under
        // storyPublish, then uploaded with an empty config and no bitmap.
        if (mActivity.view_mask.getVisibility() == View.GONE && TextUtils.isEmpty(currentConfig)) {
            outputFilename = CacheFileManager.get().getFile("storyPublish").getAbsolutePath() + "/Store_" + TimeUtils.getCurrentTimeMillis() + "_Video.mp4";
            org.wysaid.myUtils.FileUtils.copyFile(path, outputFilename);
            info.setPath(outputFilename);
            UpLoadStoryManage.getInstance().dealVideo(outputFilename, "", "", null, info);
            // The result is set before finishing so the caller receives RESULT_OK when this screen
            // closes.
            mHandler.post(() -> {
                mActivity.setResult(Activity.RESULT_OK);
                gotoRecord();
            });
        } else {
            outputFilename = CacheFileManager.get().getFile("storyPublish").getAbsolutePath() + "/Store_" + TimeUtils.getCurrentTimeMillis() + "_Video.mp4";
            Bitmap bitmap = null;
            // The mask view is rendered and scaled to a 720x1280 bitmap. For a rotated video, for
            // example rotation 90, it is turned by -90 degrees.
            if (mActivity.view_mask.getVisibility() == View.VISIBLE) {
                if (rotation == 0) {
                    bitmap = BitmapUtils.createStoryBitmap(BitmapUtils.getViewBitmap(mActivity.view_mask), 720, 1280);
                } else {
                    bitmap = BitmapUtils.rotateToDegrees(BitmapUtils.createStoryBitmap(BitmapUtils.getViewBitmap(mActivity.view_mask), 720, 1280), -rotation);
                }
            }
            UpLoadStoryManage.getInstance().dealVideo(outputFilename, path, currentConfig, bitmap, info);
            mHandler.post(() -> {
                mActivity.setResult(Activity.RESULT_OK);
                gotoRecord();
            });
        }
    }

    //手势滑动设置
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // While the text field is visible, a touch only closes the editor and is not consumed.
        if (mActivity.et_story_words.getVisibility() == View.VISIBLE) {
            showEdit(false);
            return false;
        }
        int moveY = (int) motionEvent.getY();
        int moveX = (int) motionEvent.getX();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) motionEvent.getY();
                downX = (int) motionEvent.getX();
                if (isRightSize) {
                    mActivity.view_videoView.dealTouchEvent(motionEvent);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal travel that exceeds vertical travel is forwarded as a filter swipe,
                // and only for right-size videos.
                if (Math.abs(downY - moveY) < Math.abs(downX - moveX)) {
                    if (isRightSize) {
                        mActivity.view_videoView.dealTouchEvent(motionEvent);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release, a horizontal gesture is forwarded whatever the size. For example,
                // down (100,800) and up (120,700) gives dy 100 > dx 20 and 100 > 50, so it is an
                // upward swipe that is consumed with no action, while a downward one closes the
                // editor.
                if (Math.abs(downY - moveY) < Math.abs(downX - moveX)) {
                    mActivity.view_videoView.dealTouchEvent(motionEvent);
                } else if (Math.abs(downY - moveY) > FLING_MIN_DISTANCE) {
                    if (downY - moveY > 0) {
                        return true;
                    } else {
                        showEdit(false);
                    }
                } else {
                    if (isRightSize) {
                        mActivity.view_videoView.dealTouchEvent(motionEvent);
                    }
                }
                break;
        }
        // Consuming the events keeps the following MOVE and UP events coming to this listener.
        return true;
    }

    private LocalStoryInfo handVideoInfo(String path) {
        String tagString = mActivity.view_tags.getTagString();
        LocalStoryInfo info;
        // With the cover visible, the third argument is 4 and the cover's x/y are recorded;
        // otherwise it is 2. The mask's touch area is added only when the mask is visible and a
        // tag is set.
        if (mActivity.view_achieve_cover.getVisibility() == View.VISIBLE) {
            info = new LocalStoryInfo(path, 12, 4, TimeUtils.getCurrentTimeMillis(), tagString, mActivity.view_achieve_cover.getX(), mActivity.view_achieve_cover.getY());
            if (mActivity.view_mask.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(tagString)) {
                info.setTouchArea(mActivity.view_mask.getTouchArea());
            }
        } else {
            info = new LocalStoryInfo(path, 12, 2, TimeUtils.getCurrentTimeMillis(), tagString);
            if (mActivity.view_mask.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(tagString)) {
                info.setTouchArea(mActivity.view_mask.getTouchArea());
            }
        }
        return info;
    }

    private void gotoRecord() {
        mActivity.finish();
        // Called right after finish() so the exit uses the given animation instead of the default
        // one.
        mActivity.overridePendingTransition(0, R.anim.left_corner_out);
    }

    protected void threadSync() {
        // The flag is raised before join so the worker can see it; join blocks the calling thread,
        // which is the UI thread when called from onDestroy. If join throws, the reference is
        // kept, but the flag is still lowered.
        if (dealVideoThread != null && dealVideoThread.isAlive()) {
            shouldStopThreadFlag = true;
            try {
                dealVideoThread.join();
                dealVideoThread = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        shouldStopThreadFlag = false;
    }

    //视频播放重新开始的代理
    private RecVideoPlayerGLSurfaceView.PlayCompletionCallback playCompletionCallback = new RecVideoPlayerGLSurfaceView.PlayCompletionCallback() {
        @Override
        public void playComplete(MediaPlayer mediaPlayer) {
            // Playback loops by restarting as soon as the video ends.
            Loger.E(LOG_TAG, "The video playing is over, restart...", new Object[0]);
            mediaPlayer.start();
        }

        @Override
        public boolean playFailed(MediaPlayer mediaPlayer, int i, int i1) {
            // A playback failure closes the preview.
            mActivity.finish();
            return true;
        }
    };

    //显示标签
    final void showTags() {
        // The editor and mask are hidden while tags are shown. The tag listener reopens the editor
        // after a pick.
        mActivity.view_tags.showTagView();
        showEdit(false);
        mActivity.view_mask.setVisibility(View.GONE);
    }

    //非16:9的视频先录制后再发布
    private void startRecording() {
        // Audio, temporary video and final output all get timestamped names under storyPublish.
        // Each name reads the clock separately.
        tempPath = CacheFileManager.get().getFile("storyPublish").getAbsolutePath() + "/rec_" + TimeUtils.getCurrentTimeMillis() + "tem_video.mp4";
        String audioPath = CacheFileManager.get().getFile("storyPublish").getAbsolutePath() + "/rec_" + TimeUtils.getCurrentTimeMillis() + "_video.aac";
        String tmpVideoPath = CacheFileManager.get().getFile("storyPublish").getAbsolutePath() + "/rec_" + TimeUtils.getCurrentTimeMillis() + "_video_tmp.mp4";
        dialogProcess = new ProgressDialog(mActivity);
        dialogProcess.setMessage("正在处理");
        dialogProcess.show();
        // Records from 0 to the player's full duration; onClick has just restarted playback at 0,
        // so the whole video is captured.
        mActivity.view_videoView.startRecording(tempPath, tmpVideoPath, audioPath, 0L, mActivity.view_videoView.getPlayer().getDuration(), new VideoRecord2GLSurfaceView.StartRecordingCallback() {
            @Override
            public void startRecordingOver(boolean success) {
                if (!success) {
                    ToastUtils.show("截取失败");
                    dialogProcess.dismiss();
                } else {
                    // After a successful start, it waits one full playback duration in
                    // milliseconds before ending the recording.
                    mActivity.view_videoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.view_videoView.endRecording(new VideoRecord2GLSurfaceView.EndRecordingCallback() {
                                @Override
                                public void endRecordingOK() {
                                    // When recording ends, the progress dialog is closed and the
                                    // recorded file is published the same way as a 9:16 video.
                                    dialogProcess.dismiss();
                                    if (success) {
                                        preHand(tempPath);
                                    } else {
                                        preHand(path);
                                    }
                                }
                            });
                        }
                    }, mActivity.view_videoView.getPlayer().getDuration());
                }
            }
        });
    }
}
