package com.prinebex.xpro.ui.v3main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushAdapter;
import com.gloomyer.threadppl.ThreadPool;
import com.huawei.android.hms.agent.HMSAgent;
import com.prinebex.xpro.base.BaseFragment;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.bean.InterestInfo;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.eventbusmsg.MainChangedPageMsg;
import com.prinebex.xpro.eventbusmsg.MainPauseResumeMsg;
import com.prinebex.xpro.eventbusmsg.ReleaseMainPlayPlayerMsg;
import com.prinebex.xpro.manager.ScreenShotListenManager;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.model.imlog.IMLogManager;
import com.prinebex.xpro.model.tcp.TCPManager;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.guid.SetInterestDialog;
import com.prinebex.xpro.ui.message.MessageContactFragment;
import com.prinebex.xpro.ui.playv3.PlayV3Fragment;
import com.prinebex.xpro.ui.stroy.RecordedFragment;
import com.prinebex.xpro.utils.AppUpdateUtils;
import com.prinebex.xpro.utils.ContactUtils;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.utils.InputUtils;
import com.prinebex.xpro.utils.PushUtils;
import com.prinebex.xpro.utils.RomUtils;
import com.tencent.bugly.Bugly;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class V3MainViewHolder extends BaseViewHolder implements ViewPager.OnPageChangeListener {

    private static final int DEFAULT_SELECTED_PAGE = 1;
    private BaseFragment[] mfragments;
    private V3MainActivity mActivity;

    @Override
    protected void onBind() {
        super.onBind();
        mActivity = (V3MainActivity) getmContext();
    }

    @Override
    protected void init() {
        initialize();
        initUI();
        TCPManager.connectionTCP();
    }

    private void initialize() {
        if (!mActivity.getIntent().getBooleanExtra("isGetContactsEntry", false)) {
            ContactUtils.uploadContact(null);
        }
        ScreenShotListenManager.get().startListen();
        AppUpdateUtils.get().checkUpdate(mActivity, aBoolean -> {
            if (aBoolean) {
                if (mActivity.isNewUser()) {
                    GetInterestData();
                }
            }
        });

        if (RomUtils.isHuaweiRom()) {
            HMSAgent.connect(mActivity, rst -> {
                Loger.E(TAG, "HMS connect:" + rst);
                //华为推送sdk
                HMSAgent.Push.getToken(rstPush ->
                        Loger.E(TAG, "HMS getToken:" + rstPush));
            });
        } else if (PushManager.isSupportPush(mActivity)) {//OPPO 推送通道
            PushManager.getInstance().register(mActivity,
                    "APP_KEY_PLACEHOLDER", "APP_SECRET_PLACEHOLDER", new PushAdapter() {
                        @Override
                        public void onRegister(int responseCode, String registerID) {
                            if (responseCode == 0) {
                                PushUtils.putPushToken(registerID);
                            }
                            PushManager.getInstance().getPushStatus();
                        }

                        @Override
                        public void onGetPushStatus(final int code, int status) {
                            Loger.E(TAG, "responseCode:" + code + ",+status:" + status);
                        }
                    });
        } else {//刷新推送token
            PushUtils.updatePushToken();
        }

        if (UserManager.get().isLogin()) {
            Bugly.setUserId(mActivity, String.valueOf(UserManager.get().getLoginUser().getUserId()));
        }
    }

    private void GetInterestData() {
        mApiServer.GetInterests(HttpRequest.getReuqestBody()).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String result) throws JSONException {
                if (NetUtils.isSuccess(result)) {
                    JSONObject jo = NetUtils.getJsonDataObject(result);
                    List<InterestInfo> infolist =
                            GsonUtils.json2List(jo.getJSONArray("list").toString(), InterestInfo.class);
                    SetInterestDialog.create(mActivity, infolist).show();
                }
            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    private void initUI() {
        mfragments = new BaseFragment[3];
        mfragments[0] = new RecordedFragment();
        mfragments[1] = new PlayV3Fragment();
        mfragments[2] = new MessageContactFragment();

        mActivity.vpMain.setAdapter(new MyAdapter(mActivity.getSupportFragmentManager()));
        mActivity.vpMain.setCurrentItem(DEFAULT_SELECTED_PAGE);
        mActivity.vpMain.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        EventBus.getDefault().post(new MainChangedPageMsg(position));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().post(new MainPauseResumeMsg(false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().post(new MainPauseResumeMsg(true));
        //关闭软键盘
        mHandler.postDelayed(() -> {
            InputUtils.closeInputSoft(mActivity);
        }, 500);

        ThreadPool.getInstance().execute(() -> {
            IMLogManager.get().upload(null);
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().post(new ReleaseMainPlayPlayerMsg());
        super.onDestroy();
    }

    private class MyAdapter extends FragmentPagerAdapter {
        MyAdapter(FragmentManager fragmentManger) {
            super(fragmentManger);
        }

        @Override
        public Fragment getItem(int position) {
            return mfragments[position];
        }

        @Override
        public int getCount() {
            return mfragments == null ? 0 : mfragments.length;
        }
    }
}
