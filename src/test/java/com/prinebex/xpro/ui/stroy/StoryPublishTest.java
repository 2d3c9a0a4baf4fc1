package com.prinebex.xpro.ui.stroy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.LocalStoryInfo;
import com.prinebex.xpro.model.realm.dao.localstory.LocalStoryDAO;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.showstorysinfo.SinglePersonStoryActivity;
import com.prinebex.xpro.ui.v3main.V3MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ApiStandIn;
import standin.StoryRoutes;

/** Stories made on the camera page and published through the upload token and v2/story/add. */
@RunWith(RobolectricTestRunner.class)
public class StoryPublishTest {
    private ApiStandIn api;
    private ApiStandIn.User me;
    private Activity camera;

    @Before
    public void setUp() {
        api = StandIns.api();
        api.stories.clear();
        me = Session.login("13800000" + (100 + api.users.size()), "Ann");
        StoryRoutes.seedTags("开学", "考试周");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        camera = Robolectric.buildActivity(V3MainActivity.class).setup().get();
        ((ViewPager) camera.findViewById(R.id.vp_main)).setCurrentItem(0); // swipe to the camera page
        idle(600);
    }

    @Test
    public void recordedVideoWithWordsTagAndCoverIsPublishedAndShownInOwnRing() throws Exception {
        press(100, 2500);
        Intent preview = next(PreviewActivity.class);
        String recorded = preview.getStringExtra("path");
        playable(recorded, 2500);
        Activity edit = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();

        writeWords(edit, "期末加油");
        edit.findViewById(R.id.view_tag_select).performClick();
        RecyclerView tags = edit.findViewById(R.id.rv_tags);
        Waits.until("tag list", () -> tags.getChildCount() == 2);
        tags.getChildAt(1).findViewById(R.id.tv_tag).performClick();
        finishWords(); // choosing a tag reopens the words editor
        edit.findViewById(R.id.tv_achieve).performClick();
        idle(100);
        edit.findViewById(R.id.iv_confirm).performClick();

        JsonObject story = published();
        assertEquals(4, story.get("type").getAsInt());
        assertEquals("考试周", story.get("tag").getAsString());
        assertTrue(story.has("x") && story.has("y"));
        assertTrue(story.getAsJsonArray("touchArea").size() > 0);
        assertArrayEquals(Files.readAllBytes(new File(recorded).toPath()), uploaded(story));

        // the own story ring opens the viewer once the list came back
        await("ring opens", () -> camera.findViewById(R.id.iv_story_header).performClick()
                && shadowOf(camera).peekNextStartedActivity() != null);
        assertEquals(SinglePersonStoryActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapOnShutterTakesPhotoStory() throws Exception {
        press(0, 30);
        Activity edit = Robolectric.buildActivity(BitmapStoryActivity.class, next(BitmapStoryActivity.class)).setup().get();
        idle(100);
        writeWords(edit, "今天的天空");
        edit.findViewById(R.id.iv_confirm).performClick();

        JsonObject story = published();
        assertEquals(1, story.get("type").getAsInt());
        assertFalse(story.has("tag"));
        assertTrue("a jpeg", uploaded(story)[0] == (byte) 0xFF);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void albumVideoOverTenSecondsIsTrimmedBeforePreview() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "long.mp4");
        Files.write(video.toPath(), "fifteen seconds of video".getBytes());
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        playable(video.getPath(), 15000);

        clickText(camera.findViewById(R.id.view_bottom_select), "相册");
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        Intent clipIntent = next(VideoClipAcitivity.class);
        assertEquals(15000L, clipIntent.getLongExtra("during", 0));
        Activity clip = Robolectric.buildActivity(VideoClipAcitivity.class, clipIntent).setup().get();
        assertEquals("已选取10秒", ((TextView) clip.findViewById(R.id.tv_video_clip_during)).getText().toString());
        clip.findViewById(R.id.tv_video_clip_sure).performClick();
        idle(10_500);
        assertTrue(clip.isFinishing());
        Intent clipped = shadowOf(clip).getResultIntent();
        shadowOf(camera).receiveResult(clipIntent, Activity.RESULT_OK, clipped);

        Intent preview = next(PreviewActivity.class);
        assertEquals(clipped.getStringExtra("path"), preview.getStringExtra("path"));
        playable(preview.getStringExtra("path"), 10000);
        Activity edit = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        edit.findViewById(R.id.iv_confirm).performClick();
        JsonObject story = published();
        assertEquals(2, story.get("type").getAsInt());
        assertFalse(story.has("touchArea"));
    }

    @Test
    public void wordsOnlyStoryIsPublishedAsText() throws Exception {
        clickText(camera.findViewById(R.id.view_bottom_select), "文字");
        camera.findViewById(R.id.rl_input).performClick();
        Activity edit = Robolectric.buildActivity(OnlyWordsStoryActivity.class, next(OnlyWordsStoryActivity.class)).setup().get();
        writeWords(edit, "只有文字的故事");
        edit.findViewById(R.id.iv_confirm).performClick();

        JsonObject story = published();
        assertEquals(3, story.get("type").getAsInt());
        assertTrue(uploaded(story).length > 0);
    }

    @Test
    public void storyTheServerRefusesIsKeptAsLocalDraft() throws Exception {
        StoryRoutes.refuseNewStories(true);
        try {
            press(0, 30);
            Activity edit = Robolectric.buildActivity(BitmapStoryActivity.class, next(BitmapStoryActivity.class)).setup().get();
            idle(100);
            edit.findViewById(R.id.iv_confirm).performClick();
            await("draft kept", () -> drafts().size() == 1);
        } finally {
            StoryRoutes.refuseNewStories(false);
        }
        assertTrue(api.stories.isEmpty());
        List<LocalStoryInfo> drafts = drafts();
        assertEquals(1, drafts.get(0).getStoryType());
        assertTrue(new File(drafts.get(0).getPath()).isFile());
    }

    private static List<LocalStoryInfo> drafts() {
        List<LocalStoryInfo> drafts = new ArrayList<>();
        LocalStoryDAO.findAll(drafts::addAll);
        return drafts;
    }

    /** Holds the shutter down for the given time, starting after a pause. */
    private void press(long after, long holdMs) throws InterruptedException {
        View shutter = camera.findViewById(R.id.mCapture);
        idle(after);
        long t = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        long end = System.currentTimeMillis() + holdMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMs, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private Intent next(Class<?> screen) {
        Waits.until(screen.getSimpleName(), () -> shadowOf(camera).peekNextStartedActivity() != null);
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void writeWords(Activity edit, String words) {
        edit.findViewById(R.id.tv_write_word).performClick();
        Waits.until("words editor", () -> ShadowDialog.getLatestDialog() instanceof StoryWordsDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_story_words)).setText(words);
        finishWords();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.view_mask).getVisibility());
    }

    private void finishWords() {
        Waits.until("words editor", () -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_input_finish).performClick();
        idle(0);
    }

    private JsonObject published() {
        await("story published", () -> api.stories.size() == 1 && UpLoadStoryManage.getInstance().isEmptyUpload());
        JsonObject story = api.stories.get(0);
        assertEquals(me.id, story.get("userId").getAsLong());
        return story;
    }

    private byte[] uploaded(JsonObject story) {
        String content = story.get("content").getAsString();
        assertTrue(content, content.startsWith(api.fileHost()));
        return api.files.get(content.substring(api.fileHost().length()));
    }

    private static void playable(String path, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    private static void clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            } else if (v instanceof ViewGroup) {
                clickText((ViewGroup) v, text);
            }
        }
    }

    /** Waits.until with room for a loaded machine (the upload passes three threads). */
    static void await(String what, java.util.function.BooleanSupplier cond) {
        for (int i = 0; ; i++) {
            try {
                Waits.until(what, cond);
                return;
            } catch (AssertionError e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
