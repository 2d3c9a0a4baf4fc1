/*
 * Runs the text-only story editor screen. It inflates the layout, turns on full-screen mode unless
 * ViewUtils.isLarge169 reports the screen, and binds every widget into protected fields that
 * OnlyWordsStoryViewHolder (the class returned by getViewHolder) reads and wires. It pre-fills the
 * tag from the launching intent and pads the preview root so a 9:16 canvas fits screens taller
 * than 16:9. Back presses close an open tag list before leaving the screen.
 */
package com.prinebex.xpro.ui.stroy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.ViewUtils;
import com.prinebex.xpro.view.NoScrollViewPager;
import com.prinebex.xpro.view.story.HorizontalColorSelectView;
import com.prinebex.xpro.view.story.MaskView;
import com.prinebex.xpro.view.story.TagButton;
import com.prinebex.xpro.view.story.TagsView;

public class OnlyWordsStoryActivity extends BaseActivity {

    protected boolean isFull;
    protected RelativeLayout rly_story_preview_root;
    protected TextView tv_input_finish;
    protected EditText et_story_words;
    protected TextView tv_write_word;
    protected LinearLayout ll_delete;
    protected FrameLayout fl_input_bottom;
    protected RelativeLayout rl_input;
    protected ImageView iv_close;
    protected TagButton view_tag_select;
    protected ImageView iv_confirm;
    protected NoScrollViewPager vp_story_image;
    protected MaskView view_mask;
    protected HorizontalColorSelectView view_color_select;
    protected TagsView view_tags;

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_story_wordsedit);
        // The isFull flag drives both FLAG_FULLSCREEN here and the ViewUtils.hideBottomView calls
        // in this activity and its holder.
        isFull = !ViewUtils.isLarge169(this);
        if (isFull) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Must run after setContentView, because findViewById only finds views in the inflated
        // layout.
        initView();
    }

    @Override
    protected Class<? extends BaseViewHolder> getViewHolder() {
        return OnlyWordsStoryViewHolder.class;
    }

    private void initView() {
        vp_story_image = (NoScrollViewPager) findViewById(R.id.vp_story_image);
        rly_story_preview_root = (RelativeLayout) findViewById(R.id.rly_story_preview_root);
        iv_confirm = (ImageView) findViewById(R.id.iv_confirm);
        view_mask = (MaskView) findViewById(R.id.view_mask);
        et_story_words = (EditText) findViewById(R.id.et_story_words);
        tv_write_word = (TextView) findViewById(R.id.tv_write_word);
        view_color_select = (HorizontalColorSelectView) findViewById(R.id.view_color_select);
        fl_input_bottom = (FrameLayout) findViewById(R.id.fl_input_bottom);
        rl_input = (RelativeLayout) findViewById(R.id.rl_input);
        view_tag_select = (TagButton) findViewById(R.id.view_tag_select);
        tv_input_finish = (TextView) findViewById(R.id.tv_input_finish);
        view_tags = (TagsView) findViewById(R.id.view_tags);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        // With a "tag" extra, the tag button, the tag list and the mask label all start with that
        // tag. Without it, only the button gets the placeholder text and the tag list stays empty.
        if (getIntent() != null && getIntent().hasExtra("tag")) {
            String tag = getIntent().getStringExtra("tag");
            view_tag_select.setTagString(tag);
            view_tags.setTagString(tag);
            view_mask.setMaskTag(tag);
        } else {
            view_tag_select.setTagString("添加标签");
        }

        // Height over width as a float. For example, 2340 / 1080 gives about 2.17, which is above
        // 16 / 9 (about 1.78), so the padding branch runs.
        float heightPercent = DensityUtil.getScreenHeight() * 1.0f / DensityUtil.getScreenWidth();

        if (heightPercent > 16.0f / 9) {
            //太长的手机，不能全屏预览，这里会有上下留白的情况
            int aspect_Width = 9;
            int aspect_Height = 16;
            // The canvas is 16:9 tall at full width. Multiplying before dividing keeps integer
            // precision: 1080 * 16 / 9 = 1920.
            int previewHeight = DensityUtil.getScreenWidth() * aspect_Height / aspect_Width;
            // The leftover height is clamped into the range from 0 to the status bar height, so
            // the canvas starts just below the status bar.
            int paddingTop = DensityUtil.getScreenHeight() - previewHeight;
            //有些手机有个虚拟导航栏，会影响上下边距的计算，去掉虚拟导航栏的影响
            int top = DensityUtil.getSystemStatusHeight();
            if (paddingTop > top) {
                paddingTop = top;
            }
            if (paddingTop < 0) {
                paddingTop = 0;
            }
            // The real screen height includes any navigation bar. For example, 2340 - 1920 - 80 =
            // 340 px of bottom padding, clamped at 0.
            int paddingBottom = DensityUtil.getRealScreenHeight(this) - previewHeight - paddingTop;

            if (paddingBottom < 0) {
                paddingBottom = 0;
            }

            rly_story_preview_root.setPadding(0, paddingTop, 0, paddingBottom);

            if (!isFull) {
                // Only when not full screen. For example, 2340 / 2 - (1920 / 2 + 80) = 130, and
                // half of that (65) becomes the mask's vertical offset.
                int h = DensityUtil.getScreenHeight() / 2 - (previewHeight / 2 + top);
                int diff = h / 2;

                view_mask.setDiff(diff);
            }
        }
        ViewUtils.hideBottomView(this, isFull);
    }


    @Override
    public void onBackPressed() {
        // An open tag list swallows the back press and is hidden instead of the activity closing.
        if (view_tags.getVisibility() == View.VISIBLE) {
            view_tags.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }
}
