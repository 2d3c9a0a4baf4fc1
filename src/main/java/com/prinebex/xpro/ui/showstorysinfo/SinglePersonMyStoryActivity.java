/*
 * Shows a horizontally paged set of story lists, with one ShowStoryFragment per outer list, and is
 * launched through startPlay. startPlay places the lists and a cover bitmap in static fields;
 * onCreated takes them and clears the statics. The cover image then plays the shared-element enter
 * transition before the pager is built. Pager callbacks pause the visible fragment's media while
 * swiping and restart it when a swipe settles back on its starting page. Each fragment reports
 * when its list runs past either end, which moves the pager one page or closes the screen.
 */
package com.prinebex.xpro.ui.showstorysinfo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.transition.Transition;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.bean.LocalStoryInfo;
import com.prinebex.xpro.bean.StoryBean;
import com.prinebex.xpro.bean.StoryInfoV2;
import com.prinebex.xpro.common.StereoPagerTransformer;
import com.prinebex.xpro.manager.VideoFrameGetManager;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.ViewUtils;
import com.prinebex.xpro.view.TipsDialog;

import java.util.HashMap;
import java.util.List;

public class SinglePersonMyStoryActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {
    /**
     * The same name is given to the Pair in startPlay and to iv_cover in onCreated; the
     * shared-element animation depends on the two matching.
     */
    public static final String VIEW_NAME_HEADER_IMAGE = "detail:header:image";
    /**
     * Set by startPlay and read once by onCreated, which sets it back to null after taking it.
     */
    static List<List<StoryBean>> tempDatas;
    protected static Bitmap tempBitmap;
    ViewPager vp_container;
    /**
     * Maps each pager page to the story index inside that page's list. destroyItem fills it and
     * createFragment reads it. onCreated clears it so positions from an earlier launch don't carry
     * over.
     */
    private static HashMap<Integer, Integer> mapPosition1 = new HashMap<>();

    List<List<StoryBean>> stories;
    private int page = 0;
    /**
     * Index inside the starting page's list; loadItem uses it to pick the story whose video frame
     * becomes the cover.
     */
    private int Position = 0;
    private MutiAdapter adapter;
    private boolean canJumpPage = true;
    private ImageView iv_cover;

