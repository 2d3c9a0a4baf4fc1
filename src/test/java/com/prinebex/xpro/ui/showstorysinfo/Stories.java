package com.prinebex.xpro.ui.showstorysinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinebex.xpro.R;
import com.prinebex.xpro.dialog.MoreDialog;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.Set;

import standin.ApiStandIn;
import standin.StoryRoutes;

/** Stories handed to the server, and the story viewers as the app opens them. */
final class Stories {
    private Stories() {
    }

    /** An image story of that user, its picture stored on the server; returns its id. */
    static long image(ApiStandIn.User author, String name) {
        ApiStandIn api = StandIns.api();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        api.files.put("story/" + name, out.toByteArray());
        JsonObject story = StoryRoutes.post(api, author, 1, api.fileHost() + "story/" + name, null);
        return story.get("storyId").getAsLong();
    }

    /** A video story of that user, its file stored on the server and playable for that long; returns its id. */
    static long video(ApiStandIn.User author, String name, int durationMs) {
        ApiStandIn api = StandIns.api();
        api.files.put("story/" + name, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        String url = api.fileHost() + "story/" + name;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return StoryRoutes.post(api, author, 2, url, null).get("storyId").getAsLong();
    }

    static Set<Long> readers(long storyId) {
        return StoryRoutes.readers.getOrDefault(storyId, Collections.emptySet());
    }

    /** The user's profile, its story tab, a tap on the first story: the viewer that opens. */
    static SinglePersonStoryActivity fromProfile(ApiStandIn.User user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("uid", user.id).putExtra("name", user.nickname);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        tapFirst(profile);
        return open(profile, SinglePersonStoryActivity.class);
    }

    /** Taps the first story in a profile's story tab. */
    static void tapFirst(Activity profile) {
        ViewPager pages = profile.findViewById(R.id.vp_container);
        pages.setCurrentItem(1);
        RecyclerView list = (RecyclerView) pages.getChildAt(1).findViewById(R.id.rv_list);
        Waits.until("story rows", () -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_my_story) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_my_story).performClick();
    }

    /** Opens the story's "more" menu and clicks the row with that text. */
    static void more(ShowStoryFragment f, String text) {
        Waits.until("menu", () -> {
            Dialog menu = ShadowDialog.getLatestDialog();
            if (menu instanceof MoreDialog && menu.isShowing()) {
                return true;
            }
            f.iv_more.performClick(); // taps that come too soon after the last are ignored
            return false;
        });
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.rv_items);
        View[] row = new View[1];
        Waits.until("menu " + text, () -> {
            for (int i = 0; i < items.getChildCount(); i++) {
                ViewGroup item = (ViewGroup) items.getChildAt(i);
                row[0] = text.contentEquals(((TextView) item.getChildAt(0)).getText()) ? item : row[0];
            }
            return row[0] != null;
        });
        assertTrue(row[0].performClick());
    }

    /** Starts the screen the host asked for, then plays its shared-element enter transition to its end. */
    static <T extends Activity> T open(Activity host, Class<T> screen) {
        Waits.until(screen.getSimpleName(), () -> shadowOf(host).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started.intent, started.options).setup().get();
        // Robolectric does not run the scene transition that start() asks for: play the window's one here
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        TransitionManager.beginDelayedTransition(decor, activity.getWindow().getSharedElementEnterTransition());
        decor.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }
}
