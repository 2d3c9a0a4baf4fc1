/*
 * Sets up a video preview screen with overlay views for story text, colour choice, tags, a mask
 * and an achieve cover. On creation it picks full-screen mode from a ViewUtils screen check, binds
 * the views, applies any "tag" extra from the intent, shows a filter tip dialog and pads the root
 * so a 16:9 video area fits tall screens. The Back key first hides the tag list if it is showing.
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
import com.prinebex.xpro.view.TipsDialog;
import com.prinebex.xpro.view.story.AchieveView;
import com.prinebex.xpro.view.story.HorizontalColorSelectView;
import com.prinebex.xpro.view.story.MaskView;
import com.prinebex.xpro.view.story.TagButton;
import com.prinebex.xpro.view.story.TagsView;

import org.wysaid.view.VideoRecord2GLSurfaceView;

public class PreviewAlumbActivity extends BaseActivity {

    protected VideoRecord2GLSurfaceView view_videoView;
    protected ImageView iv_confirm;
    protected MaskView view_mask;
    protected ImageView iv_close;
    protected EditText et_story_words;
    protected TextView tv_write_word;
    protected HorizontalColorSelectView view_color_select;
    protected FrameLayout fl_input_bottom;
    protected RelativeLayout rl_input;
    protected TagButton view_tag_select;
    protected TextView tv_input_finish;
    protected AchieveView view_achieve_cover;
    protected TextView tv_achieve;
    protected RelativeLayout rly_story_preview_root;
    protected TagsView view_tags;
    protected LinearLayout ll_delete;
    /**
     * True when ViewUtils.isLarge169 is false; it decides the full-screen window flag, the mask
     * offset and the bottom-view hiding.
     */
    protected boolean isFull;

    @Override
    protected Class<? extends BaseViewHolder> getViewHolder() {
        return PreviewAlumbHolder.class;
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_story_videoedit_preview_alumb);
        // Computed before initView because the padding and mask logic there reads it.
        isFull = !ViewUtils.isLarge169(this);
        if (isFull) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        initView();
    }

    private void initView() {
        view_videoView = (VideoRecord2GLSurfaceView) findViewById(R.id.view_videoView);
        iv_confirm = (ImageView) findViewById(R.id.iv_confirm);
        view_mask = (MaskView) findViewById(R.id.view_mask);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        et_story_words = (EditText) findViewById(R.id.et_story_words);
        tv_write_word = (TextView) findViewById(R.id.tv_write_word);
        view_color_select = (HorizontalColorSelectView) findViewById(R.id.view_color_select);
        fl_input_bottom = (FrameLayout) findViewById(R.id.fl_input_bottom);
        rl_input = (RelativeLayout) findViewById(R.id.rl_input);
        view_tag_select = (TagButton) findViewById(R.id.view_tag_select);
        tv_input_finish = (TextView) findViewById(R.id.tv_input_finish);
        tv_achieve = (TextView) findViewById(R.id.tv_achieve);
        view_achieve_cover = (AchieveView) findViewById(R.id.view_achieve_cover);
        rly_story_preview_root = (RelativeLayout) findViewById(R.id.rly_story_preview_root);
        view_tags = (TagsView) findViewById(R.id.view_tags);

        // A "tag" extra is pushed into the tag button, the tag list and the mask together; without
        // one, only the button gets a fixed placeholder label.
        if (getIntent() != null && getIntent().hasExtra("tag")) {
            String tag = getIntent().getStringExtra("tag");
            view_tag_select.setTagString(tag);
            view_tags.setTagString(tag);
            view_mask.setMaskTag(tag);
        } else {
            view_tag_select.setTagString("添加标签");
        }
        new TipsDialog(this).showStoryFilterTip();
        // Screen taller than 16:9: pad the root so the 16:9 video area fits
        if ((DensityUtil.getScreenHeight() * 1.0f / DensityUtil.getScreenWidth()) > (16f / 9)) {
            // The video is sized to the full width at 16:9. For example, a 1080×2340 screen gives
            // 1080/9*16 = 1920, leaving 420 pixels to spare.
            int videoHeight = (int) (DensityUtil.getScreenWidth() * 1.0f / 9 * 16);
            int topPadding = (DensityUtil.getScreenHeight() - videoHeight);
            int statusHeight = DensityUtil.getSystemStatusHeight();
            // Top padding is clamped to between 0 and the status bar height, so with a 63-pixel
            // bar the 420 becomes 63.
            topPadding = topPadding > statusHeight ? statusHeight : topPadding;
            topPadding = topPadding > 0 ? topPadding : 0;
            // Uses the real screen height, so the bottom padding also covers any space below the
            // reported height; with a real height of 2400 this gives 2400-1920-63 = 417, floored
            // at 0.
            int bottomPadding = DensityUtil.getRealScreenHeight(this) - videoHeight - topPadding;
            bottomPadding = bottomPadding < 0 ? 0 : bottomPadding;
            rly_story_preview_root.setPadding(0, topPadding, 0, bottomPadding);
            if (!isFull) {
                // Half the leftover height above the centred video, minus the status bar, halved
                // again: (1170-(960+63))/2 = 73 with integer division.
                int imageMaskWidth = (DensityUtil.getScreenHeight() / 2 - (videoHeight / 2 + statusHeight)) / 2;
                view_mask.setDiff(imageMaskWidth);
            }
        }
        ViewUtils.hideBottomView(this, isFull);
    }

    @Override
    public void onBackPressed() {
        // Back only closes an open tag list; the activity finishes on a second press.
        if (view_tags.getVisibility() == View.VISIBLE) {
            view_tags.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