    protected Bitmap bitmap;
    private FrameLayout fl_background;
    protected boolean isFull;

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {

        // Decides the fullscreen flag here and the bottom-view hiding in onResume.
        isFull = !ViewUtils.isLarge169(this);

        if (isFull) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // From API 12 to 18 the decor view gets View.GONE as its system UI flags. From API 19 on,
        // navigation is hidden with the sticky immersive flag, so it only reappears briefly after
        // a swipe.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // --隐藏底部虚拟按钮
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
        setContentView(R.layout.activity_mutiperson_story);
        iv_cover = findViewById(R.id.iv_cover);
        fl_background = findViewById(R.id.fl_background);
        // Moves the hand-off data into instance fields and nulls the statics, so a later launch
        // cannot pick up stale lists or an old bitmap.
        stories = tempDatas;
        tempDatas = null;
        bitmap = tempBitmap;
        tempBitmap = null;
        mapPosition1.clear();
        if (getIntent() != null) {
            page = getIntent().getIntExtra("page", 0);
            Position = getIntent().getIntExtra("Position", 0);
            mapPosition1.put(page, Position);
        }
        // With no lists the pager would have no pages, so the screen closes before any layout
        // work.
        if (stories == null || stories.isEmpty()) {
            finish();
            return;
        }
        // Fits the cover into a 9:16 box at full screen width. Example: width 1080 gives height
        // 1920. With screen height 2160 the leftover 240 is capped at a status bar height of 72,
        // so top is 72. With a real height of 2240, bottom is 2240 - 1920 - 72 = 248.
        int screenWidth = DensityUtil.getScreenWidth();
        int storyHeight = (int) (screenWidth * 1.0f / 9.0f * 16.0f);
        int top = DensityUtil.getScreenHeight() - storyHeight;
        int systemStatusHeight = DensityUtil.getSystemStatusHeight();

        if (top > systemStatusHeight)
            top = systemStatusHeight;
        if (top <= 0)
            top = 0;
        int bottom = DensityUtil.getRealScreenHeight(this)
                - storyHeight - top;
        if (bottom < 0) {
            bottom = 0;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_cover.getLayoutParams();
        layoutParams.setMargins(0, top, 0, bottom);
        iv_cover.setLayoutParams(layoutParams);

        ViewCompat.setTransitionName(iv_cover, VIEW_NAME_HEADER_IMAGE);
        loadItem();
    }

    /**
     * Runs after the enter transition ends or is cancelled, or at once when there is no
     * transition.
     */
    private void initData() {
        adapter = new MutiAdapter(getSupportFragmentManager());
        vp_container = findViewById(R.id.vp_container);
        // Keeps one page on each side alive. Pages further away are destroyed, and that is when
        // destroyItem records their story index.
        vp_container.setOffscreenPageLimit(1);
        vp_container.setPageTransformer(false, new StereoPagerTransformer(DensityUtil.getScreenWidth()));
        vp_container.setAdapter(adapter);
        vp_container.addOnPageChangeListener(this);
        // Opens on the page from the intent. createFragment gives that page's fragment
        // setStart(true).
        vp_container.setCurrentItem(page);
        TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.showStoryNextPreTip();
    }


    /**
     * When the list is null or empty, nothing is launched and tempBitmap is left as it was.
     * Otherwise the data goes through static fields rather than the Intent, and the activity
     * starts with a scene transition that pairs iv_cover with VIEW_NAME_HEADER_IMAGE.
     */
    public static void startPlay(Activity context, List<List<StoryBean>> tempDatas,
                                 int page, int Position, View iv_cover, Bitmap bitmap) {
        SinglePersonMyStoryActivity.tempDatas = tempDatas;
        if (SinglePersonMyStoryActivity.tempDatas == null || SinglePersonMyStoryActivity.tempDatas.isEmpty())
            SinglePersonMyStoryActivity.tempDatas = null;
        else {
            SinglePersonMyStoryActivity.tempBitmap = bitmap;
            Intent intent = new Intent(context, SinglePersonMyStoryActivity.class);
            intent.putExtra("page", page);
            intent.putExtra("Position", Position);
            ActivityCompat.startActivity(context, intent,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(context,
                            new Pair<>(iv_cover, VIEW_NAME_HEADER_IMAGE)).toBundle());
        }
    }

    /**
     * True from the start of a drag until the swipe settles back on its starting page, or until
     * onAfterSize advances. While true, any scroll offset pauses the current fragment's media.
     */
    protected boolean isCanPause = false;

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // A non-zero pixel offset means a page is mid-swipe; the pager background is also turned
        // black then.
        if (Math.abs(i1) > 0 && isCanPause) {
            adapter.currentFragment.pauseMedia();
        }
        if (Math.abs(i1) > 0)
            vp_container.setBackgroundColor(Color.BLACK);
    }

    @Override
    public void onPageSelected(int position) {
        page = position;
    }

