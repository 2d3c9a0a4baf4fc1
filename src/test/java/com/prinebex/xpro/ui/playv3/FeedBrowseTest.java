package com.prinebex.xpro.ui.playv3;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinebex.xpro.R;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.ui.v3main.V3MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.ApiStandIn;
import standin.FeedRoutes;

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

    /** Like-rank cards (type 9) each list their own rows, up to five, also when a card's view is reused. */
    @Test
    public void rankCardsShowTheirOwnRows() {
        Session.login("13800000002", "Bo");
        StandIns.api().cards.clear(); // only these cards in the feed
        int[] sizes = {7, 2, 3, 1, 4, 2};
        for (int c = 0; c < sizes.length; c++) {
            JsonObject card = Feed.card(9, "排行" + c, "");
            JsonArray rows = new JsonArray();
            for (int r = 0; r < sizes[c]; r++) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", 100 + r);
                row.addProperty("name", "榜" + c + "-" + r);
                row.addProperty("index", r + 1);
                rows.add(row);
            }
            JsonObject rank = new JsonObject();
            rank.add("rankList", rows);
            card.add("likeRank", rank);
            FeedRoutes.addCard(StandIns.api(), card);
        }
        PlayV3DataFragment all = Feed.tab(Feed.start(), PlayV3DataFragment.Type.ALL);
        for (int c = 0; c < sizes.length; c++) {
            RecyclerView rank = Feed.card(all, c).findViewById(R.id.rv_rank);
            rank.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), 0);
            rank.layout(0, 0, 360, rank.getMeasuredHeight());
            List<String> names = new ArrayList<>();
            for (int r = 0; r < rank.getChildCount(); r++) {
                names.add(((TextView) rank.getChildAt(r).findViewById(R.id.tv_name)).getText().toString());
            }
            List<String> expected = new ArrayList<>();
            for (int r = 0; r < Math.min(5, sizes[c]); r++) {
                expected.add("榜" + c + "-" + r);
            }
            assertEquals(expected, names);
        }
    }
}
