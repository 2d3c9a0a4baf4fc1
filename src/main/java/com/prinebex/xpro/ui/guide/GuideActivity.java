/*
 * Runs a full-screen, five-page image walkthrough and, from a button on the last page, routes the
 * user to the next screen. onCreated sets up the pager and its ViewPagerInject companion, and
 * records once whether the contacts and storage permissions are all granted. The entry button
 * opens login or registration when no user is logged in. A logged-in user with all permissions
 * goes to the main screen; otherwise the button opens the contacts screen. In each case it
 * finishes this activity.
 */
package com.prinebex.xpro.ui.guide;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.ui.getinfo.GetContactsActivity;
import com.prinebex.xpro.ui.getinfo.LoginRegisterActivity;
import com.prinebex.xpro.ui.v3main.V3MainActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.view.ViewPagerInject;

public class GuideActivity extends BaseActivity {
    private ViewPager mViewPager;
    private ViewPagerInject mViewPagerInject;

    /**
     * One pager page per drawable; both the page count and the page that shows the entry button
     * follow this array's length.
     */
    private int[] images=new int[]{
            R.mipmap.xpro_ic_guide1,
            R.mipmap.xpro_ic_guide2,
            R.mipmap.xpro_ic_guide3,
            R.mipmap.xpro_ic_guide4,
            R.mipmap.xpro_ic_guide5
    };

    @Override
    protected void onCreated(@Nullable final Bundle savedInstanceState) {
        final Window window = getWindow();
        // Set before setContentView so the guide draws without the status bar.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mViewPagerInject = (ViewPagerInject) findViewById(R.id.mViewPagerInject);
        mViewPager.setAdapter(new MyAdapter());
        mViewPagerInject.setViewPager(mViewPager);

        // Each check runs only if the previous one was granted, so hasPermission ends true only
        // when READ_CONTACTS, WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE are all granted.
        hasPermission= ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)==PackageManager.PERMISSION_GRANTED;
        if(hasPermission){
            hasPermission=ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED;
        }
        if(hasPermission){
            hasPermission=ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Captured in onCreated and not rechecked at click time, so a permission granted while the
     * guide is open still routes to the contacts screen.
     */
    private boolean hasPermission;

    private class MyAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return images.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            final View v = LayoutInflater.from(container.getContext()).inflate(R.layout.xpro_view_guid_item, null);
            View cb_entry=v.findViewById(R.id.cb_entry);
            ImageView iv_content=(ImageView)v.findViewById(R.id.iv_content);
            // Only the last page shows the entry button, which with five images is index 4.
            cb_entry.setVisibility(position==images.length-1?View.VISIBLE:View.GONE);

            // Wrapped in DontDoubleClickListener. The login check runs first, so permissions
            // matter only for a logged-in user.
            cb_entry.setOnClickListener(new DontDoubleClickListener(v1 -> {
                if(!UserManager.getInstance().isLogin()){
                    AppUtils.startActivity(GuideActivity.this, LoginRegisterActivity.class);
                }else{
                    if(hasPermission)
                        AppUtils.startActivity(GuideActivity.this, V3MainActivity.class);
                    else
                        AppUtils.startActivity(GuideActivity.this, GetContactsActivity.class);
                }
                // Finishing in every branch removes the guide from the back stack, so back does
                // not return to it.
                finish();
            }));
            // Sizes the image to a 9:16 portrait frame from the screen width; on a screen 1080px
            // wide the height is 1080 / 9 * 16 = 1920px.
            iv_content.getLayoutParams().height= (int) (DensityUtil.getScreenWidth()*1f/9*16);
            // Setting the params back makes the view request a new layout with the changed height.
            iv_content.setLayoutParams(iv_content.getLayoutParams());
            iv_content.setImageResource(images[position]);
            // The page must be added to the container here, since the inflate above was given no
            // parent.
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull final View view, @NonNull final Object o) {
            // instantiateItem returns the page view itself, so an identity check is enough to
            // match them.
            return view==o;
        }
    }


}
