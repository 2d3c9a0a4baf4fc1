/*
 * Builds the "my info" screen: it inflates the layout, looks up its views, sets the title and
 * status bar mode, and records the logged-in user's id. A double click on the title scrolls the
 * content back to the top. BaseActivity gets MyInfoViewHolder through getViewHolder.
 */
package com.prinebex.xpro.ui.main.fragments.userinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.common.DoubleClickListener;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.view.CommonTitle;
import com.prinebex.xpro.view.CustomScrollView;
import com.prinebex.xpro.view.UserHeadView;

/**
 * 我的资料
 */

public class MyInfoActivity extends BaseActivity {

    protected CommonTitle commonTitle;  //   顶部TitleView
    protected ImageView iv_small_header;
    protected UserHeadView view_header; //   用户基本信息View
    protected TabLayout tab_layout_top;
    protected TabLayout tab_layout;
    protected ViewPager vp_container;
    protected ImageView iv_setting; //  设置按钮
    protected CustomScrollView sv_container;

    /**
     * Stays -1 when no user is logged in, because onCreated returns before assigning it.
     */
    protected Long userId = -1L;

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_myinfo);
        commonTitle = findViewById(R.id.commonTitle);
        iv_small_header = findViewById(R.id.iv_small_header);
        view_header = findViewById(R.id.view_header);
        tab_layout = findViewById(R.id.tab_layout);
        tab_layout_top = findViewById(R.id.tab_layout_top);
        vp_container = findViewById(R.id.vp_container);
        iv_setting = findViewById(R.id.iv_setting);
        sv_container = findViewById(R.id.sv_container);

        commonTitle.setTitle("我的");
        CommonTitle.setStatusBarMode(this, true);

        commonTitle.setOnClickListener(new DoubleClickListener() {
            @Override
            public void click(View v) {
                // Posting to the handler runs the scroll as a later message, not inside the click
                // callback.
                getHandler().post(() -> sv_container.scrollTo(0, 0));
            }
        });

        // Returning early here keeps getUserId from being called on a null user.
        if (UserManager.get().getLoginUser() == null) return;
        userId = UserManager.get().getLoginUser().getUserId();
    }

    @Override
    protected Class<? extends BaseViewHolder> getViewHolder() {
        return MyInfoViewHolder.class;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
