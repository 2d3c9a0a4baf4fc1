package com.prinebex.xpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.getinfo.GetContactsActivityTest;
import com.prinebex.xpro.ui.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import standin.AccountRoutes;

/**
 * The way in from the start on a phone of 360x740 dp, by touch: each control on the way is laid out with a size, on the
 * screen, and takes the touch that lands on its middle (nothing lies over it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    @Test
    public void signInAndMainPagesByTouch() {
        StandIns.im();
        UserManager.get().clear();
        Session.newUser("13800000001", "Ann");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new GetContactsActivityTest.AddressBook());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.mViewPager);
        for (int i = 0; i < 4; i++) {
            swipe(pages, -1);
        }
        assertEquals(4, pages.getCurrentItem());
        tap(shown(pages, R.id.cb_entry));
        Activity welcome = next(guide);

        tap(welcome.findViewById(R.id.register));
        Activity school = next(welcome);
        tap(school.findViewById(R.id.mSearchView));
        tap(school.findViewById(R.id.iv_back));
        tap(welcome.findViewById(R.id.protocol));
        tap(next(welcome).findViewById(R.id.iv_back));

        tap(welcome.findViewById(R.id.tv_login));
        Activity input = next(welcome);
        type(input.findViewById(R.id.input), "13800000001");
        tap(input.findViewById(R.id.sendSms));
        Waits.until("sms code", () -> AccountRoutes.smsCode("13800000001") != null);
        type(input.findViewById(R.id.code), AccountRoutes.smsCode("13800000001"));
        tap(input.findViewById(R.id.mClickButton));
        Waits.until("log-in answer", () -> shadowOf(input).peekNextStartedActivity() != null);
        Activity contacts = next(input);
        tap(contacts.findViewById(R.id.mClickButton));
        Waits.until("main screen", () -> shadowOf(contacts).peekNextStartedActivity() != null);
        Activity main = next(contacts);
        for (Dialog d = ShadowDialog.getLatestDialog(); d != null && d.isShowing(); d = ShadowDialog.getLatestDialog()) {
            d.dismiss(); // the update prompt and the interests of a new user
        }

        ViewPager mainPages = main.findViewById(R.id.vp_main);
        assertEquals(1, mainPages.getCurrentItem());
        swipe(mainPages, -1); // the feed's own pages first: 全部 to 订阅
        swipe(mainPages, -1);
        assertEquals(2, mainPages.getCurrentItem());
        tap(main.findViewById(R.id.tv_contact_select));
        tap(main.findViewById(R.id.fl_search));
        Activity search = next(main);
        tap(search.findViewById(R.id.mSearchView));
        tap(search.findViewById(R.id.tv_back));
        tap(main.findViewById(R.id.tv_message_select));
        tap(main.findViewById(R.id.iv_contact_search));
        next(main);
        tap(main.findViewById(R.id.iv_message_header));
        tap(next(main).findViewById(R.id.iv_back));

        swipe(mainPages, 1);
        swipe(mainPages, 1);
        swipe(mainPages, 1);
        assertEquals(0, mainPages.getCurrentItem());
        for (int id : new int[]{R.id.mCapture, R.id.iv_story_header, R.id.view_tag_select, R.id.iv_more}) {
            onScreen(main.findViewById(id));
        }
        tap(main.findViewById(R.id.btn_close));
        assertEquals(1, mainPages.getCurrentItem());
    }

    /** The child of a pager's pages that shows (the current page's). */
    private static View shown(ViewGroup pager, int id) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i).findViewById(id);
            if (v != null && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) {
                return v;
            }
        }
        throw new AssertionError("no page shows " + name(id));
    }

    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen opened from " + from.getClass().getSimpleName(), intent);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void type(View field, String text) {
        tap(field);
        ((EditText) field).setText(text);
    }

    /** The view has a size and lies inside its window. */
    private static void onScreen(View v) {
        String what = name(v.getId());
        assertTrue(what + " shown", v.isShown());
        assertTrue(what + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        assertTrue(what + " off the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight());
    }

    /** A finger down and up on the middle of the view: the view (or a view inside it) takes it. */
    private static void tap(View v) {
        Waits.pass(600); // DontDoubleClickListener drops a second click within 500 ms
        onScreen(v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        View target = target(root);
        boolean inside = false;
        for (View p = target; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            inside |= p == v;
        }
        assertTrue(name(v.getId()) + " covered by " + target, inside);
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Waits.pass(100);
    }

    /** A finger drag across the pager: direction -1 pages forward (right to left), 1 back. */
    private static void swipe(ViewPager pager, int direction) {
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        float y = at[1] + pager.getHeight() / 2f;
        float from = at[0] + pager.getWidth() * (direction < 0 ? 0.9f : 0.1f);
        float step = direction * pager.getWidth() * 0.08f;
        View root = pager.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + step * i, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, from + step * 10, y, 0));
        for (int frame = 0; frame < 60; frame++) { // the frames that draw the settling pages
            Waits.pass(16);
            scroll(root);
        }
    }

    private static void scroll(View v) {
        v.computeScroll();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            scroll(((ViewGroup) v).getChildAt(i));
        }
    }

    /** The view that took the last finger down: ViewGroup's touch target chain, to its end. */
    private static View target(View root) {
        try {
            Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            View v = root;
            while (v instanceof ViewGroup && first.get(v) != null) {
                Object touchTarget = first.get(v);
                Field child = touchTarget.getClass().getDeclaredField("child");
                child.setAccessible(true);
                v = (View) child.get(touchTarget);
            }
            return v;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String name(int id) {
        return id == View.NO_ID ? "view" : RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
    }
}
