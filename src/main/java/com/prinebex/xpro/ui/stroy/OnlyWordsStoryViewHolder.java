/*
 * Drives the text-only story editor for OnlyWordsStoryActivity. It pages a set of gradient
 * backgrounds, edits text in a StoryWordsDialog, and mirrors the text, colour spans and tag onto
 * the activity's MaskView overlay. The words and selection fields carry the text and caret from
 * one dialog to the next. showEdit(true) hides the mask, and the dialog's dismiss listener brings
 * it back. On confirm, the current background is rendered at 9:16, combined with a snapshot of the
 * mask if it is visible, saved as a 720x1280 image, and queued for upload before the activity
 * finishes.
 */
package com.prinebex.xpro.ui.stroy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.bean.LocalStoryInfo;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.manager.CacheFileManager;
import com.prinebex.xpro.utils.BitmapUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.TimeUtils;
import com.prinebex.xpro.utils.ViewUtils;
import com.prinebex.xpro.view.TipsDialog;
import com.prinebex.xpro.view.story.MaskView;

import java.util.ArrayList;
import java.util.List;

public class OnlyWordsStoryViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnTouchListener {
    /**
     * Path of the image written by the latest confirm.
     */
    private String outputFilename;
    /**
     * One ImageView per backgrounds entry in the same order, so a pager position indexes both
     * lists.
     */
    private List<ImageView> views;
    /**
     * Caret position returned by the last dialog, passed into the next one.
     */
    private int selection;

    OnlyWordsStoryActivity mActivity;
    /**
     * Stays true until the first onResume auto-opens the editor.
     */
    private boolean isOnlyWordShowInput = true;

    /**
     * The array order sets the page order, and confirm uses the current page index to pick the
     * drawable to render.
     */
    private int[] backgrounds = new int[]{R.drawable.bg_shape_gradient_blue,
            R.drawable.bg_shape_gradient_cyan,
            R.drawable.bg_shape_gradient_green,
            R.drawable.bg_shape_gradient_yellow,
            R.drawable.bg_shape_gradient_red,
            R.drawable.bg_shape_gradient_purple,
            R.drawable.bg_shape_gradient_black,
            R.drawable.bg_shape_gradient_orange,};

    /**
     * Zero until the first positive keyboard gap is measured; later layouts reuse that first
     * value.
     */
    private int keyBoardHeight;
    /**
     * Current text with its colour spans, or null when the text is empty.
     */
    private SpannableString words;
    private StoryWordsDialog dialogWords;

    @Override
    protected void init() {
        // The holder only works with this activity, since it reads its protected widget fields
        // directly.
        mActivity = (OnlyWordsStoryActivity) getmContext();

        // An empty tag resets the button to the placeholder and clears the mask tag. Either way,
        // the editor reopens afterwards.
        mActivity.view_tags.setTagSelectListener(tagString -> {
            if (TextUtils.isEmpty(tagString)) {
                mActivity.view_tag_select.setTagString("添加标签");
                mActivity.view_mask.setMaskTag("");
            } else {
                mActivity.view_tag_select.setTagString(tagString);
                mActivity.view_mask.setMaskTag(tagString);
            }
            showEdit(true);
        });

        initListener();
        initData();
        // A tag seeded from the intent shows the mask at mid-screen right away, even before any
        // words exist.
        if (!TextUtils.isEmpty(mActivity.view_tags.getTagString())) {
            mActivity.view_mask.refreshMaskPosition(DensityUtil.getScreenHeight() / 2);
            mActivity.view_mask.setVisibility(View.VISIBLE);
        }
        // A long press swaps the input bar for the colour picker placed at the keyboard height.
        // Returning false leaves the EditText's own long-press handling in place.
        mActivity.et_story_words.setOnLongClickListener(v -> {
            mActivity.fl_input_bottom.setVisibility(View.GONE);
            mActivity.view_color_select.setVisibility(View.VISIBLE);
            mActivity.view_color_select.refreshMaskPosition(keyBoardHeight);
            return false;
        });


        // A plain tap brings the input bar back and hides the colour picker.
        mActivity.et_story_words.setOnClickListener(v -> {
            mActivity.fl_input_bottom.setVisibility(View.VISIBLE);
            mActivity.view_color_select.setVisibility(View.GONE);
        });
    }

