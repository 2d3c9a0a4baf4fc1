/*
 * Shows a user's profile screen: onCreated inflates the layout, looks up the title bar, header,
 * two tab layouts, pager, scroll view and icons, then reads the user, preference and content ids
 * from the launching intent. The title gets a back button and a double-tap listener that scrolls
 * the page to the top, and getViewHolder hands UserInfoViewHolder to the base activity.
 */
package com.prinebex.xpro.ui.userinfo;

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
import com.prinebex.xpro.view.CommonTitle;
import com.prinebex.xpro.view.CustomScrollView;
import com.prinebex.xpro.view.UserHeadView;

public class UserInfoActivity extends BaseActivity {


    protected CommonTitle commonTitle;
    protected UserHeadView view_header;
    protected TabLayout tab_layout;
    protected TabLayout tab_layout_top;
    protected ViewPager vp_container;
    protected CustomScrollView sv_container;

    protected Long userId;
    /**
     * Starts at -1 and is overwritten in onCreated, where a missing extra also yields -1.
     */
    protected Long preferenceId = -1L;

    protected ImageView iv_small_header;
    protected ImageView iv_more;

    protected String contentId;


    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_user_info);


        commonTitle = (CommonTitle) findViewById(R.id.commonTitle);
        view_header = (UserHeadView) findViewById(R.id.view_header);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        iv_small_header = findViewById(R.id.iv_small_header);
        tab_layout_top = (TabLayout) findViewById(R.id.tab_layout_top);
        vp_container = (ViewPager) findViewById(R.id.vp_container);
        sv_container = (CustomScrollView) findViewById(R.id.sv_container);
        iv_more = findViewById(R.id.iv_more);


        // An absent "uid" extra gives -1, so -1 marks no user id.
        userId = getIntent().getLongExtra("uid", -1);
        preferenceId = getIntent().getLongExtra("preferenceId", -1);
        contentId = getIntent().getStringExtra("contentId");


        commonTitle.setTitle("个人主页");
        commonTitle.setBackVisibility(true);
        // Double-tapping the title scrolls back to the top
        commonTitle.setOnClickListener(new DoubleClickListener() {
            @Override
            public void click(View view) {
                // The scroll is posted to the activity handler rather than run inside the click
                // callback.
                getHandler().post(() -> sv_container.scrollTo(0, 0));
            }
        });
    }

    @Override
    protected Class<? extends BaseViewHolder> getViewHolder() {

        return UserInfoViewHolder.class;
    }
}
