/*
 * Builds a user's profile page inside UserInfoActivity: a header with avatar, name, school line
 * and counts, and a two-page ViewPager holding a grid of activities and a grid of stories,
 * switched by two synced TabLayouts. init() casts the context to the activity, builds the tabs and
 * lists, then starts three independent requests: profile, stories and activities. Each response
 * fills a list that the matching adapter was built on, and the profile response rewrites the tab
 * labels and refills the header through setUI(). The more-menu and the blacklist, block and
 * subscription calls each refresh the profile afterwards so the toggles read current server state.
 */
package com.prinebex.xpro.ui.userinfo;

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
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.bean.EvaluateInfo;
import com.prinebex.xpro.bean.StoryInfoV2;
import com.prinebex.xpro.bean.userinfo.UserActivityInfo;
import com.prinebex.xpro.bean.userinfo.UserProfileInfo;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.dialog.MoreDialog;
import com.prinebex.xpro.eventbusmsg.ChangeInfoMsg;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.changeinfo.ChangeHeadActivity;
import com.prinebex.xpro.ui.chat.ChatActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoViewHolder extends BaseViewHolder {
    /**
     * Set in init() by casting the context, so this holder must only be created with a
     * UserInfoActivity context; every view it touches is a field of that activity.
     */
    private UserInfoActivity mActivity;
    private RecyclerView rv_evaluate;
    private RecyclerView rv_story; // 小故事
    private RecyclerView rv_useractivity; // 喜欢的活动
    private UserInfoActivityAdapter mUserInfoActivityAdapter;
    private UserStoryAdapter storyAdapter;

    /**
     * Handed to UserInfoActivityAdapter at construction; the activities response clears and
     * refills this same list before refreshing the adapter.
     */
    private List<UserActivityInfo> userActivitys = new ArrayList<>();
    List<StoryInfoV2> storyInfos = new ArrayList<>();
    List<EvaluateInfo> evaluateInfos = new ArrayList<>();

    /**
     * The two page views for the ViewPager, in order: index 0 is the activities grid and index 1
     * is the stories grid; viewPageAdapter reads them by position.
     */
    private List<View> views = new ArrayList<>();

    UserProfileInfo userInfo;
    @Override
    protected void init() {
        mActivity = (UserInfoActivity) getmContext();
        initUI();
    }

    private void initUI() {
        // Deferred with post so the title's height is read after it has been laid out instead of
        // while init is still running.
        mActivity.commonTitle.post(() -> dealWithViewPager());

        initTabs();
        // Runs before any response has arrived, so userInfo is still null here and setUI returns
        // at once; the real fill happens from the profile callback.
        setUI();
        getNetUserInfo();
        getStoryList();
        getNetUserActivitys(0);
        mActivity.iv_more.setOnClickListener(view -> showMoreDialog());
        // The outer scroll view's own nested scrolling is switched off; together with
        // setNeedScroll below, the scroll position decides whether the outer container or the
        // pager content scrolls.
        mActivity.sv_container.setNestedScrollingEnabled(false);
        mActivity.sv_container.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Threshold is the header's height plus 10dp; for example a 600px header at
                // density 3 gives 600 + 30 = 630px. Past it the sticky top tabs and small avatar
                // appear, the title is cleared and the container stops scrolling; back under it
                // the normal state is restored.
                if (scrollY > mActivity.view_header.getHeight() + DensityUtil.dip2px(10)){
                    mActivity.tab_layout_top.setVisibility(View.VISIBLE);
                    mActivity.iv_small_header.setVisibility(View.VISIBLE);
                    mActivity.commonTitle.setTitle("");
                    mActivity.sv_container.setNeedScroll(false);
                }else {
                    mActivity.commonTitle.setTitle("个人主页");
                    mActivity.tab_layout_top.setVisibility(View.GONE);
                    mActivity.iv_small_header.setVisibility(View.GONE);
                    mActivity.sv_container.setNeedScroll(true);
                }
            }
        });
    }

    private void dealWithViewPager() {
        // Sizes the pager to fill the screen below the title, for example a 1920px real screen
        // height and a 144px title give 1920 - 144 + 1 = 1777px, so each page can take the full
        // visible area once the header has scrolled away.
        ViewGroup.LayoutParams lp = mActivity.vp_container.getLayoutParams();
        lp.height = DensityUtil.getRealScreenHeight(mActivity) - mActivity.commonTitle.getHeight() + 1;
        mActivity.vp_container.setLayoutParams(lp);
    }

    /**
     * 设置用户信息界面
     */
    private void setUI() {
        if (userInfo == null) {
            return;
        }
        if (userInfo != null) {
            // Builds the school line as university, then college and enrollment each joined by a
            // middle dot only when present; enrollment 18 with a college gives
            // "university·college·18级", and with no college and enrollment 0 just the university
            // name.
            StringBuffer sb = new StringBuffer();
            sb.append(userInfo.getUniversityName());
            if (!TextUtils.isEmpty(userInfo.getCollegeName())) {
                sb.append("·");
                sb.append(userInfo.getCollegeName());
            }
            if (userInfo.getEnrollment() > 0) {
                String grad = userInfo.getEnrollment() + "级";
                sb.append("·");
                sb.append(grad);
            }
            mActivity.view_header
                    .setHead(userInfo.getAvatar())
                    .setName(userInfo.getNickname())
                    .setGender(userInfo.getGender())
                    .setSchloolInfo(sb.toString())
                    .setSign(userInfo.getSignature())
                    .setZodiac(userInfo.getZodiac())
                    .setSchoolRank(userInfo.getRank(), null)
                    .setLikeInfo(userInfo.getLikeCount(),null);
            // The shared-contacts line is only set when the count is above zero; with zero,
            // whatever the header already shows is left as is.
            if (userInfo.getCommon() > 0) {
                String text = "共同联系人" + userInfo.getCommon() + "人";
                mActivity.view_header.setOtherInfo(text);
            }
            mActivity.view_header.getHeadView().setOnClickListener(new DontDoubleClickListener(v -> {
                // 只查看头像，不可修改
                Intent intent = new Intent(mActivity, ChangeHeadActivity.class);
                // Opens the avatar viewer in read-only mode with a shared-element transition on
                // the header image under the name "view_name_image", using request code 273.
                intent.putExtra("avatar", userInfo.getAvatar());
                intent.putExtra("unmodify", true);
                ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        mActivity, new Pair<View, String>(mActivity.view_header.getHeadView(), "view_name_image"));
                ActivityCompat.startActivityForResult(mActivity, intent, 273, transitionActivityOptions.toBundle());
            }));
            // Loads the same avatar, cropped to a circle, into the small header that becomes
            // visible once the page scrolls past the big header.
            Glide.with(mActivity)
                    .load(userInfo.getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                    .into(mActivity.iv_small_header);
        }
    }

    private void initTabs() {
        // Both pages inflate the same layout, and each one's grid is found by the same id inside
        // its own inflated view.
        View userActivityView = LayoutInflater.from(mActivity).inflate(R.layout.layout_dotscroll_recyclerview,null,false);
        View userStoryView = LayoutInflater.from(mActivity).inflate(R.layout.layout_dotscroll_recyclerview,null,false);

        rv_useractivity = (RecyclerView) userActivityView.findViewById(R.id.rv_list);
        rv_story = (RecyclerView) userStoryView.findViewById(R.id.rv_list);

        // Both views must be in the list before the adapter is set, because the adapter's page
        // count is the size of this list.
        views.add(userActivityView);
        views.add(userStoryView);
        mActivity.vp_container.setAdapter(viewPageAdapter);

        mActivity.tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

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

        // setupWithViewPager rebuilds the tabs from the adapter, and since the adapter gives no
        // page titles the labels are set right after; getTabAt(1) needs both pages to exist.
        mActivity.tab_layout.setupWithViewPager(mActivity.vp_container);
        mActivity.tab_layout.getTabAt(0).setText("动态");
        mActivity.tab_layout.getTabAt(1).setText("小故事");
        mActivity.tab_layout_top.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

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
        mActivity.tab_layout_top.getTabAt(0).setText("动态");
        mActivity.tab_layout_top.getTabAt(1).setText("小故事");
        // The sticky tab bar is bound to the same pager as the main one, so selecting either bar
        // or swiping the pager keeps all three in step.
        ViewUtils.setIndicator(mActivity.tab_layout_top,14,14);

        mUserInfoActivityAdapter = new UserInfoActivityAdapter(mActivity, userActivitys,mActivity.userId + "");
        GridLayoutManager layoutManager1 = new GridLayoutManager(mActivity, 3);
        // Span rules for the 3-column grid: an empty list makes every cell full width, item view
        // type 9 takes the full row, the position equal to the adapter's getCount() takes the full
        // row, and every other item takes one column.
        layoutManager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mUserInfoActivityAdapter.getDatas().size() == 0)
                    return 3;
                else {
                    if (mUserInfoActivityAdapter.getItemViewType(position) == 9)
                        return 3;
                    else
                        return position == mUserInfoActivityAdapter.getCount() ? 3 : 1;
                }
            }
        });
        rv_useractivity.setLayoutManager(layoutManager1);
        mUserInfoActivityAdapter.setEnableLoadMore(true);
        rv_useractivity.setAdapter(mUserInfoActivityAdapter);
        //添加自定义分割线
        rv_useractivity.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 2dp gap above every cell not in the first row and to the left of every
                // cell not in the first column; position -1 means the view has no layout position
                // yet and gets no offset.
                int position = parent.getChildLayoutPosition(view);
                if (position == -1) {
                    return;
                }
                // After the position returned by getNoSameTitlePosition (when it is not -1),
                // positions are shifted down by one and counted from getSameSize, so that
                // section's grid restarts at column 0; with getNoSameTitlePosition 5, getSameSize
                // 4 and position 7, the index becomes 6 - 4 = 2, giving no top gap and a left gap.
                if (position >= mUserInfoActivityAdapter.getNoSameTitlePosition() && mUserInfoActivityAdapter.getNoSameTitlePosition() != -1) {
                    position--;
                    if ((position - mUserInfoActivityAdapter.getSameSize()) / 3 != 0) {
                        outRect.top = DPManager.get().getPx(2);
                    }
                    if ((position - mUserInfoActivityAdapter.getSameSize()) % 3 != 0) {
                        outRect.left = DPManager.get().getPx(2);
                    }
                } else {
                    if (position / 3 != 0) {
                        outRect.top = DPManager.get().getPx(2);
                    }
                    if (position % 3 != 0) {
                        outRect.left = DPManager.get().getPx(2);
                    }
                }
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        // storyAdapter is assigned a few lines below; this lookup only runs during layout, which
        // happens after the adapter is set. Same rules as the activities grid without the
        // view-type case.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (storyAdapter.getDatas().size() == 0)
                    return 3;
                else
                    return position == storyAdapter.getCount() ? 3 : 1;
            }
        });
        rv_story.setLayoutManager(layoutManager);
        storyAdapter = new UserStoryAdapter(mActivity,storyInfos);
        storyAdapter.setEnableLoadMore(false);
        rv_story.setAdapter(storyAdapter);
        //添加自定义分割线
        rv_story.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                if (position == -1) {
                    return;
                }

                // Position 4 in this 3-column grid gives 4 / 3 = 1, so a 2dp top gap, and 4 % 3 =
                // 1, so a 2dp left gap; position 0 gets neither.
                if (position / 3 != 0) {
                    outRect.top = DPManager.get().getPx(2);
                }
                if (position % 3 != 0) {
                    outRect.left = DPManager.get().getPx(2);
                }
            }
        });
    }

    /**
     * Serves the two pre-inflated page views: instantiateItem adds the view at that position to
     * the pager and returns the view itself as the page key, which is why isViewFromObject
     * compares by identity.
     */
    PagerAdapter viewPageAdapter = new PagerAdapter() {


        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    };


    /**
     * Keeps profile requests from overlapping; set before the call and cleared in both the success
     * and failure callbacks, so a second call while one is in flight is dropped.
     */
    boolean isRequesting = false;
    private void getNetUserInfo() {
        if (isRequesting)
            return;
        isRequesting = true;
        NetManager.getInstance().getApiServer().getUserProfileInfo(
                HttpRequest.getReuqestBody(
                        "userId", mActivity.userId + ""
                )
        ).enqueue(new HttpResponse() {

            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)) {
                    JSONObject jsonObject = NetUtils.getJsonDataObject(response);
                    // The profile sits under the "userProfile" key of the response's data object
                    // and is parsed with Gson into a fresh object that replaces the held one.
                    String json = jsonObject.getJSONObject("userProfile").toString();
                    UserProfileInfo userInfo = GsonUtils.getGson().fromJson(json, UserProfileInfo.class);
                    UserInfoViewHolder.this.userInfo = userInfo;
                    // Rewrites both tab bars' labels with counts: tab 1 shows the story count and
                    // tab 0 the shared-activity count, each falling back to 0 when the profile is
                    // null or the count is negative.
                    if (UserInfoViewHolder.this.userInfo != null && UserInfoViewHolder.this.userInfo.getStoryNum() >= 0) {
                        mActivity.tab_layout.getTabAt(1).setText("小故事 " + UserInfoViewHolder.this.userInfo.getStoryNum());
                        mActivity.tab_layout_top.getTabAt(1).setText("小故事 " + UserInfoViewHolder.this.userInfo.getStoryNum());
                    } else {
                        mActivity.tab_layout.getTabAt(1).setText("小故事 0" );
                        mActivity.tab_layout_top.getTabAt(1).setText("小故事 0");
                    }
                    if (UserInfoViewHolder.this.userInfo != null && UserInfoViewHolder.this.userInfo.getActivityNum() >= 0){
                        mActivity.tab_layout.getTabAt(0).setText("共同喜欢 " + UserInfoViewHolder.this.userInfo.getActivityNum());
                        mActivity.tab_layout_top.getTabAt(0).setText("共同喜欢 " + UserInfoViewHolder.this.userInfo.getActivityNum());
                    } else  {
                        mActivity.tab_layout.getTabAt(0).setText("共同喜欢 0" );
                        mActivity.tab_layout_top.getTabAt(0).setText("共同喜欢 0");
                    }
                    // Refills the header now that userInfo is set; this is also how the more-menu
                    // actions refresh the header after they call getNetUserInfo.
                    setUI();
                }
                isRequesting = false;
            }

            @Override
            public void onFail(Throwable e) {
                isRequesting = false;
            }
        });
    }

    private void getNetUserActivitys(int page) {
        // Request parameters are built as alternating key and value strings; userId 42, page 0 and
        // preferenceId 7 give ["userId","42","page","0","preferenceId","7"]. contentId is only
        // added when not empty and preferenceId only when above zero.
        List<String> strings = new ArrayList<>();
        strings.add("userId");
        strings.add("" + mActivity.userId);
        strings.add("page");
        strings.add(""+page);
        if (!TextUtils.isEmpty(mActivity.contentId)){
            strings.add("contentId");
            strings.add(mActivity.contentId);
        }
        if (mActivity.preferenceId  > 0){
            strings.add("preferenceId");
            strings.add(mActivity.preferenceId + "");
        }
        String[] params = new String[strings.size()];
        strings.toArray(params);
        NetManager.getInstance().getApiServer().getUserPreferenceList(
                HttpRequest.getReuqestBody(
                        params
                )
        ).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)) {
                    JSONObject jsonObject = NetUtils.getJsonDataObject(response);
                    String json = jsonObject.getJSONArray("list").toString();
                    List<UserActivityInfo> activityInfos = GsonUtils.json2List(json, UserActivityInfo.class);
                    // The page's items replace the current list, not append to it; fewer than 10
                    // items disables load-more on the adapter.
                    userActivitys.clear();
                    userActivitys.addAll(activityInfos);
                    mUserInfoActivityAdapter.refreshData(userActivitys);
                    if (activityInfos.size() < 10) {
                        mUserInfoActivityAdapter.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取用户的小故事列表
     */
    private void getStoryList() {
        NetManager.getInstance().getApiServer().userStorys(
                HttpRequest.getReuqestBody(
                        "userId", mActivity.userId + ""
                )
        ).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)) {
                    JSONObject jsonObject = NetUtils.getJsonDataObject(response);
                    String json = jsonObject.getJSONArray("list").toString();
                    List<StoryInfoV2> evaluateInfos = GsonUtils.json2List(json, StoryInfoV2.class);
                    // Clears the shared story list, adds the parsed stories through the adapter,
                    // then scrolls the stories grid to the first unread one.
                    UserInfoViewHolder.this.storyInfos.clear();
                    storyAdapter.addList(evaluateInfos);
                    scrollToFirstUnRead(storyInfos);
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    /**
     * Opens LikeGainDialog full screen: the window attributes are changed after show() to be
     * centered and as wide and tall as the default display.
     */
    private DontDoubleClickListener likeClickListener = new DontDoubleClickListener(view -> {
        AlertDialog dialog = new LikeGainDialog(this, getmContext(), R.style.FullScreenDialogStyle2);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        Display display = window.getWindowManager().getDefaultDisplay();
        lp.width = display.getWidth() ;
        lp.height = display.getHeight();
        dialog.getWindow().setAttributes(lp);
    });

    public void showMoreDialog() {
        // Does nothing until the profile has loaded, since the menu labels and toggles read
        // userInfo.
        if (userInfo == null) {
            return;
        }
        userInfo.isSubscription();
        userInfo.isBlock();
        // Two menu entries: send message, and a blacklist entry whose label depends on whether the
        // user is blacklisted now.
        String[] items = {"发消息", userInfo.isBlacklist() ? "移出黑名单" : "加入黑名单"};

        MoreDialog.create(mActivity, new MoreDialog.MoreAdapter() {

            @Override
            public String getText(int position) {
                return items[position];
            }

            @Override
            public void onClick(int position) {
                // Closes the menu first, then dispatches by position: 0 opens the chat with this
                // user, 1 adds to or removes from the blacklist based on the current flag, -1
                // toggles subscription and -2 toggles block the same way.
                dismiss();
                if(position == 0){
                    // 发消息
                    AppUtils.startActivity(mActivity, ChatActivity.class, "userId",mActivity.userId);
                }else if(-1 == position){
                    //关注
                    if (userInfo.isSubscription()){
                        delUserSubscribe(mActivity.userId+"");
                    }else {
                        addUserSubscribe(mActivity.userId+"");
                    }
                }else if ( -2 == position){
                    // 屏蔽
                    if ( userInfo.isBlock()) {
                        delBlock(mActivity.userId+"");
                    }else {
                        addBlock(mActivity.userId+"");
                    }
                }else if (1 == position){
                    //加入或移出黑名单
                    if (userInfo.isBlacklist()) {
                        delBlackList(mActivity.userId+"");
                    }else {
                        addBlackList(mActivity.userId+"");
                    }
                }
            }

            @Override
            public int getCount() {
                return items.length;
            }
        }).show();
    }

    // 某人加入黑名单
    private void addBlackList(String userId) {
        // On success re-fetches the profile so isBlacklist and the menu label update, and posts
        // ChangeInfoMsg on the default EventBus for other listeners; a failed call only shows a
        // toast.
        NetManager.getInstance().getApiServer().addBlacklist(
                HttpRequest.getReuqestBody(
                        "userId", userId + ""
                )
        ).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)) {
                    getNetUserInfo();
                    EventBus.getDefault().post(new ChangeInfoMsg());
                    ToastUtils.show("已添加至黑名单");
                }
            }

            @Override
            public void onFail(Throwable e) {
                ToastUtils.show("添加至黑名单失败");
            }
        });
    }

    /**
     * 将用户移出黑名单
     */
    private void delBlackList(String userId) {
        // Mirror of addBlackList: refreshes the profile and posts ChangeInfoMsg on success, and
        // shows a toast either way.
        NetManager.getInstance().getApiServer().delBlacklist(
                HttpRequest.getReuqestBody(
                        "userId", userId + ""
                )
        ).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)) {
                    getNetUserInfo();
                    EventBus.getDefault().post(new ChangeInfoMsg());
                    ToastUtils.show("已经移出黑名单");
                }
            }

            @Override
            public void onFail(Throwable e) {
                ToastUtils.show("移出黑名单失败");
            }
        });
    }

    private void addBlock(String userId) {
        // On success shows a toast and re-fetches the profile so isBlock is current; unlike the
        // other toggles it posts no ChangeInfoMsg.
        NetManager.getInstance().getApiServer().addBlock(
                HttpRequest.getReuqestBody(
                        "userId", userId + ""
                )
        ).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)) {
                    ToastUtils.show("屏蔽成功");
                    getNetUserInfo();
                }
            }

            @Override
            public void onFail(Throwable e) {
                ToastUtils.show("屏蔽失败");
            }
        });
    }
    /**
     * 取消屏蔽用户
     */
    private void delBlock(String userId) {
        // Refreshes the profile and posts ChangeInfoMsg on success; a failure only shows a toast.
        NetManager.getInstance().getApiServer().delBlock(
                HttpRequest.getReuqestBody(
                        "userId", userId + ""
                )
        ).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)) {
                    getNetUserInfo();
                    EventBus.getDefault().post(new ChangeInfoMsg());
                    ToastUtils.show("取消屏蔽成功");
                }
            }

            @Override
            public void onFail(Throwable e) {
                ToastUtils.show("取消屏蔽失败");
            }
        });
    }

    /**
     * 关注目标用户
     */
    private void addUserSubscribe(String userId) {
        // On success re-fetches the profile so isSubscription is current for the next toggle, then
        // shows a toast; no event is posted.
        NetManager.getInstance().getApiServer().addSubscriptionUser(
                HttpRequest.getReuqestBody(
                        "userId", userId + ""
                )
        ).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)) {
                    if (NetUtils.isSuccess(response)) {
                        getNetUserInfo();
                        ToastUtils.show("订阅成功");
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {
                ToastUtils.show("订阅失败");
            }
        });
    }

    /**
     * 取消关注目标用户
     */
    private void delUserSubscribe(String userId) {
        // Same flow as addUserSubscribe, for unsubscribing.
        NetManager.getInstance().getApiServer().delSubscriptionUser(
                HttpRequest.getReuqestBody(
                        "userId", userId + ""
                )
        ).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)) {
                    if (NetUtils.isSuccess(response)) {
                        getNetUserInfo();
                        ToastUtils.show("取消订阅成功");
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {
                ToastUtils.show("取消订阅失败");
            }
        });
    }

    // 滚动到第一个未读的小故事，全部已读时滚动到列表末尾
    private void scrollToFirstUnRead(List<StoryInfoV2> storyV2List) {
        // A null or empty list leaves the scroll position unchanged.
        if ( storyV2List == null || storyV2List.isEmpty())
            return;
        int count = storyV2List.size();
        // Starts at count so that when every story is read the target stays past the last index;
        // read flags [true, false, true] give 1, and three read stories give 3.
        int pos = count;
        for (int i = 0; i < count; i++) {
            if (!storyV2List.get(i).isRead()) {
                pos = i;
                break;
            }
        }
        rv_story.scrollToPosition(pos);
    }
}
