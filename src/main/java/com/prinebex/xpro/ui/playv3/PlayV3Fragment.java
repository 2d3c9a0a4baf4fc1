package com.prinebex.xpro.ui.playv3;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinebex.xpro.base.BaseFragment;
import com.prinebex.xpro.eventbusmsg.ChangeFlowTypeMsg;
import com.prinebex.xpro.manager.DPManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页"讲真"页：顶部"全部 / 订阅"两个标签，下面是两页 PlayV3DataFragment。
 * 切换时发 ChangeFlowTypeMsg，不在前台的那一页暂停视频。
 */
public class PlayV3Fragment extends BaseFragment {
    private static final PlayV3DataFragment.Type[] TYPES = {PlayV3DataFragment.Type.ALL, PlayV3DataFragment.Type.SUBSCRIPTION};
    private static final String[] TITLES = {"全部", "订阅"};

    private final TextView[] mTabs = new TextView[TYPES.length];
    ViewPager vpPlay;

    /** 视图在 onCreateView 中用代码创建 */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout tabBar = new LinearLayout(getContext());
        tabBar.setGravity(Gravity.CENTER);
        for (int i = 0; i < TYPES.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            int padding = DPManager.get().getPx(16);
            tab.setPadding(padding, 0, padding, 0);
            final int page = i;
            tab.setOnClickListener(v -> vpPlay.setCurrentItem(page));
            tabBar.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mTabs[i] = tab;
        }
        root.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPManager.get().getPx(44)));

        vpPlay = new ViewPager(getContext());
        vpPlay.setId(View.generateViewId());
        root.addView(vpPlay, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        onCreate(root);
        return root;
    }

    @Override
    protected void onCreate(View rootView) {
        vpPlay.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new PlayV3DataFragment(TYPES[position]);
            }

            @Override
            public int getCount() {
                return TYPES.length;
            }
        });
        vpPlay.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                EventBus.getDefault().post(new ChangeFlowTypeMsg(TYPES[position]));
            }
        });
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            boolean selected = i == position;
            mTabs[i].setTextSize(selected ? 18 : 15);
            mTabs[i].setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mTabs[i].setTextColor(selected ? Color.BLACK : Color.GRAY);
        }
    }
}
