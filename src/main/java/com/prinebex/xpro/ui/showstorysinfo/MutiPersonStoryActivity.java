/*
 * Shows groups of stories in a horizontal pager, one ShowStoryFragment per group, with each
 * fragment stepping through its own list of StoryInfoV2 items. A static launcher hands the groups
 * over through a static field, which onCreated takes and then clears. onCreated then sizes the
 * cover image and builds the pager, waiting for a shared-element enter transition to end first if
 * one is running. The item index reached in each group is saved per card id in the static
 * mapPosition map whenever a fragment is destroyed or steps between items, so reopening that card
 * resumes at the same items. Page callbacks pause the current fragment's media while the user
 * drags and restart it when the pager settles back on the page where the drag began.
 */
package com.prinebex.xpro.ui.showstorysinfo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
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
import com.prinebex.xpro.bean.StoryInfoV2;
import com.prinebex.xpro.common.StereoPagerTransformer;
import com.prinebex.xpro.manager.VideoFrameGetManager;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.utils.ViewUtils;
import com.prinebex.xpro.view.BlurCrop;
import com.prinebex.xpro.view.TipsDialog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MutiPersonStoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    private FrameLayout fl_background;
    /**
     * Target of the shared-element transition; loadItem fills it with a cover frame while that
     * transition runs.
     */
    private ImageView iv_cover;
    /**
     * Used both as the name in the launcher's transition Pair and as the transition name set on
     * iv_cover, so the two views are matched.
     */
    public static final String VIEW_NAME_HEADER_IMAGE = "detail:header:image";
    /**
     * Keyed by card id; each value maps a pager index (group) to the item index reached inside
     * that group. It is static, so it outlives any single activity instance.
     */
    public static HashMap<String,HashMap<Integer,Integer>> mapPosition=new HashMap<>();
    /**
     * One inner list per pager page.
     */
    List<List<StoryInfoV2>> stories;
    /**
     * The mapPosition entry for the current cardID. It is changed in place and put back under
     * cardID after each update.
     */
    private HashMap<Integer, Integer> maps;
    /**
     * Index of the selected pager page, changed by onPageSelected and by the list-over callbacks.
     */
    private int page = 0;
    private String cardID = "";
    /**
     * Carries the groups from startPlayCard to onCreated by reference instead of through the
     * Intent.
     */
    static List<List<StoryInfoV2>> tempDatas;
    /**
     * True when ViewUtils.isLarge169 returns false. It decides whether onCreated sets the
     * full-screen window flag.
     */
    public boolean  isFull;

    /**
     * Null or empty data clears the hand-off field and starts nothing. Otherwise the activity
     * starts with "page" and "cardId" extras.
     */
    public static void startPlayCard(Activity activity, List<List<StoryInfoV2>> allcardinfo, int _page, String _cardId) {
        tempDatas = allcardinfo;
        if (tempDatas == null || tempDatas.isEmpty()) {
            tempDatas = null;
        } else {
            AppUtils.startActivity(activity, MutiPersonStoryActivity.class, "page", _page, "cardId", _cardId);
        }
    }

    /**
     * 跳转到多任务详情
     * @param activity
     * @param allcardinfo
     * @param _page
     * @param _cardId
     * @param iv_cover
     */
    public static void startPlayCard(Activity activity, List<List<StoryInfoV2>> allcardinfo, int _page, String _cardId, View iv_cover) {
        tempDatas = allcardinfo;
        if (tempDatas == null || tempDatas.isEmpty()) {
            tempDatas = null;
        } else {
            Intent intent = new Intent(activity, MutiPersonStoryActivity.class);
            intent.putExtra("page", _page);
            intent.putExtra("cardId", _cardId);

            // Pairs the caller's view with VIEW_NAME_HEADER_IMAGE, so it animates into iv_cover,
            // which carries the same name.
            Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, new Pair<View, String>(iv_cover, VIEW_NAME_HEADER_IMAGE)).toBundle();
            ActivityCompat.startActivity(activity, intent, options);
        }
    }

    ViewPager vp_container;
    MutiAdapter adapter;


    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        isFull = !ViewUtils.isLarge169(this);
        if (isFull) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Keeps the display awake for the whole time the activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above, requests immersive mode with the navigation bar hidden.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        setContentView(R.layout.activity_mutiperson_story);

        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        fl_background = (FrameLayout) findViewById(R.id.fl_background);
        vp_container = (ViewPager) findViewById(R.id.vp_container);
        // Takes the handed-over groups and clears the static field, so the static field does not
        // keep holding this data after the hand-off.
        stories = tempDatas;
        tempDatas = null;
        if (getIntent() != null) {
            page = getIntent().getIntExtra("page",0);
            cardID = getIntent().getStringExtra("cardId");
        }
        // Reuses the saved positions for this card. A null saved value is replaced by a new map,
        // which is only stored back later by destroyItem, onPre or onAfter.
        if(mapPosition!=null&&mapPosition.containsKey(cardID)){
            maps = mapPosition.get(cardID);
            if(maps==null){
                maps = new HashMap<>();
            }
        }else{
            maps = new HashMap<>();
            mapPosition.put(cardID,maps);
        }

        // Without data there is nothing to page through, so the activity closes before any layout
        // work.
        if (stories == null || stories.isEmpty()) {
            finish();
            return;
        }
        // Height of a 16:9 box across the full screen width. For example, a width of 1080 gives
        // 1080 / 9 * 16 = 1920.
        int height = (int) (DensityUtil.getScreenWidth() * 1.0f / 9 * 16);
        int statusHeight = DensityUtil.getSystemStatusHeight();
        // Leftover height above the box, capped at the status bar height and floored at 0. For
        // example, a screen height of 2000 with a 60 px status bar gives 80, which is capped to
        // 60.
        int navigationHeight = DensityUtil.getScreenHeight() - height;
        if (navigationHeight > statusHeight) {
            navigationHeight = statusHeight;
        }
        if (navigationHeight <= 0) {
            navigationHeight = 0;
        }
        // Remaining real screen height below the box, floored at 0. For example, a real height of
        // 2160 gives 2160 - 1920 - 60 = 180.
        int bootomHeight = DensityUtil.getRealScreenHeight(this) - height - navigationHeight;
        if (bootomHeight < 0) {
            bootomHeight = 0;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_cover.getLayoutParams();
        int left = 0;
        int top = navigationHeight;
        int right = 0;
        int bottom = bootomHeight;
        // The margins make the cover fill exactly the 16:9 box.
        layoutParams.setMargins(left, top, right, bottom);
        iv_cover.setLayoutParams(layoutParams);
        ViewCompat.setTransitionName(iv_cover, "detail:header:image");
        // loadItem decides whether the pager is built now or after the enter transition.
        loadItem();
    }


    private void initData() {
        // Reads the saved item index for the selected page, or 0, to decide whether that item
        // needs a black background.
        int currentPosition = getCurrentPosition(cardID,page);
        if (!stories.get(page).get(currentPosition).isImage()) {
            vp_container.setBackgroundColor(Color.BLACK);
        }
        adapter = new MutiAdapter( getSupportFragmentManager());
        // Keeps two pages alive on each side, so destroyItem, which saves positions, only runs for
        // pages further away.
        vp_container.setOffscreenPageLimit(2);
        vp_container.setPageTransformer(false, new StereoPagerTransformer(DensityUtil.getScreenWidth()));
        vp_container.setAdapter(adapter);
        vp_container.addOnPageChangeListener(this);
        // Must follow setAdapter so the pager can jump straight to the requested group.
        vp_container.setCurrentItem(page);
        new TipsDialog(this).showStoryNextPreTip();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.e(TAG, "onPageScrolled: position--->" + position);
        // Pauses only while a user drag is in progress (isCanPause). Any scroll movement also
        // turns the background black.
        if(Math.abs(positionOffsetPixels)>0&&isCanPause)adapter.currentFragment.pauseMedia();
        if(Math.abs(positionOffsetPixels)>0)vp_container.setBackgroundColor(Color.BLACK);
    }

    @Override
    public void onPageSelected(int position) {
        page = position;
        Log.e(TAG, "onPageSelected: position--->" + position);
    }
    /**
     * Page selected when the current drag began, compared on idle to see whether the pager came
     * back to the same page.
     */
    public int dragPosition;
    protected boolean isCanPause = false;
    @Override
    public void onPageScrollStateChanged(int state) {

        Log.e(TAG, "onPageScrollStateChanged: onPageScrollStateChanged--->" + state);
        // Restarts media only if the drag ended on the page where it began. Clearing isCanPause
        // stops onPageScrolled from pausing again.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (dragPosition == page) {
                isCanPause = false;
                adapter.currentFragment.restartMedia();
            }
        } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            dragPosition = page;
            isCanPause = true;
            // Pausing here stops playback as soon as the drag starts, before any scroll offset
            // arrives.
            adapter.currentFragment.pauseMedia();
        }
    }

    boolean canJumpPage = false;
    /**
     * Fetches further groups from the server and appends each JSON array element, parsed as a
     * list, to stories. An empty list or an unsuccessful response goes back, and a network failure
     * finishes the activity.
     */
    private void getStoryList() {
        NetManager.getInstance().getApiServer().cardSortStory(HttpRequest.getReuqestBody())
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String data) throws JSONException {
                        if (NetUtils.isSuccess(data)) {
                            JSONObject jsonObject = NetUtils.getJsonDataObject(data);
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            if (jsonArray == null || jsonArray.length() == 0) {
                                onBackPressed();
                                return;
                            }
                            int size = jsonArray.length();
                            for (int i = 0; i < size; i++) {
                                List<StoryInfoV2> beans = (List<StoryInfoV2>) GsonUtils.json2List(jsonArray.get(i).toString(), StoryInfoV2.class);
                                stories.add(beans);
                            }
                            // Defers the adapter refresh to the pager's next animation frame
                            // instead of running it inside the response callback.
                            vp_container.postOnAnimation(()->adapter.notifyDataSetChanged());
                            canJumpPage = true;

                        } else {
                            onBackPressed();
                        }

                    }

                    @Override
                    public void onFail(Throwable error) {
                        finish();
                    }
                });
    }

    /**
     * Returns the saved item index for the page, read from the maps field, or 0 when none is
     * saved. For example, with maps {2→3}, page 2 gives 3 and page 1 gives 0.
     */
    private int getCurrentPosition(String cardID, int page) {
        int currentPosition = 0;
        if(mapPosition.containsKey(cardID)&&maps.containsKey(page)){
            currentPosition = maps.get(page);
        }
        return currentPosition ;
    }

    /**
     * Builds one fragment per group, tracks the primary fragment and saves a group's item index
     * before its fragment is discarded.
     */
    public class MutiAdapter extends FragmentStatePagerAdapter {

        public ShowStoryFragment currentFragment;

        public MutiAdapter( FragmentManager fm) {
            super(fm);
        }

        @Override
        public ShowStoryFragment getItem(int position) {
            Log.e(TAG, "getItem: position--->" + position);
            return createFragment(position);
        }

        @Override
        public int getCount() {
            return stories.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The page callbacks pause and restart media through this reference.
            currentFragment = (ShowStoryFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ShowStoryFragment fragment = (ShowStoryFragment) object;
            // Saves the fragment's item index before the state adapter drops it, so createFragment
            // can resume there later.
            maps.put(position, fragment.currentPosition);
            mapPosition.put(cardID, maps);
            super.destroyItem(container, position, object);
        }

    }

    /**
     * Creates a fragment for one group, seeded with the saved item index. The fragment's list-over
     * callbacks move the pager or close the activity.
     */
    public ShowStoryFragment createFragment(int position) {
        ShowStoryFragment fragment = new ShowStoryFragment();
        int currentPosition = getCurrentPosition(cardID,position);
        fragment.setStoryBeansOnline(stories.get(position), currentPosition);
        // Only the fragment for the currently selected page gets setStart(true).
        if (position == page) fragment.setStart(true);
        fragment.setCardId(cardID);
        fragment.setListOverListener(new ShowStoryFragment.ListOverListener() {
            @Override
            public void onPreZero() {
                // Stepping back past the first item: in the first group this closes the activity,
                // otherwise the pager moves to the previous group.
                if (page == 0) {
                    MutiPersonStoryActivity.this.finish();
                } else {
                    page = page - 1;
                    vp_container.setCurrentItem(page);
                }
            }

            @Override
            public void onAfterSize() {
                // Stepping past the last item: in the last group this goes back, otherwise the
                // pager moves to the next group. Clearing isCanPause keeps that automatic scroll
                // from pausing media.
                if (page >= stories.size() - 1) {
                    onBackPressed();
                } else {
                    page = page + 1;
                    vp_container.setCurrentItem(page);
                    isCanPause = false;
                }
            }

            @Override
            public void onAfter() {
                // Saves the item index on every forward step, so a recreated fragment resumes at
                // the same item.
                maps.put(position, fragment.currentPosition);
                mapPosition.put(cardID, maps);
                MutiPersonStoryActivity.this.vp_container.setBackgroundColor(Color.BLACK);
            }

            @Override
            public void onPre() {
                // The same save on a backward step.
                maps.put(position, fragment.currentPosition);
                mapPosition.put(cardID, maps);
                MutiPersonStoryActivity.this.vp_container.setBackgroundColor(Color.BLACK);
            }
        });

        return fragment;
    }

    /**
     * Below API 21, or with no shared-element transition, the pager is built at once. Otherwise
     * iv_cover shows a cover frame while the transition runs, and initData runs from the
     * transition listener.
     */
    private void loadItem() {
        if (Build.VERSION.SDK_INT < 21 || !addTransitionListener()) {
            initData();
            return;
        }

        int currentPosition = getCurrentPosition(cardID,page);
        if (stories == null || stories.isEmpty() || page > stories.size()) {
            finish();
            return;
        }
        StoryInfoV2 storyBean = stories.get(page).get(currentPosition);
        // Type 5 items get a blurred cover through BlurCrop; all other types are center-cropped.
        if (storyBean.getType() == 5) {
            VideoFrameGetManager.get().getVideoCover(storyBean.getPath(), cover ->
            {
                // The cover arrives asynchronously, so loading is skipped once the activity is
                // finishing.
                if(isFinishing())return;
                Glide.with(MutiPersonStoryActivity.this).load(cover).apply(RequestOptions.bitmapTransform(new BlurCrop(1.f)).placeholder(R.drawable.xpro_shape_rectangle_trans)).into(iv_cover);

            });
        } else {
            VideoFrameGetManager.get().getVideoCover(storyBean.getPath(), cover ->
                    {   if(isFinishing())return;
                        Glide.with(MutiPersonStoryActivity.this).load(cover).apply(new RequestOptions().centerCrop().placeholder(R.drawable.xpro_shape_rectangle_trans)).into(iv_cover);
                    }
            );
        }
    }

    // Sets up the pager once the shared element enter transition has ended;
    // returns false when there is no such transition.
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean addTransitionListener() {
        final Transition transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            // There is an entering shared element transition so add a listener to it
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    // The transition has ended, so the pager can be set up now
                    transition.removeListener(this);
                    MutiPersonStoryActivity.this.initData();
                }

                @Override
                public void onTransitionResume(Transition transition) {
                    // Do nothing
                }

                @Override
                public void onTransitionPause(Transition transition) {
                    // Do nothing
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                    // Cancel is handled like end, so the pager is still built when the transition
                    // is interrupted.
                    transition.removeListener(this);
                    MutiPersonStoryActivity.this.initData();
                }

                @Override
                public void onTransitionStart(Transition transition) {

                }
            });
            return true;
        }
        // If we reach here then we have not added a listener
        return false;
    }

    @Override
    public void onBackPressed() {
        // Plain default behaviour. The list-over callback and getStoryList close the screen
        // through this method.
        super.onBackPressed();
    }


}