    /**
     * The page that was current when the latest drag began.
     */
    protected int dragPosition;

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && page == stories.size() - 2 && canJumpPage) {
            canJumpPage = false;
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Media restarts only when the swipe settles on the page it started from. For example,
            // a drag from page 2 that lands back on 2 restarts; one that lands on 3 does not call
            // restartMedia here.
            if (dragPosition == page) {
                isCanPause = false;
                adapter.currentFragment.restartMedia();
            }
        } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            dragPosition = page;
            isCanPause = true;
            adapter.currentFragment.pauseMedia();
        }
    }

    /**
     * Builds one ShowStoryFragment per outer list and tracks the primary fragment, so the
     * activity's pause and restart calls reach the visible page.
     */
    public class MutiAdapter extends FragmentStatePagerAdapter {
        public ShowStoryFragment currentFragment;

        public MutiAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Log.e(TAG, "getItem: position--->" + position);
            return createFragment(position);
        }

        @Override
        public int getCount() {
            return stories.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Records the fragment's current story under its page so createFragment can rebuild it
            // at the same story.
            ShowStoryFragment double_fragment = (ShowStoryFragment) object;
            mapPosition1.put(position, double_fragment.currentPosition);
            super.destroyItem(container, position, object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager passes the page being shown. currentFragment is null until the first call,
            // and the scroll callbacks above use it without a check.
            currentFragment = ((ShowStoryFragment) object);
            super.setPrimaryItem(container, position, object);
        }
    }


    /**
     * Starts the fragment at the recorded story index, or 0 if none is recorded. For example, page
     * 1 destroyed at index 4 is rebuilt at 4.
     */
    public ShowStoryFragment createFragment(int position) {
        ShowStoryFragment fragment = new ShowStoryFragment();
        int pos = mapPosition1.containsKey(position) ? mapPosition1.get(position) : 0;
        fragment.setStoryBeans(stories.get(position), pos);
        if (position == page)
            fragment.setStart(true);
        fragment.setListOverListener(new ShowStoryFragment.ListOverListener() {
            @Override
            public void onPreZero() {
                // Going back past the first story of page 0 closes the screen; on any other page
                // the pager moves one page back.
                if (page == 0) {
                    finish();
                } else {
                    page--;
                    vp_container.setCurrentItem(page);
                }
            }

            @Override
            public void onAfterSize() {
                // Going past the last story moves to the next page. isCanPause is cleared so this
                // programmatic scroll does not pause the new page's media. On the last page it
                // acts like Back.
                if (page < stories.size() - 1) {
                    page++;
                    vp_container.setCurrentItem(page);
                    isCanPause = false;
                } else {
                    onBackPressed();
                }
            }

            @Override
            public void onPre() {
                vp_container.setBackgroundColor(Color.BLACK);
            }

            @Override
            public void onAfter() {
                vp_container.setBackgroundColor(Color.BLACK);
            }
        });
        return fragment;
    }

    private void loadItem() {
        // addTransitionListener is called only on API 21 and up because of the short-circuit. When
        // it reports a transition, the cover is filled in and initData waits for the listener;
        // otherwise the pager is built at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && addTransitionListener()) {
            if (bitmap != null) {
                iv_cover.setImageBitmap(bitmap);
            } else {
                // Without a passed bitmap, the cover is a video frame of the story at
                // [page][Position]. StoryBean types other than these two leave the cover empty.
                if (stories.get(page).get(Position) instanceof StoryInfoV2)

                {
                    StoryInfoV2 story = (StoryInfoV2) stories.get(page).get(Position);
                    VideoFrameGetManager.get().getVideoCover(story.getPath(),
                            path -> {
                                // The frame arrives asynchronously, so it is not loaded once the
                                // activity is finishing.
                                if (isFinishing())
                                    return;
                                Glide.with(this).load(path)
                                        .apply(new RequestOptions()
                                                .centerCrop()
                                                .placeholder(R.drawable.xpro_shape_rectangle_trans))
                                        .into(iv_cover);
                            });
                } else if (stories.get(page).get(Position) instanceof LocalStoryInfo) {
                    LocalStoryInfo story = (LocalStoryInfo) stories.get(page).get(Position);
                    VideoFrameGetManager.get().getVideoCoverLocal(story.getPath(),
                            path -> {
                                if (isFinishing())
                                    return;
                                Glide.with(this).load(path)
                                        .apply(new RequestOptions()
                                                .centerCrop()
                                                .placeholder(R.drawable.xpro_shape_rectangle_trans))
                                        .into(iv_cover);
                            });
                }
            }
        } else {
            initData();
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean addTransitionListener() {
        // Returns true only when an enter transition exists. initData then runs from the end or
        // cancel callback, and each callback removes the listener before calling it.
        final Transition transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            // There is an entering shared element transition so add a listener to it
            transition.addListener(new Transition.TransitionListener() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onTransitionEnd(Transition transition) {
                    transition.removeListener(this);
                    initData();
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onTransitionCancel(Transition transition) {
                    transition.removeListener(this);
                    initData();
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }

                @Override
                public void onTransitionStart(Transition transition) {
                }
            });
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity's reference to the cover bitmap.
        bitmap = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies bottom-view hiding again each time the screen returns, using isFull from
        // onCreated.
        ViewUtils.hideBottomView(this,isFull);
    }
}
