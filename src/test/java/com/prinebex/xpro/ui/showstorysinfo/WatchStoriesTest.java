package com.prinebex.xpro.ui.showstorysinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinebex.xpro.R;


import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.v3main.V3MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.ApiStandIn;
import standin.FeedRoutes;
import standin.StoryRoutes;

/** Another user's stories and a card's story set play one after another. */
@RunWith(RobolectricTestRunner.class)
public class WatchStoriesTest {
    private ApiStandIn api;
    private ApiStandIn.User me;
    private ApiStandIn.User other;

    @Before
    public void setUp() {
        api = StandIns.api();
        me = Session.login("13900000071", "我");
        other = Session.newUser("13900000072", "小红");
    }

    @Test
    public void usersStoriesPlayInOrderFromTheProfile() {
        long first = Stories.image(other, "1.png");
        long second = Stories.image(other, "2.png");
        SinglePersonStoryActivity viewer = Stories.fromProfile(other);
        ShowStoryFragment f = viewer.fragment;
        assertEquals("小红", f.tv_nick.getText().toString());
        Waits.until("first story read", () -> Stories.readers(first).contains(me.id) && f.iv_video.getDrawable() != null);
        Waits.until("second story plays", () -> f.currentPosition == 1 && Stories.readers(second).contains(me.id));
        Waits.until("viewer closes after the last", viewer::isFinishing);
    }

    @Test
    public void cardsStorySetPlaysEachAuthorInTurn() {
        ApiStandIn.User third = Session.newUser("13900000077", "小刚");
        long photo = Stories.image(other, "a1.png");
        long video = Stories.video(other, "a2.mp4", 2000);
        long next = Stories.image(third, "b1.png");
        JsonObject card = new JsonObject();
        card.addProperty("type", 4);
        card.addProperty("name", "谁的小故事");
        card.addProperty("sectionId", 1);
        card.addProperty("contentId", "stories-1");
        card.add("storyList", sets(new long[]{photo, video}, new long[]{next}));
        String cardId = FeedRoutes.addCard(api, card).get("cardId").getAsString();

        V3MainActivity main = Robolectric.buildActivity(V3MainActivity.class).setup().get();
        RecyclerView[] authors = new RecyclerView[1];
        Waits.until("card's story set", () -> (authors[0] = main.findViewById(R.id.drv_container)) != null
                && authors[0].findViewHolderForAdapterPosition(1) != null);
        authors[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_background).performClick();
        MutiPersonStoryActivity viewer = Stories.open(main, MutiPersonStoryActivity.class);
        ShowStoryFragment first = viewer.adapter.currentFragment;
        assertEquals("小红", first.tv_nick.getText().toString());
        assertEquals(cardId, first.cardId);
        Waits.until("photo read", () -> Stories.readers(photo).contains(me.id));

        Waits.until("video story", () -> first.currentPosition == 1 && Stories.readers(video).contains(me.id));
        // the screen's compositor hands the video view its surface (Robolectric draws none)
        first.ttv_video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 470);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the video plays to its end
        Waits.until("next author's set", () -> viewer.adapter.currentFragment != first
                && "小刚".contentEquals(viewer.adapter.currentFragment.tv_nick.getText()));
        Waits.until("next author's story read", () -> Stories.readers(next).contains(me.id));
        Waits.until("viewer closes after the last set", viewer::isFinishing);
    }

    private JsonArray sets(long[]... ids) {
        JsonArray sets = new JsonArray();
        for (long[] set : ids) {
            JsonArray one = new JsonArray();
            for (long id : set) {
                one.add(StoryRoutes.find(api, id));
            }
            sets.add(one);
        }
        return sets;
    }
}
