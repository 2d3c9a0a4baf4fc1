package com.prinebex.xpro.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prinebex.xpro.R;
import com.prinebex.xpro.ui.getinfo.LoginRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void lastPageEnterLoggedOutOpensLoginRegister() {
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        GuideActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        assertEquals(5, pager.getAdapter().getCount());

        // 用户一页页翻到最后一页，只有最后一页有“进入”
        for (int i = 1; i < 5; i++) {
            pager.setCurrentItem(i, false);
        }
        View entry = visibleEntry(pager);
        entry.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static View visibleEntry(ViewPager pager) {
        View found = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View entry = pager.getChildAt(i).findViewById(R.id.cb_entry);
            if (entry.getVisibility() == View.VISIBLE) {
                assertEquals("one page shows enter", null, found);
                found = entry;
            }
        }
        assertTrue("last page shows enter", found != null);
        return found;
    }
}
