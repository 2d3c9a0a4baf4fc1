/*
 * Drives the current user's own profile screen inside MyInfoActivity: a header with avatar, name,
 * school line and signature, plus a ViewPager with an activity list and a story grid. onBind
 * stores the activity and registers with EventBus, then init seeds userInfo from the logged-in
 * user and calls initUI. initUI creates the activity adapter before initTabs attaches it, and
 * initTabs creates storyAdapter before readLocalStory needs it. Profile data flows getNetUserInfo
 * → userInfo → setUI, and stories flow readLocalStory → getStoryList. ChangeInfoMsg events and
 * activity results for request codes 256 and 273 re-run the profile load, and onDestroy
 * unregisters from EventBus.
 */
package com.prinebex.xpro.ui.main.fragments.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.bean.LocalStoryInfo;
import com.prinebex.xpro.bean.StoryBean;
import com.prinebex.xpro.bean.StoryInfoV2;
import com.prinebex.xpro.bean.userinfo.ChangeUserInfoType;
import com.prinebex.xpro.bean.userinfo.UserActivityInfo;
import com.prinebex.xpro.bean.userinfo.UserProfileInfo;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.eventbusmsg.ChangeInfoMsg;
import com.prinebex.xpro.eventbusmsg.StoryRewReadMsg;
import com.prinebex.xpro.eventbusmsg.UploadDeleteStoryMsg;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.model.realm.dao.localstory.LocalStoryDAO;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.changeinfo.ChangeHeadActivity;
import com.prinebex.xpro.ui.changeinfo.ChangeInfoEditActivity;
import com.prinebex.xpro.ui.likerank.LikeRankActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoViewHolder extends BaseViewHolder {
    private MyInfoActivity mActivity;

    @Override
    protected void onBind() {
        super.onBind();
        // The hosting context must be a MyInfoActivity, or this cast throws ClassCastException.
        mActivity = (MyInfoActivity) getmContext();
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below only
        // fire between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void init() {
        // The lambda reads the userInfo field when clicked, not when created, so AboutActivity
        // receives whichever profile the latest response stored.
        mActivity.iv_setting.setOnClickListener(new DontDoubleClickListener(v -> {
            AppUtils.startActivity(mActivity, AboutActivity.class, "userInfo", userInfo);
        }));
        // initUI must come after this, because setUI returns early while userInfo is null.
        userInfo = new UserProfileInfo().fromLogin(UserManager.get().getLoginUser());//先用登陆之后的数据设置下 ，接着在具体请求
        initUI();
    }

    /**
     * Replaced by each successful profile response; read by setUI, the click lambdas and the
     * settings button.
     */
    private UserProfileInfo userInfo;

    private MyInfoActivityAdapter mUserInfoActivityAdapter;

    private void initUI() {
        // userActivitys is shared with the adapter and mutated in place by getNetUserActivity,
        // which then calls notifyDataSetChanged.
        mUserInfoActivityAdapter = new MyInfoActivityAdapter(mActivity, userActivitys, mActivity.userId);
        // Posted so it runs after the title has been laid out; before layout, getHeight would
        // return 0.
        mActivity.commonTitle.post(() -> dealWithViewPager());
        initTabs();
        setUI();
        getNetUserInfo();
        getNetUserActivity(0);
        readLocalStory();
        mActivity.sv_container.setNestedScrollingEnabled(false);
        mActivity.sv_container.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example: a 600px header and 10dp at density 3 (30px) give a 630px threshold.
                // Past it, the pinned tab bar and small avatar appear, the title is cleared and
                // the container's own scrolling is turned off. Below it, the reverse happens.
                if (scrollY > mActivity.view_header.getHeight() + DensityUtil.dip2px(10)) {
                    mActivity.tab_layout_top.setVisibility(View.VISIBLE);
                    mActivity.iv_small_header.setVisibility(View.VISIBLE);
                    mActivity.commonTitle.setTitle("");
                    mActivity.sv_container.setNeedScroll(false);
                } else {
                    mActivity.tab_layout_top.setVisibility(View.GONE);
                    mActivity.iv_small_header.setVisibility(View.GONE);
                    mActivity.commonTitle.setTitle("我的");
                    mActivity.sv_container.setNeedScroll(true);
                }
            }
        });
    }

    /**
     * Builds the school line from up to three parts joined by "·": university, college if
     * non-empty, enrollment if above 0. Example: university "A", college "B", enrollment 16 gives
     * "A·B·16级". An empty college and enrollment 0 give just "A".
     */
    private void setUI(){
        if(userInfo==null){
            return;
        }
        StringBuffer schoolInfo = new StringBuffer();
        schoolInfo.append(userInfo.getUniversityName());
        if(!TextUtils.isEmpty(userInfo.getCollegeName())){
            schoolInfo.append("·").append(userInfo.getCollegeName());
        }
        if(userInfo.getEnrollment()>0){
            String date = (userInfo.getEnrollment())+"级";
            schoolInfo.append("·").append(date);
        }
        mActivity.view_header.setHead(userInfo.getAvatar())
                .setName(userInfo.getNickname())
                .setGender(userInfo.getGender())
                .setSchloolInfo(schoolInfo.toString())
                .setSign(userInfo.getSignature(), new DontDoubleClickListener(v -> {
                    // updateRemain stays null until getRemain succeeds, so until then the edit
                    // screen always opens. A remaining count of 0 blocks the edit, while a missing
                    // key yields -1 and is not blocked.
                    if(updateRemain!=null) {
                        if (updateRemain.optInt(ChangeUserInfoType.UPDATE_SIGNATURE + "", -1) == 0) {
                            new android.support.v7.app.AlertDialog.Builder(mActivity)
                                    .setMessage("只能修改1次签名，当前无法修改")
                                    .setPositiveButton("知道了", null)
                                    .show();
                            return;
                        }
                    }
                    // Request code 256 is matched in onActivityResult, which reloads the profile
                    // on RESULT_OK.
                    AppUtils.startActivity(mActivity, ChangeInfoEditActivity.class, 256, new Object[]{"sign", userInfo.getSignature()});
                }))
                .setSchoolRank(userInfo.getRank(), new DontDoubleClickListener(v -> {
                    AppUtils.startActivity(mActivity, LikeRankActivity.class);
                }))
                .setStoleHeart()
                .setZodiac(userInfo.getZodiac())
                .setLikeInfo(userInfo.getLikeCount(),null);

        // With no remaining avatar changes, ChangeHeadActivity still opens but gets "unmodify"
        // set. The shared-element name "view_name_image" must match the target screen for the
        // transition, and code 273 triggers a profile reload on RESULT_OK.
        mActivity.view_header.getHeadView().setOnClickListener(new DontDoubleClickListener(v -> {
            Intent intent = new Intent(mActivity,
                    ChangeHeadActivity.class);
            if(updateRemain!=null) {
                if (updateRemain.optInt(ChangeUserInfoType.UPDATE_AVATAR + "", -1) == 0) {
                    intent.putExtra("unmodify", true);
                }
            }
            intent.putExtra("avatar", userInfo.getAvatar());
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity
                    , new Pair<View, String>(mActivity.view_header.getHeadView(), "view_name_image"));
            ActivityCompat.startActivityForResult(mActivity, intent, 273, optionsCompat.toBundle());
        }));

        // Loads the round avatar for the small header, which is only visible once the page has
        // scrolled past the header.
        Glide.with(mActivity).load(userInfo.getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                .into(mActivity.iv_small_header);

    }

    /**
     * The order of views fixes the pager pages: position 0 is the activity list and position 1 is
     * the story grid, matching the tab texts set below.
     */
    private List<View> views = new ArrayList<>();
    RecyclerView rv_story;
    private RecyclerView rv_evaluate, rv_useractivity;

    private void initTabs() {
        // Both pages inflate the same layout separately, so each has its own rv_list RecyclerView.
        View view_useractivity = LayoutInflater.from(mActivity).inflate(R.layout.layout_dotscroll_recyclerview, null, false);//动态
        View view_story = LayoutInflater.from(mActivity).inflate(R.layout.layout_dotscroll_recyclerview, null, false);//故事墙
        rv_useractivity = (RecyclerView) view_useractivity.findViewById(R.id.rv_list);
        rv_story = (RecyclerView) view_story.findViewById(R.id.rv_list);

        views.add(view_useractivity);
        views.add(view_story);
        // The adapter must be set before setupWithViewPager, which builds tabs from getCount.
        // Without it, getTabAt(0) and getTabAt(1) would return null.
        mActivity.vp_container.setAdapter(viewPageAdapter);
        mActivity.tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mActivity.vp_container.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Both the inline and the pinned TabLayout are bound to the same ViewPager, so selecting a
        // tab in either one moves the shared pager.
        mActivity.tab_layout.setupWithViewPager(mActivity.vp_container);
        mActivity.tab_layout.getTabAt(0).setText(" 动态");
        mActivity.tab_layout.getTabAt(1).setText("小故事");
        ViewUtils.setIndicator(mActivity.tab_layout, 14, 14);


        mActivity.tab_layout_top.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mActivity.vp_container.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mActivity.tab_layout_top.setupWithViewPager(mActivity.vp_container);
        mActivity.tab_layout_top.getTabAt(0).setText(" 动态");
        mActivity.tab_layout_top.getTabAt(1).setText("小故事");

        rv_useractivity.setLayoutManager(new LinearLayoutManager(mActivity));
        // Starts enabled. getNetUserActivity turns it off when a page returns fewer than 10 items.
        mUserInfoActivityAdapter.setEnableLoadMore(true);
        rv_useractivity.setAdapter(mUserInfoActivityAdapter);
        mUserInfoActivityAdapter.setDataChangeListener(() -> {

        });
        //故事
        GridLayoutManager manager = new GridLayoutManager(mActivity, 3);
        rv_story.setLayoutManager(manager);
        storyAdapter = new MyStoryAdapter(mActivity, storyInfos, true);
        storyAdapter.setEnableLoadMore(false);
        rv_story.setAdapter(storyAdapter);
        storyAdapter.setDataChangeListener(() -> {

        });

        // Adds a 2dp gap between the three-column grid cells, but not at the outer edges. Example:
        // position 4 is in row 1 and column 1, so it gets both a top and a left gap. Position 3
        // (row 1, column 0) gets only a top gap, and position 0 gets none.
        rv_story.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                if (position == RecyclerView.NO_POSITION) {

                    return;
                }

                int col = position / 3;//所在行

                if (col != 0) {
                    outRect.top = DPManager.get().getPx(2);
                }
                int degt = position % 3;
                if (degt != 0) {
                    outRect.left = DPManager.get().getPx(2);
                }
            }
        });

    }

    /**
     * Sets the pager to the real screen height minus the title height, plus 1. Example: 1920 − 150
     * + 1 = 1771px.
     */
    private void dealWithViewPager() {
        ViewGroup.LayoutParams params = mActivity.vp_container.getLayoutParams();
        params.height = DensityUtil.getRealScreenHeight(mActivity) - mActivity.commonTitle.getHeight() + 1;
        mActivity.vp_container.setLayoutParams(params);
    }

    /**
     * Each page is a pre-inflated view that is used as its own key. instantiateItem adds and
     * returns the same instance, and isViewFromObject compares by identity.
     */
    PagerAdapter viewPageAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
    };


    private void getNetUserInfo() {
        // Drops calls that arrive while a request is in flight. The flag is cleared in both
        // callbacks.
        if (isRequesting) {
            return;
        }
        isRequesting = true;

        NetManager.getInstance().getApiServer()
                .getUserProfileInfo(HttpRequest.getReuqestBody())
                .enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String s) throws JSONException {
                if (NetUtils.isSuccess(s)) {
                    // The profile sits under data.userProfile in the response.
                    String data = NetUtils.getJsonDataObject(s).getJSONObject("userProfile").toString();
                    UserProfileInfo info = GsonUtils.getGson().fromJson(data, UserProfileInfo.class);
                    // The shared UserManager copy is updated as well as this screen's field.
                    UserManager.get().update(info);
                    userInfo = info;
                    // Tab labels show the counts, falling back to 0 when the count is negative.
                    // Example: storyNum 5 gives "小故事 5" on both tab bars.
                    if(userInfo!=null&&userInfo.getStoryNum()>=0){
                        mActivity.tab_layout.getTabAt(1).setText("小故事 "+userInfo.getStoryNum());
                        mActivity.tab_layout_top.getTabAt(1).setText("小故事 "+userInfo.getStoryNum());
                    }else{
                        mActivity.tab_layout.getTabAt(1).setText("小故事 "+0);
                        mActivity.tab_layout_top.getTabAt(1).setText("小故事 "+0);
                    }

                    if(userInfo!=null&&userInfo.getActivityNum()>=0){
                        mActivity.tab_layout.getTabAt(0).setText("动态 "+userInfo.getActivityNum());
                        mActivity.tab_layout_top.getTabAt(0).setText("动态 "+userInfo.getActivityNum());
                    }else{
                        mActivity.tab_layout.getTabAt(0).setText("动态 "+0);
                        mActivity.tab_layout_top.getTabAt(0).setText("动态 "+0);
                    }

                    setUI();
                }
                isRequesting = false;
            }

            @Override
            public void onFail(Throwable e) {
                isRequesting = false;
            }
        });

        // Runs each time a profile request actually starts, in parallel with it, so the edit
        // limits refresh together with the profile.
        getRemain();
    }

    /**
     * 获取可修改次数
     */
    private JSONObject updateRemain;

    private void getRemain() {
        NetManager.getInstance().getApiServer().remainModifyTimes(HttpRequest.getReuqestBody())
                .enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String result) throws JSONException {
                if (NetUtils.isSuccess(result)) {
                    JSONObject data = NetUtils.getJsonDataObject(result);
                    updateRemain = data;
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    boolean isRequesting;

    private List<UserActivityInfo> userActivitys = new ArrayList<>();

    /**
     * Only called with page 0. Each success replaces the list instead of appending, and a page
     * shorter than 10 is treated as the last one.
     */
    private void getNetUserActivity(int page) {
        NetManager.getInstance().getApiServer()
                .getUserPreferenceList(HttpRequest.getReuqestBody("userId", mActivity.userId + "",
                        "page", page + ""))
                .enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String s) throws JSONException {
                if (NetUtils.isSuccess(s)) {
                    String data = NetUtils.getJsonDataObject(s).getJSONArray("list").toString();
                    List<UserActivityInfo> userActivityInfos = GsonUtils.json2List(data, UserActivityInfo.class);
                    userActivitys.clear();
                    userActivitys.addAll(userActivityInfos);
                    mUserInfoActivityAdapter.notifyDataSetChanged();
                    if (userActivityInfos.size() < 10) {
                        mUserInfoActivityAdapter.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    /**
     * This handler and ChangeInfoMsg below both receive the same event on the main thread. The
     * second call finds isRequesting already true and returns, so one event yields one request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void changeInfo(ChangeInfoMsg msg) {
        getNetUserInfo();
    }

    /**
     * storyInfos is handed to storyAdapter in initTabs. localStoryInfos holds the last result of
     * readLocalStory.
     */
    List<StoryBean> storyInfos = new ArrayList<>();
    MyStoryAdapter storyAdapter;
    List<LocalStoryInfo> localStoryInfos = new ArrayList<>();

    /**
     * Fetches page 0 only. Local stories are added before the server list, then the grid scrolls
     * to the last item after layout. On failure, the adapter just redraws whatever it already
     * holds.
     */
    private void getStoryList() {
        NetManager.getInstance().getApiServer().userStorys(HttpRequest.getReuqestBody("userId", mActivity.userId + "", "page", "0"))
                .enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String result) throws JSONException {
                if (NetUtils.isSuccess(result)) {
                    String jsonArray = NetUtils.getJsonDataObject(result).getJSONArray("list").toString();
                    List<StoryInfoV2> list = GsonUtils.json2List(jsonArray, StoryInfoV2.class);
                    storyAdapter.addLocalList(localStoryInfos);
                    storyAdapter.addList(list);
                    rv_story.post(() -> rv_story.scrollToPosition(storyAdapter.getCount() - 1));
                }
            }

            @Override
            public void onFail(Throwable e) {
                storyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Loads local stories asynchronously and clears the previous copy first, so repeated reads
     * don't duplicate entries. getStoryList runs only inside the callback, which keeps local
     * entries ahead of server ones.
     */
    private void readLocalStory() {
        LocalStoryDAO.findAll(value -> {
            localStoryInfos.clear();
            if (value != null && !value.isEmpty()) {
                localStoryInfos.addAll(value);
            }
            getStoryList();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChangeInfoMsg(ChangeInfoMsg msg) {
        getNetUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadDeleteStoryMsg(UploadDeleteStoryMsg msg) {
        // The adapter is emptied before reloading, because getStoryList adds entries to the
        // adapter rather than replacing them.
        storyAdapter.clearData();
        readLocalStory();
    }

    /**
     * Only StoryInfoV2 entries carry a storyId. The first matching story gets its new-read count
     * reset to 0, and createJumpData runs whether or not a match was found.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoryRewReadMsg(StoryRewReadMsg msg) {

        if (storyAdapter.getDatas() == null) {
            return;
        }
        for (StoryBean bean : storyAdapter.getDatas()) {
            if (!(bean instanceof StoryInfoV2)) {
                continue;
            }
            if (msg.storyId == ((StoryInfoV2) bean).getStoryId()) {
                ((StoryInfoV2) bean).setNewReadCount(0);
                break;
            }
        }
        storyAdapter.createJumpData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 273 (avatar) and 256 (signature) both reload the profile on RESULT_OK. A cancelled
        // result leaves the shown data unchanged.
        if (requestCode == 273) {
            if (resultCode == Activity.RESULT_OK) {
                getNetUserInfo();
            }
        }
        if (requestCode == 256) {
            if (resultCode == Activity.RESULT_OK) {
                getNetUserInfo();
            }
        }
    }
}
