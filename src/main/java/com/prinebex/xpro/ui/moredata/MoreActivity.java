/*
 * Shows a titled vertical list whose adapter is supplied by the caller. start stores the adapter
 * in a static field and launches the screen with the title as an extra, then onCreated reads both
 * back, binds any MoreAdapter to this activity and attaches the adapter. The static field is
 * cleared only when the activity is finishing.
 */
package com.prinebex.xpro.ui.moredata;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.interfaces.MoreAdapter;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.view.CommonTitle;

public class MoreActivity extends BaseActivity {


    private CommonTitle commonTitle;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter<ComRvHolder> mAdapter;
    /**
     * Carries the adapter from start to onCreated, since an adapter object cannot travel as an
     * intent extra.
     */
    private static RecyclerView.Adapter<ComRvHolder> tempAdapter;
    public static void start(Activity activity, String title, RecyclerView.Adapter<ComRvHolder> adapter) {
        tempAdapter = adapter;
        // The "title" key must match the one read in onCreated.
        AppUtils.startActivity(activity, MoreActivity.class, new Object[]{"title", title});
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_more);
        commonTitle = findViewById(R.id.commonTitle);
        mRecyclerView = findViewById(R.id.mRecyclerView);

        String title = getIntent().getStringExtra("title");
        commonTitle.setTitle(title);
        mAdapter = tempAdapter;
        if (mAdapter instanceof MoreAdapter) {
            ((MoreAdapter) mAdapter).bind(this);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void onDestroy() {
        // Clearing only when finishing keeps the adapter available if the activity is recreated,
        // for example after a rotation.
        if (isFinishing()) {
            tempAdapter = null;
        }
        super.onDestroy();
    }


}
