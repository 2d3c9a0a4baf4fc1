package com.prinebex.xpro.testutil;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.prinebex.xpro.R;
import com.prinebex.xpro.ui.guide.GuideActivity;

import org.robolectric.Robolectric;

/** The launcher as a user goes through it: page to the last guide page and tap "enter". */
public final class Launcher {
    private Launcher() {
    }

    public static GuideActivity enter() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.mViewPager);
        pager.setCurrentItem(4, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View entry = pager.getChildAt(i).findViewById(R.id.cb_entry);
            if (entry.getVisibility() == View.VISIBLE) {
                entry.performClick();
            }
        }
        return guide;
    }
}
