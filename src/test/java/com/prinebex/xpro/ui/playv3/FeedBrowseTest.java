package com.prinebex.xpro.ui.playv3;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.ui.v3main.V3MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class FeedBrowseTest {
    @Before
    public void setUp() {
        StandIns.api();
    }

    /** The main screen opens on the feed; each tab shows the server's cards (no IM server here). */
    @Test
    public void mainScreenShowsCardsOfBothTabs() {
        ApiStandIn.User me = Session.login("13800000001", "Ann");
        Feed.choice("猫还是狗", 1);
        Feed.choice("咖啡还是茶", 2);
        StandIns.api().relation("subscription_section", me.id).add(2L);

        V3MainActivity a = Feed.start();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_main)).getCurrentItem());

        PlayV3DataFragment all = Feed.tab(a, PlayV3DataFragment.Type.ALL);
        assertEquals(3, all.prvPlay.getAdapter().getItemCount()); // two cards + the load-more footer
        assertEquals("猫还是狗", ((TextView) Feed.card(all, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("咖啡还是茶", ((TextView) Feed.card(all, 1).findViewById(R.id.tv_title)).getText().toString());

        PlayV3DataFragment sub = Feed.tab(a, PlayV3DataFragment.Type.SUBSCRIPTION);
        assertEquals(2, sub.prvPlay.getAdapter().getItemCount());
        assertEquals("咖啡还是茶", ((TextView) Feed.card(sub, 0).findViewById(R.id.tv_title)).getText().toString());
    }
}
