package com.prinebex.xpro.ui.images;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.gson.JsonObject;
import com.prinebex.xpro.R;
import com.prinebex.xpro.manager.CacheFileManager;
import com.prinebex.xpro.model.gifphotoview.PhotoView;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.v3main.V3MainActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.GsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import standin.ApiStandIn;
import standin.FeedRoutes;

@RunWith(RobolectricTestRunner.class)
public class BrowseImageActivityTest {
    private ApiStandIn api;
    private ActivityController<BrowseImageActivity> controller;

    @Before
    public void setUp() {
        api = StandIns.api();
        Session.login("13800001101", "看图的人");
    }

    /** A feed card's image opens full screen, is saved to a file, and is shared to WeChat. */
    @Test
    public void feedImageOpensFullScreenIsSavedAndShared() {
        String url = putPng("img/hill.png", Color.RED);
        FeedRoutes.addCard(api, GsonUtils.getGson().fromJson("{type:1,name:'山',content:'周末爬山',sectionId:1,"
                + "contentId:'k1',url:'http://card/c1',imageList:['" + url + "']}", JsonObject.class));
        V3MainActivity main = Robolectric.buildActivity(V3MainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.prv_play);
        Waits.until("card shown", () -> feed.findViewHolderForAdapterPosition(0) != null);
        feed.findViewHolderForAdapterPosition(0).itemView.performClick();
        BrowseImageActivity activity = started(main);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        View page = ((ViewPager) activity.findViewById(R.id.vp_container)).getChildAt(0);
        View photo = page.findViewById(R.id.liv_photo);
        Waits.until("image shown", () -> page.findViewById(R.id.pb_progress).getVisibility() == View.GONE);
        assertTrue(drawn(photo).contains("Bitmap (40 x 30)"));

        pick(photo, "保存到本地");
        File saved = new File(CacheFileManager.get().getFile(AppUtils.getAppName()), "hill.png");
        Waits.until("saved", () -> BitmapFactory.decodeFile(saved.getPath()) != null);
        Bitmap file = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(40, file.getWidth());
        assertEquals(Color.RED, file.getPixel(20, 15));

        pick(photo, "分享");
        Dialog share = ShadowDialog.getLatestDialog();
        RecyclerView targets = share.findViewById(R.id.rv_contacts);
        Waits.until("share targets", () -> targets.getChildCount() > 0);
        ((ViewGroup) targets.getChildAt(0).findViewById(R.id.ll_actions)).getChildAt(0).performClick();
        Waits.until("shared", () -> !share.isShowing());
        assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg.contains("WEIXIN: 周末爬山\r\nhttp://card/c1"));
    }

    /** A gif (a chat image message: no card) plays in the gif view. */
    @Test
    public void gifShowsInTheGifView() throws IOException {
        BufferedImage img = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "gif", out);
        api.files.put("img/smile.gif", out.toByteArray());
        BrowseImageActivity activity = open(Collections.singletonList(api.fileHost() + "img/smile.gif"), 0, null);
        View page = ((ViewPager) activity.findViewById(R.id.vp_container)).getChildAt(0);
        PhotoView gif = page.findViewById(R.id.liv_photo_gif);
        Waits.until("gif shown", () -> gif.getDrawable() instanceof GifDrawable);
        assertEquals(View.VISIBLE, gif.getVisibility());
        assertTrue(gif.getHeight() > 0);
        assertEquals(View.GONE, page.findViewById(R.id.pb_progress).getVisibility());

        pick(gif, "保存到本地");
        File saved = new File(CacheFileManager.get().getFile(AppUtils.getAppName()), "smile.gif");
        Waits.until("gif saved", () -> saved.length() > 0);
        assertArrayEquals(out.toByteArray(), Files.readAllBytes(saved.toPath()));
    }

    /** The page the user moved to stays after a trip away (share) and after the screen is recreated. */
    @Test
    public void pageKeptOnResumeAndRecreate() {
        List<String> urls = Arrays.asList(putPng("img/r1.png", Color.BLUE), putPng("img/r2.png", Color.GREEN));
        BrowseImageActivity activity = open(urls, 0, null);
        ViewPager pager = activity.findViewById(R.id.vp_container);
        pager.setCurrentItem(1);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_container)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_container)).getCurrentItem());
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.tv_hint)).getText().toString());
    }

    /** Several images: opens at the one tapped, counts pages; closing deletes the cached copies and tells the caller. */
    @Test
    public void pagesAndCloseCleanUp() {
        List<String> urls = Arrays.asList(putPng("img/p1.png", Color.BLUE), putPng("img/p2.png", Color.GREEN));
        boolean[] exited = {false};
        BrowseImageActivity activity = open(urls, 1, () -> exited[0] = true);
        ViewPager pager = activity.findViewById(R.id.vp_container);
        TextView hint = activity.findViewById(R.id.tv_hint);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", hint.getText().toString());
        pager.setCurrentItem(0);
        assertEquals("1/2", hint.getText().toString());

        File cache = CacheFileManager.get().getFile("browsebphoto");
        Waits.until("both cached", () -> new File(cache, "p1.png").length() > 0 && new File(cache, "p2.png").length() > 0);
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(exited[0]);
        assertFalse(new File(cache, "p1.png").exists());
        assertFalse(new File(cache, "p2.png").exists());
    }

    private String putPng(String key, int color) {
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        api.files.put(key, out.toByteArray());
        return api.fileHost() + key;
    }

    /** Starts the browser as the chat screens do, from a thumbnail on the caller's screen. */
    private BrowseImageActivity open(List<String> images, int item, Runnable onExit) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View thumb = new View(host);
        host.setContentView(thumb, new FrameLayout.LayoutParams(100, 80));
        BrowseImageActivity.start(host, images, item, thumb, null, onExit);
        return started(host);
    }

    private BrowseImageActivity started(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        controller = Robolectric.buildActivity(BrowseImageActivity.class, started.intent, started.options).setup();
        return controller.get();
    }

    /** What the view draws (legacy graphics record draw calls, not pixels). */
    private static String drawn(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas).getDescription();
    }

    /** Long-presses the photo and taps an item of the "more" menu. */
    private static void pick(View photo, String item) {
        photo.performLongClick();
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.rv_items);
        Waits.until("menu", () -> items.getChildCount() > 1);
        for (int i = 0; i < items.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) items.getChildAt(i);
            if (item.equals(((TextView) row.getChildAt(0)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }
}
