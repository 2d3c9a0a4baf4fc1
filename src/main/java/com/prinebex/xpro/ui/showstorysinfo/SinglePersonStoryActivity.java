/*
 * Shows a full-screen, swipeable sequence of stories, opened from another screen with a
 * shared-element transition on a cover image. Static launchers put the story list, and sometimes a
 * cover bitmap, into static fields. onCreated copies these into the instance and clears the
 * statics. The fragment that plays the stories is created only after the enter transition ends. If
 * there is no such transition, it is created at once. Upload progress events and server refreshes
 * are passed on to that fragment, which keeps its current position.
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
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.transition.Transition;
import android.view.View;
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
import com.prinebex.xpro.eventbusmsg.ProgressMsg;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.manager.VideoFrameGetManager;
import com.prinebex.xpro.model.realm.dao.localstory.LocalStoryDAO;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.stroy.UpLoadStoryManage;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.utils.ViewUtils;
import com.prinebex.xpro.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class SinglePersonStoryActivity extends BaseActivity {
    /**
     * Transition name shared by every launcher and by iv_cover, so the clicked view on the calling
     * screen animates into the cover image.
     */
    public static final String VIEW_NAME_HEADER_IMAGE = "detail:header:image";
    List<StoryBean> storyBeans = new ArrayList<>();
    /**
     * Hand-off list between the static launchers and onCreated. It is cleared after one use, so a
     * later launch without new data finds an empty list and finishes.
     */
    static List<StoryBean> tempDatas;
    /**
     * Optional cover bitmap handed over the same way as tempDatas. Only the five-argument
     * startUser sets it.
     */
    protected static Bitmap tempBitmap;
    private ImageView iv_cover;
    private Bitmap bitmap;
    ShowStoryFragment fragment;
    /**
     * Index into storyBeans of the story to show first, read from the "page" extra.
     */
    private int page = 0;
    /**
     * True when the screen is not large enough for 16:9 (per ViewUtils.isLarge169). In that case
     * the window hides the status bar.
     */
    protected boolean isFull;
    protected FrameLayout fl_background;

    /**
     * Does not launch when datas is null or empty. It also leaves tempDatas null so nothing stale
     * is picked up later.
     */
    public static void start(Activity context, List<StoryBean> datas, int page, View sharedElement) {
        tempDatas = datas;
        if (tempDatas == null || tempDatas.isEmpty()) {
            tempDatas = null;
            return;
        }
        Intent intent = new Intent(context, SinglePersonStoryActivity.class);
        intent.putExtra("page", page);
        ActivityCompat.startActivity(context, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(context,
                new Pair<>(sharedElement, VIEW_NAME_HEADER_IMAGE)).toBundle());
    }

    /**
     * Copies datas into a new list so the caller's list is not held, then stores the bitmap for
     * onCreated to show as the cover straight away.
     */
    public static void startUser(Activity context, List<StoryInfoV2> datas, int page, View sharedElement, Bitmap bitmap) {
        tempDatas = new ArrayList<>();
        tempDatas.addAll(datas);
        if (tempDatas == null || tempDatas.isEmpty()) {
            tempDatas = null;
            return;
        }
        tempBitmap = bitmap;
        Intent intent = new Intent(context, SinglePersonStoryActivity.class);
        intent.putExtra("page", page);

        ActivityCompat.startActivity(context, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(context,
                new Pair<>(sharedElement, VIEW_NAME_HEADER_IMAGE)).toBundle());
    }

    /**
     * Same as the bitmap variant, but without a cover bitmap. loadItem then fetches a video frame
     * for the cover instead.
     */
    public static void startUser(Activity context, List<StoryInfoV2> datas, int page, View sharedElement) {
        tempDatas = new ArrayList<>();
        tempDatas.addAll(datas);

        if (tempDatas == null || tempDatas.isEmpty()) {
            tempDatas = null;
            return;
        }
        Intent intent = new Intent(context, SinglePersonStoryActivity.class);
        intent.putExtra("page", page);
        ActivityCompat.startActivity(context, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(context,
                new Pair<>(sharedElement, VIEW_NAME_HEADER_IMAGE)).toBundle());
    }

    /**
     * Builds the list only after the local-story query calls back. The order is pending uploads
     * first, then locally saved stories, then datas. With 2 uploads, 1 local story and 5 server
     * stories, the list has 8 entries and page counts from the first upload.
     */
    public static void start2(Activity context, List<StoryInfoV2> datas, int page, View sharedElement) {
        tempDatas = new ArrayList<>();


        LocalStoryDAO.findAll(localStoryInfos -> {

            if (!UpLoadStoryManage.getInstance().isEmptyUpload()) {
                tempDatas.addAll(UpLoadStoryManage.getInstance().getUpLoadList());
            }

            if (localStoryInfos != null && !localStoryInfos.isEmpty()) {
                tempDatas.addAll(localStoryInfos);
            }


            if (datas != null) {
                tempDatas.addAll(datas);
            }


            if (tempDatas == null || tempDatas.isEmpty()) {
                tempDatas = null;
                return;
            }
            Intent intent = new Intent(context, SinglePersonStoryActivity.class);
            intent.putExtra("page", page);
            // Only this launcher turns on the refresh path in initData, and only it starts for a
            // result, with request code 1000.
            intent.putExtra("isCanrefreshData", true);

            ActivityCompat.startActivityForResult(context, intent, 1000, ActivityOptionsCompat.makeSceneTransitionAnimation(context,
                    new Pair<>(sharedElement, VIEW_NAME_HEADER_IMAGE)).toBundle());

        });
    }

    /**
     * Read from the intent in onCreated. It decides whether the fragment's refreshData callback
     * reloads the list from the server.
     */
    boolean isCanrefreshData = false;

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        isFull = !ViewUtils.isLarge169(SinglePersonStoryActivity.this);

        if (isFull)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hides system UI, and on API 19 and later uses immersive-sticky mode so the navigation
        // bar stays hidden until the user swipes.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api

            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
        setContentView(R.layout.activity_fragment_container);


        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        fl_background = (FrameLayout) findViewById(R.id.fl_background);


        // Takes ownership of the static hand-off and clears it, so the list does not outlive this
        // launch.
        if (tempDatas != null) {
            storyBeans.addAll(tempDatas);
            tempDatas = null;
        }

        bitmap = tempBitmap;
        tempBitmap = null;

        if (getIntent() != null) {
            page = getIntent().getIntExtra("page", 0);
            isCanrefreshData = getIntent().getBooleanExtra("isCanrefreshData", false);
        }

        // Finishes when onCreated finds no hand-off data, such as a launch that set no list.
        if (storyBeans == null || storyBeans.isEmpty()) {
            finish();
            return;
        }

        // Sizes the cover as a 16:9 portrait frame. The top margin is the leftover height, capped
        // at the status bar height. The bottom margin takes the rest of the real screen. Example:
        // width 1080 gives height 1920. A screen of 2160 leaves 240, capped to a status height of
        // 72. A real height of 2280 then gives bottom 2280-1920-72 = 288. Negative results are
        // clamped to 0.
        int width = DensityUtil.getScreenWidth();
        int height = (int) (width * 1.0f / 9 * 16);
        int remianHeight = DensityUtil.getScreenHeight() - height;
        int systemHeight = DensityUtil.getSystemStatusHeight();
        if (remianHeight > systemHeight) remianHeight = systemHeight;
        if (remianHeight <= 0) remianHeight = 0;
        int bottom = DensityUtil.getRealScreenHeight(this) - height - remianHeight;
        if (bottom < 0) bottom = 0;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_cover.getLayoutParams();
        layoutParams.setMargins(0, remianHeight, 0, bottom);
        iv_cover.setLayoutParams(layoutParams);
        fl_background.setBackgroundColor(Color.BLACK);
        ViewCompat.setTransitionName(iv_cover, VIEW_NAME_HEADER_IMAGE);

        // Either starts the fragment now or waits for the shared-element transition to end, so the
        // cover animation is not covered mid-flight.
        loadItem();

    }

    /**
     * Creates the player fragment on the current list and position. It must not run before
     * storyBeans is filled, which onCreated guarantees.
     */
    private void initData() {
        fragment = new ShowStoryFragment();
        fragment.setStoryBeans(storyBeans, page);
        fragment.setStart(true);
        fragment.setListOverListener(new ShowStoryFragment.ListOverListener() {

            // Swiping before the first story or past the last one closes the screen with the
            // normal back behaviour, which also runs the return transition.
            @Override
            public void onPreZero() {
                onBackPressed();
            }

            @Override
            public void onAfterSize() {
                onBackPressed();
            }

            @Override
            public void refreshData() {
                // The 200 ms delay puts the reload after the fragment's own handling. It is
                // ignored unless the screen was opened by start2.
                if (isCanrefreshData) {
                    getHandler().postDelayed(() -> {
                        getStoryList();
                    },200);
                }
            }
        });
        // Uses commitAllowingStateLoss because initData can run from a transition callback after
        // the activity state may already be saved. A plain commit would throw there.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
        new TipsDialog(this).showStoryNextPreTip();
    }


    /**
     * EventBus delivers on the main thread. Events that arrive before initData has created and
     * attached the fragment are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStoryProcess(ProgressMsg msg) {
        if (fragment != null && fragment.isAdded()) {
            fragment.updateProgress(msg);
        }
    }


    /**
     * Before Lollipop, or when the window has no enter transition, it goes straight to initData.
     * Otherwise it shows a cover during the animation. The passed-in bitmap is used first. Without
     * it, a video frame is loaded for server stories (StoryInfoV2) or local ones (LocalStoryInfo).
     * Any other type leaves the cover empty.
     */
    private void loadItem() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && addTransitionListener()) {

            if (bitmap != null) {
                iv_cover.setImageBitmap(bitmap);
            } else {
                if (storyBeans.get(page) instanceof StoryInfoV2) {
                    VideoFrameGetManager.get().getVideoCover(((StoryInfoV2) storyBeans.get(page)).getPath(), videoPath -> {
                        // The frame lookup calls back later, so it skips Glide once the activity
                        // is finishing.
                        if (isFinishing()) {
                            return;
                        }
                        Glide.with(this).load(videoPath).apply(new RequestOptions()
                                .centerCrop()
                                .placeholder(R.drawable.xpro_shape_rectangle_trans))
                                .into(iv_cover);
                    });
                } else if (storyBeans.get(page) instanceof LocalStoryInfo) {
                    VideoFrameGetManager.get().getVideoCoverLocal(((LocalStoryInfo) storyBeans.get(page)).getPath(), videoPath -> {
                        if (isFinishing()) {
                            return;
                        }
                        Glide.with(this).load(videoPath).apply(new RequestOptions()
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


    /**
     * 设置过渡回调
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean addTransitionListener() {
        // Returns true only when a listener was attached, which tells loadItem that initData will
        // be called later.
        final Transition transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    // The listener removes itself so initData runs once, whether the transition
                    // ends or is cancelled.
                    transition.removeListener(this);
                    initData();
                }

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

    /**
     * Asks the server for the logged-in user's stories, then rebuilds storyBeans in the same order
     * as start2: uploads, then local stories, then server stories. The fragment gets the new list
     * at its current position.
     */
    final void getStoryList(){
        long id = UserManager.getInstance().getLoginUser().getUserId();
        NetManager.getInstance().getApiServer().userSelfStorys(HttpRequest.getReuqestBody(new String[]{"userId", id + ""}))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String data) throws JSONException {
                        if (NetUtils.isSuccess(data)) {
                            List<StoryInfoV2> list = GsonUtils.json2List(NetUtils.getJsonDataObject(data).getJSONArray("list").toString(), StoryInfoV2.class);
                            LocalStoryDAO.findAll(localStoryInfos -> {
                                // Clearing and refilling storyBeans in place keeps the same list
                                // instance that was given to the fragment in initData.
                                storyBeans.clear();

                                if (!UpLoadStoryManage.getInstance().isEmptyUpload()) {
                                    storyBeans.addAll(UpLoadStoryManage.getInstance().getUpLoadList());
                                }
                                if (localStoryInfos != null && !localStoryInfos.isEmpty()) {
                                    storyBeans.addAll(localStoryInfos);
                                }
                                if (list != null && !list.isEmpty()) {
                                    storyBeans.addAll(list);
                                }


                                fragment.setStoryBeans(storyBeans,fragment.currentPosition);
                            });

                        }
                    }

                    // A failed request leaves the current list and position unchanged.
                    @Override
                    public void onFail(Throwable ex) {

                    }
                });
    }
}
