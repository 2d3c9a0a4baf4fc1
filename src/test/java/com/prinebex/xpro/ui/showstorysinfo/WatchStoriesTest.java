package com.prinebex.xpro.ui.showstorysinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.transition.TransitionManager;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.prinebex.xpro.R;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import standin.ApiStandIn;
import standin.StoryRoutes;

/** J16: stories on the stand-in play one after another in the viewers. */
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
        long first = id(StoryRoutes.post(api, other, 1, png("s/1.png"), null));
        long second = id(StoryRoutes.post(api, other, 1, png("s/2.png"), null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("uid", other.id).putExtra("name", other.nickname);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        ViewPager pages = profile.findViewById(R.id.vp_container);
        pages.setCurrentItem(1);
        RecyclerView list = (RecyclerView) pages.getChildAt(1).findViewById(R.id.rv_list);
        Waits.until("story rows", () -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_my_story).performClick();

        SinglePersonStoryActivity viewer = open(profile, SinglePersonStoryActivity.class);
        ShowStoryFragment f = viewer.fragment;
        assertEquals("小红", f.tv_nick.getText().toString());
        Waits.until("first story read", () -> readers(first).contains(me.id));
        Waits.until("second story plays", () -> f.currentPosition == 1 && readers(second).contains(me.id));
        Waits.until("viewer closes after the last", viewer::isFinishing);
    }

    private static java.util.Set<Long> readers(long storyId) {
        return StoryRoutes.readers.getOrDefault(storyId, java.util.Collections.emptySet());
    }

    /** Starts the screen the host asked for, then plays its shared-element enter transition to its end. */
    static <T extends Activity> T open(Activity host, Class<T> screen) {
        Waits.until(screen.getSimpleName(), () -> shadowOf(host).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started.intent, started.options).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        TransitionManager.beginDelayedTransition(decor, activity.getWindow().getSharedElementEnterTransition());
        decor.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private String png(String key) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        api.files.put(key, out.toByteArray());
        return api.fileHost() + key;
    }

    private static long id(JsonObject story) {
        return story.get("storyId").getAsLong();
    }
}