    private void initListener() {
        mActivity.tv_write_word.setOnClickListener(view -> showEdit(true));
        mActivity.tv_input_finish.setOnClickListener(view -> showEdit(false));
        mActivity.iv_close.setOnClickListener(new DontDoubleClickListener(this));
        mActivity.view_tag_select.setOnClickListener(new DontDoubleClickListener(this));
        mActivity.view_mask.setMaskActionListener(new MaskView.MaskActionListener() {
            @Override
            public void onClick() {
                showEdit(true);
            }

            @Override
            public void onDeleteClick() {
                // Clearing the text triggers the TextWatcher below, which sets words to null and
                // clears the mask text.
                mActivity.et_story_words.setText("");
            }

            @Override
            public void onDragBegin() {
                mActivity.iv_confirm.setVisibility(View.INVISIBLE);
                mActivity.tv_write_word.setVisibility(View.INVISIBLE);
                mActivity.tv_write_word.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDragEnd() {
                // Posting defers the restore until the mask's queued UI work ahead of it has run.
                mActivity.view_mask.post(() -> {
                    mActivity.iv_confirm.setVisibility(View.VISIBLE);
                    mActivity.tv_write_word.setVisibility(View.VISIBLE);
                    mActivity.tv_write_word.setVisibility(View.VISIBLE);
                });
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
                // A copy of the text with its spans. Empty text becomes null, so the
                // TextUtils.isEmpty checks elsewhere treat it as having no words.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    words = SpannableString.valueOf(s);
                } else {
                    words = null;
                }
                mActivity.view_mask.setMaskWords(words);
            }
        });
        mActivity.iv_confirm.setOnClickListener(new DontDoubleClickListener(this));

        mActivity.view_color_select.setColorSelectListener(color -> {

            // With no words, the colour applies to the whole EditText and the mask's default word
            // colour. Otherwise it becomes a span over the current selection, for example
            // characters 2 to 4 when the selection is 2..5.
            if (TextUtils.isEmpty(words)) {
                mActivity.et_story_words.setTextColor(color);
                mActivity.view_mask.setWordColor(color);
            } else {
                words.setSpan(new ForegroundColorSpan(color), mActivity.et_story_words.getSelectionStart(), mActivity.et_story_words.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Resetting the text shows the new span; the caret then moves to the reported
                // selection end and the mask is updated.
                mActivity.et_story_words.setText(words);
                mActivity.et_story_words.setSelection(mActivity.et_story_words.getSelectionEnd());
                mActivity.view_mask.setMaskWords(words);
            }

            mActivity.fl_input_bottom.setVisibility(View.VISIBLE);
        });
    }

    private void initData() {
        //初始化数据
        views = new ArrayList<>();
        // Builds one stretched, full-size ImageView per gradient.
        int length = backgrounds.length;
        for (int i = 0; i < length; i++) {
            ImageView imageView = new ImageView(mActivity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            //这个属性是设置控件的拉伸,填充父窗体
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(backgrounds[i]);
            views.add(imageView);
        }
        // The adapter is set only after views is filled, because getCount reads its size.
        mActivity.vp_story_image.setAdapter(viewPageAdapter);
    }

    /**
     * The visible-frame bottom subtracted from the screen height gives the covered gap, taken to
     * be the keyboard. The first positive gap is stored, and the bar gets topMargin = screen - gap
     * - bar height (2340 - 900 - 120 = 1320). Later gaps align the bar to the bottom with
     * bottomMargin set to the stored height. A zero gap after a top margin was set resets it and
     * closes the editor.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = DensityUtil.getScreenHeight();
            int heightDifference = screenHeight - r.bottom;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mActivity.fl_input_bottom.getLayoutParams();

            if (heightDifference > 0) {
                if (keyBoardHeight > 0) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.bottomMargin = keyBoardHeight;
                    layoutParams.topMargin = 10;
                    mActivity.fl_input_bottom.setLayoutParams(layoutParams);
                } else {
                    keyBoardHeight = heightDifference;
                    layoutParams.topMargin = screenHeight - keyBoardHeight - mActivity.fl_input_bottom.getHeight();
                    mActivity.fl_input_bottom.setLayoutParams(layoutParams);
                }
            } else {
                if (layoutParams.topMargin > 0) {
                    layoutParams.topMargin = 0;
                    showEdit(false);
                }
            }

            mActivity.fl_input_bottom.setLayoutParams(layoutParams);
        }
    };

    PagerAdapter viewPageAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so an identity check is enough.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages add and remove the same cached ImageViews rather than creating new ones.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    };

    /**
     * true builds a fresh dialog each time, seeded with the words, caret and tag. false dismisses
     * any showing dialog, allows paging again and always shows the text-only tip dialog.
     */
    final void showEdit(boolean isShow) {
        if (isShow) {
            dialogWords = StoryWordsDialog.create(mActivity);
            dialogWords.setWords(words);
            dialogWords.setSelection(selection);
            dialogWords.setTag(mActivity.view_tags.getTagString());
            dialogWords.show();

            dialogWords.setOnDismissListener(dialog -> {
                // Dismissing copies the edited text and caret back. The mask stays hidden only
                // when there are neither words nor a tag; otherwise it is refreshed at the
                // dialog's reported height.
                words = dialogWords.words;
                selection = dialogWords.getSelection();

                if (TextUtils.isEmpty(dialogWords.words) && TextUtils.isEmpty(mActivity.view_tags.getTagString())) {
                    mActivity.view_mask.setVisibility(View.GONE);
                } else {
                    mActivity.view_mask.setMaskWords(words);
                    mActivity.view_mask.setVisibility(View.VISIBLE);
                    mActivity.view_mask.refreshMaskPosition(dialogWords.height);
                    ViewUtils.hideBottomView(mActivity, mActivity.isFull);

                }
            });
            dialogWords.setOnWordActionListener(new StoryWordsDialog.OnWordActionListener() {
                @Override
                public void onTagSelectClick() {
                    showTags();
                }
            });
            // The mask stays hidden while the dialog is open and returns through the dismiss
            // listener.
            mActivity.view_mask.setVisibility(View.GONE);
        } else {
            if (dialogWords != null && dialogWords.isShowing()) {
                dialogWords.dismiss();
            }

            mActivity.vp_story_image.setNoScroll(false);

            TipsDialog tipsDialog = new TipsDialog(getmContext());
            tipsDialog.showStoryOnlywordsTip();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isOnlyWordShowInput) {
            // Simulates a tap on the write button 200 ms later, which opens the editor through its
            // click listener.
            mActivity.tv_write_word.postDelayed(() -> {
                mActivity.tv_write_word.performClick();
            }, 200);

            isOnlyWordShowInput = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            showEdit(false);
            mActivity.finish();

        } else if (id == R.id.iv_confirm) {
            ImageView imageView = views.get(mActivity.vp_story_image.getCurrentItem());

            // Each confirm writes a new timestamped JPEG name under the "storyPublish" cache
            // directory.
            outputFilename = CacheFileManager.get().getFile("storyPublish").getAbsolutePath()
                    + "/Store_" + TimeUtils.getCurrentTimeMillis() + "_Pic.jpg";
            int aspect_Width = 9;
            int aspect_Height = 16;
            int displayWidth = DensityUtil.getScreenWidth();
            // The background is rasterised at full width and 16:9 height, for example 1080 x 1920.
            int displayHeight = DensityUtil.getScreenWidth() * aspect_Height / aspect_Width;
            Bitmap bitmap = BitmapUtils.drawableToBitmap(mActivity.getResources().getDrawable(backgrounds[mActivity.vp_story_image.getCurrentItem()]), displayWidth, displayHeight);
            // A hidden mask means the output has only the background. A visible mask's snapshot is
            // drawn over the background. Both cases scale to 720x1280, which is also 9:16.
            if (mActivity.view_mask.getVisibility() == View.GONE) {
                if (bitmap != null) {
                    Bitmap saveBitmap = BitmapUtils.createStoryBitmap(bitmap, 720, 1280);
                    if (saveBitmap != null) {
                        BitmapUtils.saveBitmap(saveBitmap, outputFilename);
                        handImage(outputFilename);
                    }
                }
            } else {
                Bitmap saveBitmap = BitmapUtils.createStoryBitmap(bitmap, BitmapUtils.getViewBitmap(mActivity.view_mask), 720, 1280);
                if (saveBitmap != null) {
                    BitmapUtils.saveBitmap(saveBitmap, outputFilename);
                    handImage(outputFilename);
                }
            }
        } else if (id == R.id.view_tag_select) {
            showTags();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Closes the editor when the EditText is visible. It always returns false, so the touch is
        // never consumed.
        if (mActivity.et_story_words.getVisibility() == View.VISIBLE) {
            showEdit(false);
            return false;
        }
        return false;
    }

    private void handImage(String outputFilename) {
        String tag = mActivity.view_tags.getTagString();

        LocalStoryInfo localStoryInfo = new LocalStoryInfo(outputFilename, 11, 3, TimeUtils.getCurrentTimeMillis(), tag);

        // The mask's touch area is attached only when the mask is visible and a tag is set.
        if (mActivity.view_mask.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(tag)) {
            localStoryInfo.setTouchArea(mActivity.view_mask.getTouchArea());
        }

        // Queues the upload, reports RESULT_OK to the caller, and then leaves the screen.
        UpLoadStoryManage.getInstance().upLoadStory(localStoryInfo, null);
        mActivity.setResult(Activity.RESULT_OK);
        gotoRecord();
    }

    private void gotoRecord() {
        mActivity.finish();
        // Applied right after finish: no enter animation and the left_corner_out exit animation.
        mActivity.overridePendingTransition(0, R.anim.left_corner_out);
    }

    private void showTags() {
        // Closing the editor here also shows the tip dialog. The mask stays hidden until a tag
        // choice reopens the editor and its dismiss listener restores it.
        mActivity.view_tags.showTagView();
        showEdit(false);
        mActivity.view_mask.setVisibility(View.GONE);
    }
}
