package com.prinebex.xpro.ui.main.fragments.userinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.LocalStoryInfo;
import com.prinebex.xpro.eventbusmsg.UploadDeleteStoryMsg;
import com.prinebex.xpro.model.realm.dao.localstory.LocalStoryDAO;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.v3main.V3MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.ApiStandIn;
import standin.ProfileRoutes;
import standin.StoryRoutes;

@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {
    private ApiStandIn.User me;

    @Before
    public void setUp() {
        StandIns.api();
        me = Session.login("13900000026", "小明");
    }

    @Test
    public void messagesHeaderOpensMyProfileWithActivitiesAndDrafts() throws Exception {
        me.signature = "从服务器来的签名";
        JsonObject body = new JsonObject();
        body.addProperty("emoji", 0);
        body.addProperty("comment", "同意");
        body.addProperty("content", "选了A");
        ProfileRoutes.addActivity(me.id, "c1", "p1", body, "http://x/1.png");
        File draft = new File(RuntimeEnvironment.getApplication().getCacheDir(), "draft.mp4");
        Files.write(draft.toPath(), new byte[]{1, 2, 3});
        LocalStoryDAO.put(new LocalStoryInfo(draft.getAbsolutePath(), 12, 0, System.currentTimeMillis(), "tag"));
        StoryRoutes.post(StandIns.api(), me, 1, "http://x/s.png", null);

        Intent main = new Intent(RuntimeEnvironment.getApplication(), V3MainActivity.class).putExtra("type", 2);
        V3MainActivity home = Robolectric.buildActivity(V3MainActivity.class, main).setup().get();
        Waits.until("messages page", () -> home.findViewById(R.id.iv_message_header) != null);
        home.findViewById(R.id.iv_message_header).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyInfoActivity.class.getName(), next.getComponent().getClassName());

        MyInfoActivity my = Robolectric.buildActivity(MyInfoActivity.class, next).setup().get();
        Waits.until("tabs counted", () -> "动态 1".contentEquals(my.tab_layout.getTabAt(0).getText()));
        Waits.until("signature shown", () -> find(my.view_header, "从服务器来的签名") != null);
        Waits.until("activity row", () -> find(my.vp_container, "同意") != null);
        my.vp_container.setCurrentItem(1);
        Waits.until("draft in story tab", () -> find(my.vp_container, null) != null);

        // the last draft is deleted (as the story screen does): the story tab keeps only the posted story
        RecyclerView stories = null;
        for (int i = 0; i < my.vp_container.getChildCount(); i++) {
            RecyclerView list = my.vp_container.getChildAt(i).findViewById(R.id.rv_list);
            stories = list.getAdapter() instanceof MyStoryAdapter ? list : stories;
        }
        RecyclerView.Adapter<?> wall = stories.getAdapter();
        Waits.until("posted story and draft", () -> wall.getItemCount() == 3); // + the camera item
        LocalStoryDAO.delete(draft.getAbsolutePath());
        EventBus.getDefault().post(new UploadDeleteStoryMsg());
        Waits.until("draft gone", () -> wall.getItemCount() == 2);
    }

    /** A visible TextView with that text (null text: a visible draft label). */
    static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && (text == null ? v.getId() == R.id.tv_draft : text.contentEquals(((TextView) v).getText()))) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
