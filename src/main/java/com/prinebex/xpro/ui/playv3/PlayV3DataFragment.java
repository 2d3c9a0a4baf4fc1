/*
 * Hosts one card feed, default or subscription, and exposes its views and Type to same-package
 * code such as the adapter, which reads prvPlay and type.
 */
package com.prinebex.xpro.ui.playv3;

import android.annotation.SuppressLint;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseFragment;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.view.PlayRecycleView;

@SuppressLint("ValidFragment")
public class PlayV3DataFragment extends BaseFragment {
    FloatingActionButton fabBack;
    View ll_loading;
    TextView tv_empty_hint;
    PlayRecycleView prvPlay;
    SwipeRefreshLayout swipe_empty;
    final Type type;

    /**
     * Package constructor choosing which feed this fragment shows.
     */
    PlayV3DataFragment(Type type) {
        this.type = type;
    }

    /**
     * Android re-creates fragments through the public no-arg constructor, which always gives ALL.
     */
    public PlayV3DataFragment() {
        type = Type.ALL;
    }

    @Override
    protected void onCreate(View view) {
        // The views are looked up here, so these fields stay null until onCreate runs.
        prvPlay = view.findViewById(R.id.prv_play);
        swipe_empty = view.findViewById(R.id.swipe_empty);
        tv_empty_hint = view.findViewById(R.id.tv_empty_hint);
        ll_loading = view.findViewById(R.id.ll_loading);
        fabBack = view.findViewById(R.id.fab_back);
    }

    @Override
    protected Class<? extends BaseViewHolder> getViewHolder() {
        return PlayV3DataViewHolder.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xpro_fragment_play_v3_data;
    }

    /**
     * Selects the handler set and, through name(), the suffix of the adapter's preference key.
     */
    public enum Type {
        /**
         * 默认
         */
        ALL,
        /**
         * 订阅
         */
        SUBSCRIPTION
    }
}
