package com.prinebex.xpro.ui.v3main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.eventbusmsg.MainChangePageMsg;
import com.prinebex.xpro.ui.message.InviteFriendsActivity;
import com.prinebex.xpro.ui.stroy.RecordedFragment;
import com.prinebex.xpro.ui.videoshow.NiceVideoPlayerManager;
import com.prinebex.xpro.utils.AppUtils;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class V3MainActivity extends BaseActivity {
    ViewPager vpMain;
    private long chatUserId;
    private boolean isNew;

    public static void startRecord(Activity activity, String tag) {
        Intent intent = new Intent(activity, V3MainActivity.class);
        intent.putExtra("type", -2);
        intent.putExtra("tag", tag);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_v3_main);
        vpMain = findViewById(R.id.vp_main);
        handlerType(getIntent());
        isNew = getIntent().getBooleanExtra("isNew", false);
    }

    @Override
    protected Class<? extends BaseViewHolder> getViewHolder() {
        return V3MainViewHolder.class;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerPageChangeMsg(MainChangePageMsg msg) {
        vpMain.setCurrentItem(msg.page);
    }

    public boolean isNewUser() {
        return isNew;
    }

    @Override
    public void onBackPressed() {
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        if (vpMain.getCurrentItem() != 1) {
            vpMain.setCurrentItem(1);
        } else {
            return2Home();
        }
    }

    private void return2Home() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);
            handlerType(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handlerType(Intent intent) {
        int type = intent.getIntExtra("type", -1);
        if (type == -1) {
            if (intent.getExtras() != null && intent.getExtras().get("type") != null) {
                String typeStr = (String) intent.getExtras().get("type");
                type = Integer.valueOf(typeStr);
            }
        }
        Loger.E(TAG, "type:" + type + ":" + intent.toString());
        if (type != -1) {
            if (type == -2) {
                vpMain.setCurrentItem(0);
                ((RecordedFragment) ((FragmentPagerAdapter) vpMain.getAdapter()).getItem(0))
                        .setTagString(intent.getStringExtra("tag"));
            }

            if (type == 2) {
                vpMain.setCurrentItem(2, false);
            }

            if (type == 5) {
                AppUtils.startActivity(this, InviteFriendsActivity.class);
            }
        }

        intent.removeExtra("type");
    }

    public int getCurrentFragment() {
        return vpMain.getCurrentItem();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
