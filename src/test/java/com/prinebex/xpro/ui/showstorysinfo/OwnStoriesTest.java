package com.prinebex.xpro.ui.showstorysinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.LocalStoryInfo;
import com.prinebex.xpro.bean.StoryInfoV2;
import com.prinebex.xpro.model.realm.dao.localstory.LocalStoryDAO;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.v3main.V3MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ApiStandIn;

/** One's own stories from the camera page's ring, unsent drafts first. */
@RunWith(RobolectricTestRunner.class)
public class OwnStoriesTest {
    private ApiStandIn api;
    private ApiStandIn.User me;

    @Before
    public void setUp() {
        api = StandIns.api();
        api.stories.clear();
        for (LocalStoryInfo d : drafts()) {
            LocalStoryDAO.delete(d.getPath());
        }
        me = Session.login("13900000073", "我");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void ringPlaysTheDraftThenPostedStoriesInOrder() throws IOException {
        draft("d.jpg");
        long first = Stories.image(me, "own1.png");
        long second = Stories.image(me, "own2.png");
        ShowStoryFragment f = openRing().fragment;
        assertTrue(f.storyBeans.get(0) instanceof LocalStoryInfo);
        assertEquals(first, ((StoryInfoV2) f.storyBeans.get(1)).getStoryId());
        assertEquals(second, ((StoryInfoV2) f.storyBeans.get(2)).getStoryId());
        assertEquals("我", f.tv_nick.getText().toString());
        assertEquals(View.VISIBLE, f.iv_send_draft.getVisibility());
        Waits.until("first posted story", () -> f.currentPosition == 1 && f.iv_send_draft.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, f.iv_operation.getVisibility()); // the viewers button of one's own story
        Waits.until("second posted story", () -> f.currentPosition == 2);
        assertTrue(Stories.readers(first).isEmpty()); // one's own reading does not count
    }

    @Test
    public void failedUploadIsSentAgainOrDiscardedFromTheViewer() throws IOException {
        draft("again.jpg");
        Stories.image(me, "own.png");
        ShowStoryFragment f = openRing().fragment;
        f.iv_send_draft.performClick();
        Waits.until("draft published", () -> api.stories.size() == 2 && drafts().isEmpty());
        assertEquals(api.fileHost(), api.stories.get(1).get("content").getAsString().substring(0, api.fileHost().length()));
        Waits.until("viewer moved on", () -> f.storyBeans.size() == 1);

        draft("gone.jpg");
        f.getActivity().finish();
        ShowStoryFragment again = openRing().fragment;
        again.iv_delete_draft.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "确定"
        Waits.until("draft discarded", () -> drafts().isEmpty());
        assertEquals(2, again.storyBeans.size());
        assertEquals(2, api.stories.size());
    }

    private SinglePersonStoryActivity openRing() {
        Activity main = Robolectric.buildActivity(V3MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(0); // swipe to the camera page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Waits.until("ring opens the viewer", () -> main.findViewById(R.id.iv_story_header).performClick()
                && shadowOf(main).peekNextStartedActivityForResult() != null);
        return Stories.open(main, SinglePersonStoryActivity.class);
    }

    /** A story the server did not take, kept on the phone as the publish screens keep it. */
    private static String draft(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalStoryDAO.put(new LocalStoryInfo(file.getPath(), 11, 1, System.currentTimeMillis(), ""));
        return file.getPath();
    }

    private static List<LocalStoryInfo> drafts() {
        List<LocalStoryInfo> drafts = new ArrayList<>();
        LocalStoryDAO.findAll(drafts::addAll);
        return drafts;
    }
}
