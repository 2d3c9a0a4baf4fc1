package com.prinebex.xpro.ui.playv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinebex.xpro.R;
import com.prinebex.xpro.dialog.NewInputRespDialog;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.utils.TimeUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import standin.ApiStandIn;
import standin.FeedRoutes;
import standin.ProfileRoutes;

@RunWith(RobolectricTestRunner.class)
public class FeedReactTest {
    private ApiStandIn api;
    private ApiStandIn.User me;
    private ApiStandIn.User friend;

    @Before
    public void setUp() throws Exception {
        api = StandIns.api();
        friend = Session.newUser("13800000002", "Bob");
        me = Session.login("13800000001", "Ann");
        api.relation("friends", me.id).add(friend.id);
    }

    /** Choose, emoji, like with a comment and steal reach the server and change the card. */
    @Test
    public void reactionsReachServerAndShowOnCards() throws Exception {
        String choice = Feed.choice("猫还是狗", 1).get("cardId").getAsString();
        FeedRoutes.react(api, choice, friend.id, 0);
        JsonObject article = Feed.card(1, "资讯", "今天的新闻");
        article.add("imageList", new JsonArray());
        article.getAsJsonArray("imageList").add(api.fileHost() + "n.png");
        String emojiCard = FeedRoutes.addCard(api, article).get("cardId").getAsString();
        FeedRoutes.react(api, emojiCard, friend.id, 2);
        FeedRoutes.addCard(api, friendsCard(friend, choice, 4));
        FeedRoutes.addCard(api, stealCard());

        PlayV3DataFragment all = Feed.tab(Feed.start(), PlayV3DataFragment.Type.ALL);

        // choose the first picture: the friend chose it too, so 100% and his head
        View card = Feed.card(all, 0);
        card.findViewById(R.id.csiv_select1).performClick();
        Waits.until("choice shown", () -> card.findViewById(R.id.tv_hint1).getVisibility() == View.VISIBLE);
        assertEquals(Integer.valueOf(0), FeedRoutes.reaction(choice, me.id));
        assertEquals("100%", ((TextView) card.findViewById(R.id.tv_hint1)).getText().toString());
        assertEquals(1, ((RecyclerView) card.findViewById(R.id.rv_heards1)).getAdapter().getItemCount());

        // the second emoji: the bar then shows only the one given, with the friend who gave it too
        View card1 = Feed.card(all, 1);
        RecyclerView emojis = card1.findViewById(R.id.drv_emoji);
        assertEquals(3, emojis.getAdapter().getItemCount());
        Waits.until("emoji bar laid out", () -> emojis.findViewHolderForAdapterPosition(1) != null);
        emojis.findViewHolderForAdapterPosition(1).itemView.performClick();
        Waits.until("emoji shown", () -> emojis.getAdapter().getItemCount() == 1);
        assertEquals(Integer.valueOf(2), FeedRoutes.reaction(emojiCard, me.id));
        assertEquals(View.VISIBLE, card1.findViewById(R.id.drv_headers).getVisibility());

        // like a friend's reaction with a comment
        RecyclerView activities = Feed.card(all, 2).findViewById(R.id.rv_container);
        Waits.until("reactions laid out", () -> activities.findViewHolderForAdapterPosition(0) != null);
        ImageView heart = activities.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_heart);
        heart.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input instanceof NewInputRespDialog);
        ((EditText) input.findViewById(R.id.et_input)).setText("同感");
        input.findViewById(R.id.ll_prise).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until("like reached the server", () -> ProfileRoutes.likers("a1").contains(me.id));
        Waits.until("red heart", () -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.mipmap.xpro_ic_red_heart_30);

        // steal back: press for one second
        View steal = Feed.card(all, 3);
        steal.findViewById(R.id.tv_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View steal1 = Feed.card(all, 3);
        View touch = steal1.findViewById(R.id.ctv_touch);
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN));
        long down = TimeUtils.getCurrentTimeMillis();
        while (TimeUtils.getCurrentTimeMillis() - down < 1000) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(2)); // whichever clock TimeUtils reads
            Thread.sleep(2);
        }
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_UP));
        Waits.until("steal reached the server", () -> FeedRoutes.stealers(cardId(all, 3)).contains(me.id));
        Waits.until("steal shown", () -> text(Feed.card(all, 3), R.id.tv_big_hint).startsWith("偷❤️成功"));
    }

    private static String cardId(PlayV3DataFragment tab, int pos) {
        return ((PlayV3DataAdapter) tab.prvPlay.getAdapter()).data.get(pos).getCardId();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static MotionEvent event(int action) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
    }

    /** Type 3: a friend's reactions to the choice card. */
    static JsonObject friendsCard(ApiStandIn.User friend, String fromCardId, int count) {
        JsonObject c = Feed.card(3, "好友动态", "");
        JsonArray list = new JsonArray();
        for (int i = 1; i <= count; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("activityId", "a" + i);
            a.addProperty("actor", friend.id);
            a.addProperty("avatar", friend.avatar);
            a.addProperty("title", friend.nickname);
            a.addProperty("subtitle", friend.universityName);
            a.addProperty("fromCardId", fromCardId);
            JsonObject body = new JsonObject();
            body.addProperty("emoji", 0);
            body.addProperty("comment", "我选猫");
            body.addProperty("content", "猫还是狗");
            a.add("body", body);
            list.add(a);
        }
        c.add("choiceFeedList", list);
        return c;
    }

    /** Type 10: a friend stole one of my likes. */
    private JsonObject stealCard() {
        JsonObject c = Feed.card(10, "偷赞", "");
        JsonObject s = new JsonObject();
        s.addProperty("userId", friend.id);
        s.addProperty("name", friend.nickname);
        s.addProperty("gender", 1);
        s.addProperty("city", "北京市");
        s.addProperty("universityName", friend.universityName);
        s.addProperty("info", "喜欢猫");
        s.addProperty("likeCount", 3);
        c.add("stealLikeInfo", s);
        return c;
    }
}
