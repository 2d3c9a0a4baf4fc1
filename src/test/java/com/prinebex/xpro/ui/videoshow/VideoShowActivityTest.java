package com.prinebex.xpro.ui.videoshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;

import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class VideoShowActivityTest {
    private ApiStandIn api;
    private ActivityController<VideoShowActivity> controller;

    @Before
    public void setUp() {
        api = StandIns.api();
    }

    /** A video card plays full screen; a tap pauses and resumes; back leaves the full screen and closes. */
    @Test
    public void videoPlaysFullScreenPausesAndBackCloses() {
        String url = putVideo("video/trip.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(8000, 0));
        VideoShowActivity activity = open("旅行", null, url);
        NiceVideoPlayer player = activity.findViewById(R.id.nice_video_player);
        Waits.until("playing", player::isPlaying);
        assertTrue(player.isTinyWindow());
        View cover = activity.mController.imageView();
        assertEquals(View.GONE, cover.getVisibility());

        activity.mController.performClick();
        assertTrue(player.isPaused());
        activity.mController.performClick();
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(player.isPlaying()); // played to its end: a tap plays it again
        activity.mController.performClick();
        Waits.until("replaying", player::isPlaying);

        activity.onBackPressed();
        assertTrue(player.isNormal());
        assertTrue(activity.isFinishing());
        controller.pause().stop();
        assertNull(NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer());
        assertFalse(player.isPlaying());
    }

    /** A video the player can't open keeps its cover (a stored image) up and does not play. */
    @Test
    public void unreadableVideoKeepsCover() {
        String url = putVideo("video/broken.mp4");
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("bad stream"));
        Bitmap bmp = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
        api.files.put("video/broken.png", png.toByteArray());
        VideoShowActivity activity = open("坏视频", api.fileHost() + "video/broken.png", url);
        NiceVideoPlayer player = activity.findViewById(R.id.nice_video_player);
        ImageView cover = activity.mController.imageView();
        Waits.until("cover shown", () -> cover.getDrawable() != null);
        activity.mController.performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, cover.getVisibility());
    }

    private String putVideo(String key) {
        api.files.put(key, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        return api.fileHost() + key;
    }

    /** Starts the screen as a video card does, then lets its shared-element enter transition run to its end. */
    private VideoShowActivity open(String name, String cover, String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View thumb = new View(host);
        host.setContentView(thumb, new FrameLayout.LayoutParams(100, 80));
        VideoShowActivity.start(host, name, cover, url, thumb);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        controller = Robolectric.buildActivity(VideoShowActivity.class, started.intent, started.options).setup();
        VideoShowActivity activity = controller.get();
        // Robolectric does not run the scene transition that start() asks for: play the window's one here
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        TransitionManager.beginDelayedTransition(decor, activity.getWindow().getSharedElementEnterTransition());
        decor.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }
}
