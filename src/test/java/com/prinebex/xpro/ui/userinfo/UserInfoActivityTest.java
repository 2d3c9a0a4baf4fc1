package com.prinebex.xpro.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinebex.xpro.R;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.chat.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiStandIn;
import standin.ProfileRoutes;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private ApiStandIn api;
    private ApiStandIn.User me;
    private ApiStandIn.User other;

    @Before
    public void setUp() {
        api = StandIns.api();
        me = Session.login("13900000027", "我");
        other = Session.newUser("13900000028", "小红");
    }

    @Test
    public void profileShowsCommonLikesAndTakesLikeMessageBlacklist() {
        ApiStandIn.User friend = Session.newUser("13900000029", "共同好友");
        api.relation("friends", me.id).add(friend.id);
        api.relation("friends", other.id).add(friend.id);
        ProfileRoutes.addActivity(me.id, "c1", "p1", body("我也选A"), null);
        ProfileRoutes.addActivity(other.id, "c1", "p1", body("选A"), null);
        String liked = ProfileRoutes.addActivity(other.id, "c2", "p9", body("选B"), null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("uid", other.id).putExtra("name", other.nickname);
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        Waits.until("common likes counted", () -> "共同喜欢 2".contentEquals(page.tab_layout.getTabAt(0).getText()));
        RecyclerView list = (RecyclerView) page.vp_container.getChildAt(0).findViewById(R.id.rv_list);
        Waits.until("rows", () -> list.getChildCount() == 3);
        assertEquals("选A", ((TextView) list.getChildAt(0).findViewById(R.id.tv_comment)).getText().toString());
        assertEquals("更多喜欢", ((TextView) list.getChildAt(1)).getText().toString());

        // 点赞“选B”并留言
        list.getChildAt(2).findViewById(R.id.iv_heart).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("赞同");
        input.findViewById(R.id.ll_prise).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        if (tip != input) {
            tip.dismiss();
        }
        Waits.until("like on the server", () -> ProfileRoutes.likers(liked).contains(me.id));

        // 更多 → 加入黑名单，再 → 发消息
        page.iv_more.performClick();
        clickItem(ShadowDialog.getLatestDialog(), 1);
        Waits.until("blacklisted", () -> api.relation("blacklist", me.id).contains(other.id));
        Waits.until("profile shows blacklist", () -> holder(page).userInfo.isBlacklist());
        page.iv_more.performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals("移出黑名单", text(more, 1));
        clickItem(more, 0);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other.id, chat.getLongExtra("userId", -1));
    }

    private static UserInfoViewHolder holder(UserInfoActivity page) {
        try {
            java.lang.reflect.Field f = com.prinebex.xpro.base.BaseActivity.class.getDeclaredField("mViewHolder");
            f.setAccessible(true);
            return (UserInfoViewHolder) f.get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject body(String comment) {
        JsonObject b = new JsonObject();
        b.addProperty("emoji", 0);
        b.addProperty("comment", comment);
        b.addProperty("content", comment);
        return b;
    }

    private static String text(Dialog more, int i) {
        RecyclerView items = more.findViewById(R.id.rv_items);
        Waits.until("menu", () -> items.getChildCount() > i);
        return ((TextView) ((android.view.ViewGroup) items.getChildAt(i)).getChildAt(0)).getText().toString();
    }

    private static void clickItem(Dialog more, int i) {
        text(more, i);
        View item = ((RecyclerView) more.findViewById(R.id.rv_items)).getChildAt(i);
        assertTrue(item.performClick());
    }
}
