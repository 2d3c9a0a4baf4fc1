/*
 * Sets up the photo story editor screen: it inflates the editor layout and looks up its widgets
 * into package-visible fields, which BitmapStoryViewHolder (returned by getViewHolder) reads
 * directly. initView applies a "tag" intent extra to the tag button, the tag list and the mask. On
 * screens taller than 16:9 it also pads the preview so a 16:9 area fits. A back press first closes
 * an open tag list before leaving.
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
import com.prinebex.xpro.view.story.HorizontalColorSelectView;
import com.prinebex.xpro.view.story.MaskView;
import com.prinebex.xpro.view.story.TagButton;
import com.prinebex.xpro.view.story.TagsView;

import org.wysaid.view.ImageGLSurfaceView;

public class BitmapStoryActivity extends BaseActivity {

	/**
	 * True when ViewUtils.isLarge169 reports false. It turns on fullscreen, skips the mask offset,
	 * and is passed to ViewUtils.hideBottomView here and in the holder.
	 */
	protected boolean isFull;

	protected RelativeLayout rly_story_preview_root;
	protected MaskView view_mask;
	protected TextView tv_write_word;
	protected TextView tv_input_finish;
	protected ImageView iv_close;
	protected ImageView iv_confirm;
	protected TagsView view_tags;
	protected EditText et_story_words;
	protected HorizontalColorSelectView view_color_select;
	protected LinearLayout ll_delete;
	protected TagButton view_tag_select;
	protected FrameLayout fl_input_bottom;
	protected RelativeLayout rl_input;
	protected ImageGLSurfaceView mBitmapView;

	@Override
	protected void onCreated(@Nullable Bundle arguments)
	{
		setContentView(R.layout.activity_story_bitmapedit);
		// 是否满屏
		isFull = !ViewUtils.isLarge169(this);
		if (isFull)
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		initView();
	}

	@Override
	protected Class<? extends BaseViewHolder> getViewHolder()
	{
		return BitmapStoryViewHolder.class;
	}

	private void initView()
	{
		iv_confirm = (ImageView) findViewById(R.id.iv_confirm);
		rly_story_preview_root = (RelativeLayout) findViewById(R.id.rly_story_preview_root);
		view_mask = (MaskView) findViewById(R.id.view_mask);
		iv_close = (ImageView) findViewById(R.id.iv_close);

		et_story_words = (EditText) findViewById(R.id.et_story_words);
		tv_write_word = (TextView) findViewById(R.id.tv_write_word);

		view_color_select = (HorizontalColorSelectView) findViewById(R.id.view_color_select);
		fl_input_bottom = (FrameLayout) findViewById(R.id.fl_input_bottom);
		rl_input = (RelativeLayout) findViewById(R.id.rl_input);
		view_tag_select = (TagButton) findViewById(R.id.view_tag_select);
		tv_input_finish = (TextView) findViewById(R.id.tv_input_finish);
		mBitmapView = (ImageGLSurfaceView) findViewById(R.id.image_imv);
		view_tags = (TagsView) findViewById(R.id.view_tags);
		// A passed tag pre-fills the button, the list and the mask so they agree; without one the
		// button shows its placeholder label.
		if (getIntent() != null && getIntent().hasExtra("tag"))
		{
			final String tag = getIntent().getStringExtra("tag");
			view_tag_select.setTagString(tag);
			view_tags.setTagString(tag);
			view_mask.setMaskTag(tag);
		}
		else
		{
			view_tag_select.setTagString("添加标签");
		}

		// Only screens taller than 16:9 get padding. The preview keeps a width-based 16:9 height,
		// and the spare space becomes top padding capped at the status bar height, plus bottom
		// padding. Example: 1080x2340 with a 60 px status bar gives height 1920 and top min(420,
		// 60) = 60; a real height of 2400 gives bottom 420.
		if (DensityUtil.getScreenHeight() * 1.0f / DensityUtil.getScreenWidth() > 16f / 9)
		{
			final int height = DensityUtil.getScreenWidth() * 16 / 9;
			int top = DensityUtil.getScreenHeight() - height;
			int systemStatusHeight = DensityUtil.getSystemStatusHeight();
			top = top > systemStatusHeight ? systemStatusHeight : top;
			top = top > 0 ? top : 0;

			int bottom = DensityUtil.getRealScreenHeight(this) - height - top;
			bottom = bottom < 0 ? 0 : bottom;
			rly_story_preview_root.setPadding(0, top, 0, bottom);

			if (!isFull)
			{
				// 遮罩偏移量
				final int diff = ((DensityUtil.getScreenHeight() / 2) - (height / 2 + systemStatusHeight)) / 2;
				// Half the gap between the screen middle and the middle of the 16:9 area below the
				// status bar; with the numbers above, (1170 - (960 + 60)) / 2 = 75.
				view_mask.setDiff(diff);
			}
		}
		new TipsDialog(this).showStoryFilterTip();
		ViewUtils.hideBottomView(this, isFull);
	}

	@Override
	public void onBackPressed()
	{
		// The first back press only hides the tag list.
		if (view_tags.getVisibility() == View.VISIBLE)
		{
			view_tags.setVisibility(View.GONE);
		}
		else
		{
			super.onBackPressed();
		}
	}
}
