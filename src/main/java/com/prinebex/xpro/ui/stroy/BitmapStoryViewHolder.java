/*
 * Drives the photo story editor through BitmapStoryActivity's widgets. It loads the image named by
 * the "path" extra into the GL view with the configured filter list, and finishes the activity
 * when the path is empty or the file is absent. Text and tag editing happen in a StoryWordsDialog
 * opened by showEdit; when it closes, its words, cursor position and height feed the draggable
 * mask overlay. Vertical swipes on the image open or close the editor, while other gestures go to
 * the GL view. Confirm renders the filtered image, merges a visible mask into a 720x1280 picture,
 * saves it to the cache and passes it to UpLoadStoryManage before closing.
 */
package com.prinebex.xpro.ui.stroy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.prinebex.xpro.config.GpuImageConfig;
import com.prinebex.xpro.manager.CacheFileManager;
import com.prinebex.xpro.utils.BitmapUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.TimeUtils;
import com.prinebex.xpro.utils.ViewUtils;
import com.prinebex.xpro.view.story.HorizontalColorSelectView;
import com.prinebex.xpro.view.story.MaskView;
import com.prinebex.xpro.view.story.TagsView;

import java.io.File;
import java.util.List;

import org.wysaid.view.ImageGLSurfaceView;

public class BitmapStoryViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnTouchListener
{
	/**
	 * Set first in init; every listener reaches the widgets through it.
	 */
	BitmapStoryActivity mActivity;
	private String path;
	private Bitmap bitmap;
	/**
	 * Built on each confirm click and read inside the result callback.
	 */
	private String outputFilename;
	private List<String> filters;
	// 上下滑动的最小距离
	private final static int FLING_MIN_DISTANCE = 50;
	// 手指按下时的坐标
	private int downX;
	private int downY;
	// 记录键盘高度

	private int keyBoardHeight;
	/**
	 * Read by onResume and onPause to decide whether the GL view is resumed or released; onResume
	 * clears it.
	 */
	private boolean resumedFlag;
	private StoryWordsDialog dialogWords;
	/**
	 * Null whenever the text is empty; otherwise its colour spans are kept between dialog
	 * sessions.
	 */
	private SpannableString words; // 文字
	/**
	 * Saved from the dialog on dismiss and restored when it reopens.
	 */
	private int selection = 0; // 设置选区的开始结束点

	@Override
	protected void init()
	{
		mActivity = (BitmapStoryActivity) getmContext();

		// Any choice, even an empty one, updates the button and mask and reopens the editor; an
		// empty tag restores the placeholder and clears the mask tag.
		mActivity.view_tags.setTagSelectListener(new TagsView.TagSelectListener()
		{
			@Override
			public void onTagSelect(String tag)
			{
				if (TextUtils.isEmpty(tag))
				{
					mActivity.view_tag_select.setTagString("添加标签");
					mActivity.view_mask.setMaskTag("");
				}
				else
				{
					mActivity.view_tag_select.setTagString(tag);
					mActivity.view_mask.setMaskTag(tag);
				}
				showEdit(true);
			}

		});
		// initData comes last and may finish the activity when there is no usable image.
		initListener();
		initData();
	}

	private void initListener()
	{
		mActivity.tv_write_word.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showEdit(true);
			}
		});

		mActivity.tv_input_finish.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showEdit(false);
			}
		});

		mActivity.view_tag_select.setOnClickListener(new DontDoubleClickListener(this));
		// Delete clears the text field, and the TextWatcher below then clears the mask words too.
		// A drag hides the top controls until onDragEnd.
		mActivity.view_mask.setMaskActionListener(new MaskView.MaskActionListener()
		{
			@Override
			public void onDeleteClick()
			{
				mActivity.et_story_words.setText("");
			}

			@Override
			public void onClick()
			{
				showEdit(true);
			}

			@Override
			public void onDragBegin()
			{
				mActivity.iv_close.setVisibility(View.INVISIBLE);
				mActivity.iv_confirm.setVisibility(View.INVISIBLE);
				mActivity.tv_write_word.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onDragEnd()
			{
				// Restoring the controls is posted, so it runs after the mask's current event.
				mActivity.view_mask.post(new Runnable()
				{
					@Override
					public void run()
					{
						mActivity.iv_close.setVisibility(View.VISIBLE);
						mActivity.iv_confirm.setVisibility(View.VISIBLE);
						mActivity.tv_write_word.setVisibility(View.VISIBLE);

					}
				});
			}

		});
		mActivity.et_story_words.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				// Empty text is stored as null, so later isEmpty checks and the mask treat it as
				// no words.
				if (s != null && !TextUtils.isEmpty(s.toString()))
				{
					words = SpannableString.valueOf(s);
				}
				else
				{
					words = null;
				}
				mActivity.view_mask.setMaskWords(words);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
		});
		mActivity.iv_confirm.setOnClickListener(new DontDoubleClickListener(this));
		mActivity.iv_close.setOnClickListener(new DontDoubleClickListener(this));
		// 单击隐藏键盘
		mActivity.mBitmapView.setOnTouchListener(this);

		// 选择颜色
		mActivity.view_color_select.setColorSelectListener(new HorizontalColorSelectView.onColorSelectListener()
		{
			@Override
			public void onColorSelect(int color)
			{
				// With no text yet, the colour becomes the default for both the field and the
				// mask. Otherwise it is applied as a span over the current selection only, and the
				// cursor is put back after the text is reset.
				if (TextUtils.isEmpty(words))
				{
					mActivity.et_story_words.setTextColor(color);
					mActivity.view_mask.setWordColor(color);
				}
				else
				{
					words.setSpan(new ForegroundColorSpan(color),
							mActivity.et_story_words.getSelectionStart(), mActivity.et_story_words.getSelectionEnd(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					mActivity.et_story_words.setText(words);// 把输入的值赋给文本框
					mActivity.et_story_words.setSelection(mActivity.et_story_words.getSelectionEnd());
					mActivity.view_mask.setMaskWords(words);
				}

				mActivity.fl_input_bottom.setVisibility(View.VISIBLE);
			}

		});

		// 长按选择颜色
		mActivity.et_story_words.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View view)
			{
				mActivity.view_color_select.setVisibility(View.VISIBLE);

				mActivity.fl_input_bottom.setVisibility(View.GONE);
				// The palette is placed above the keyboard using the height the layout listener
				// recorded. Returning false leaves the long press unconsumed.
				mActivity.view_color_select.refreshMaskPosition(keyBoardHeight);

				return false;
			}
		});

		// 单击隐藏颜色选择视图
		mActivity.et_story_words.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				mActivity.fl_input_bottom.setVisibility(View.VISIBLE);
				mActivity.view_color_select.setVisibility(View.GONE);

			}
		});
	}

	/**
	 * Detects the keyboard from the gap between the screen height and the visible frame bottom.
	 * The first time, that gap is stored as the keyboard height and the input bar is placed above
	 * it by top margin; later it is anchored by bottom margin. Example: screen 2340, frame bottom
	 * 1500 gives 840, so a 120 px bar gets a top margin of 2340 - 840 - 120 = 1380. Once the gap
	 * is gone, a set top margin is cleared and the editor is closed.
	 */
	ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
	{
		@Override
		public void onGlobalLayout()
		{
			Rect r = new Rect();
			mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
			int screenHeight = DensityUtil.getScreenHeight();
			int heightDiff = screenHeight - r.bottom;
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mActivity.fl_input_bottom.getLayoutParams();
			if (heightDiff > 0)
			{
				// 显示键盘
				if (keyBoardHeight > 0)
				{
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					lp.bottomMargin = keyBoardHeight;
					lp.topMargin = 10;
					mActivity.fl_input_bottom.setLayoutParams(lp);
				}
				else
				{
					// 第一次显示键盘需要记住键盘的高度
					keyBoardHeight = heightDiff;
					lp.topMargin = screenHeight - heightDiff - mActivity.fl_input_bottom.getHeight();
					mActivity.fl_input_bottom.setLayoutParams(lp);
				}
			}
			else
			{
				if (lp.topMargin > 0)
				{
					lp.topMargin = 0;
					showEdit(false);
				}
			}

			mActivity.fl_input_bottom.setLayoutParams(lp);

		}
	};

	private void initData()
	{
		Intent intent = mActivity.getIntent();
		// Without an intent, a path or an existing file there is nothing to edit, so the screen
		// ends.
		if (null == intent)
		{
			mActivity.finish();
			return;
		}

		path = intent.getStringExtra("path");

		if (!TextUtils.isEmpty(path))
		{
			if (new File(path).exists())
			{
				// The bitmap is decoded here but handed to the GL view, with the filters, only in
				// the surface-created callback.
				bitmap = BitmapFactory.decodeFile(path);
				filters = GpuImageConfig.getFilterConfigList();
				mActivity.mBitmapView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
				mActivity.mBitmapView.setZOrderOnTop(false);
				// Media-overlay Z order puts this surface above other surfaces but below the
				// window's normal views.
				mActivity.mBitmapView.setZOrderMediaOverlay(true);
				mActivity.mBitmapView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback()
				{
					@Override
					public void surfaceCreated()
					{
						mActivity.mBitmapView.setImageBitmap(bitmap);
						mActivity.mBitmapView.addTransFilterWithConfig(filters);

					}
				});
				// A pre-set tag shows the mask at mid-screen right away.
				if (!TextUtils.isEmpty(mActivity.view_tags.getTagString()))
				{
					mActivity.view_mask.refreshMaskPosition(DensityUtil.getScreenHeight() / 2);
					mActivity.view_mask.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				mActivity.finish();
			}
		}
		else
		{
			mActivity.finish();
		}
	}

	/**
	 * Opening builds a new dialog each time, seeded with the saved words, cursor position and tag,
	 * and hides the mask while editing. On dismiss the words and selection are copied back, and
	 * the mask reappears at the dialog's height unless both words and tag are empty. Closing only
	 * dismisses a dialog that is showing, so repeated false calls do nothing.
	 */
	final void showEdit(boolean isShow)
	{
		if (isShow)
		{

			dialogWords = StoryWordsDialog.create(mActivity);
			dialogWords.setWords(words);
			dialogWords.setSelection(selection);
			dialogWords.setTag(mActivity.view_tags.getTagString());
			dialogWords.show();
			dialogWords.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialogInterface)
				{
					words = dialogWords.words;
					selection = dialogWords.getSelection();
					if (TextUtils.isEmpty(dialogWords.words)
							&& TextUtils.isEmpty(mActivity.view_tags.getTagString()))
					{
						mActivity.view_mask.setVisibility(View.GONE);
					}
					else
					{
						mActivity.view_mask.setMaskWords(words);
						mActivity.view_mask.setVisibility(View.VISIBLE);
						mActivity.view_mask.refreshMaskPosition(dialogWords.height);
						ViewUtils.hideBottomView(mActivity, mActivity.isFull);
					}

				}
			});
			dialogWords.setOnWordActionListener(new StoryWordsDialog.OnWordActionListener()
			{
				@Override
				public void onTagSelectClick()
				{
					showTags();
				}

			});
			mActivity.view_mask.setVisibility(View.GONE);

		}
		else
		{
			if (null != dialogWords && dialogWords.isShowing())
			{
				dialogWords.dismiss();
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (resumedFlag)
		{
			if (mActivity.mBitmapView.getVisibility() == View.VISIBLE)
			{
				mActivity.mBitmapView.onResume();
			}
		}
		resumedFlag = false;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (resumedFlag)
		{
			if (mActivity.mBitmapView.getVisibility() == View.VISIBLE)
			{
				mActivity.mBitmapView.release();
				mActivity.mBitmapView.onPause();
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Frees the GL view's resources before the bitmap reference is dropped.
		mActivity.mBitmapView.release();
		bitmap = null;
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.view_tag_select:
			showTags();
			break;
		case R.id.iv_confirm:

			outputFilename = CacheFileManager.get().getFile("storyPublish").getAbsolutePath() + "/Store_"
					+ TimeUtils.getCurrentTimeMillis() + "_Pic.jpg";
			// Nothing is saved when the GL view returns null. A visible mask is captured as a
			// bitmap and merged into a 720x1280 picture; if the merge returns null, nothing is
			// saved or uploaded.
			mActivity.mBitmapView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback()
			{
				@Override
				public void get(Bitmap bmp)
				{
					if (bmp != null)
					{
						if (mActivity.view_mask.getVisibility() == View.VISIBLE)
						{
							Bitmap temp = BitmapUtils.createStoryBitmap(bmp, BitmapUtils.getViewBitmap(mActivity.view_mask), 720, 1280);
							if (temp != null)
							{
								BitmapUtils.saveBitmap(temp, outputFilename);
								handImage(outputFilename);
							}
						}
						else
						{
							BitmapUtils.saveBitmap(BitmapUtils.createStoryBitmap(bmp, 720, 1280), outputFilename);
							handImage(outputFilename);
						}

					}
				}
			});
			break;
		case R.id.iv_close:
			// A visible mask means content could be lost, so a dialog asks first: the negative
			// button only closes it, and the positive one finishes the activity.
			if (mActivity.view_mask.getVisibility() == View.VISIBLE)
			{
				showEdit(false);
				new AlertDialog.Builder(mActivity)
						.setTitle("放弃内容？")
						.setMessage("如果现在返回，你创作的内容会丢失。")
						.setNegativeButton("保留", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
							}
						})
						.setPositiveButton("删除", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								mActivity.finish();
							}
						})
						.show();

			}
			else
			{
				showEdit(false);
				mActivity.finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// While the text field is visible, a touch only closes the editor and is not consumed.
		if (mActivity.et_story_words.getVisibility() == View.VISIBLE)
		{
			showEdit(false);
			return false;

		}
		final int action = event.getAction();
		final int y = (int) event.getY();
		final int x = (int) event.getX();
		// ACTION_DOWN always reaches the GL view. Mostly-horizontal moves and releases also go to
		// it. On release, a mostly-vertical move of more than 50 px opens the editor if upward or
		// closes it if downward, and smaller moves go to the GL view. Example: down at y=800 and
		// up at y=700 with little sideways motion gives 100 > 50, so the editor opens.
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			downY = (int) event.getY();
			downX = (int) event.getX();
			mActivity.mBitmapView.dealTouchEvent(event);
			break;

		case MotionEvent.ACTION_UP:
			if (Math.abs(downY - y) < Math.abs(downX - x))
			{
				mActivity.mBitmapView.dealTouchEvent(event);
				return true;
			}
			// 向上滑动 --显示文字输入框
			if ((downY - y) > FLING_MIN_DISTANCE)
			{
				showEdit(true);
			}
			else if ((downY - y) < -FLING_MIN_DISTANCE)
			{
				showEdit(false);
			}
			else
			{
				mActivity.mBitmapView.dealTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(downY - y) < Math.abs(downX - x))
			{
				mActivity.mBitmapView.dealTouchEvent(event);
			}
			break;
		}
		return true;
	}

	private void handImage(String outputFilename)
	{
		String tag = mActivity.view_tags.getTagString();
		// Records the saved file, the current time and the tag along with the fixed values 11 and
		// 1.
		LocalStoryInfo videoInfo = new LocalStoryInfo(outputFilename, 11, 1, TimeUtils.getCurrentTimeMillis(), tag);
		// The mask's touch area is attached only when a visible mask carries a tag.
		if (mActivity.view_mask.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(tag))
		{
			videoInfo.setTouchArea(mActivity.view_mask.getTouchArea());
		}
		UpLoadStoryManage.getInstance().upLoadStory(videoInfo, null);
		mActivity.setResult(Activity.RESULT_OK);
		// The result is set first, then finishing is posted to the handler.
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				gotoRecord();
			}
		});
	}

	/***
	 * 进入录像界面
	 */
	private void gotoRecord()
	{
		// Finishes with no enter animation and left_corner_out as the exit animation.
		mActivity.finish();
		mActivity.overridePendingTransition(0, R.anim.left_corner_out);
	}

	/**
	 * Closes the editor and hides the mask while the tag list is open; the TagSelectListener
	 * reopens the editor after a choice.
	 */
	private void showTags()
	{
		mActivity.view_tags.showTagView();
		showEdit(false);
		mActivity.view_mask.setVisibility(View.GONE);
	}
}
