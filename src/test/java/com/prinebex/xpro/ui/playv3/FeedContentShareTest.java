package com.prinebex.xpro.ui.playv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinebex.xpro.R;
import com.prinebex.xpro.model.tcp.TCPConnectionListener;
import com.prinebex.xpro.testutil.ImClient;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.playv3.dialog.PlayV3ShareDialog;
import com.prinebex.xpro.ui.v3main.V3MainActivity;
import com.prinebex.xpro.ui.web.WebActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import me.lanrorix.sweet.im.protocol.IMBase;
import me.lanrorix.sweet.im.protocol.IMMsg;
import standin.ApiStandIn;
import standin.FeedRoutes;
import standin.ImStandIn;

@RunWith(RobolectricTestRunner.class)
public class FeedContentShareTest {
    private static ApiStandIn api;
    private static ApiStandIn.User me;
    private static ApiStandIn.User friend;
    private static String cardId;

    @Before
    public void setUp() {
        api = StandIns.api();
        StandIns.im(); // the main screen connects to IM
        if (me != null) {
            Session.loginApp(me);
            return;
        }
        friend = Session.newUser("13800000002", "Bob");
        api.login(friend);
        me = Session.login("13800000001", "Ann");
        api.relation("friends", me.id).add(friend.id);
        api.relation("friends", friend.id).add(me.id);
        JsonObject article = Feed.card(1, "资讯", "一只猫的故事");
        article.addProperty("title", "猫的一天");
        article.addProperty("thumbnail", api.fileHost() + "thumb.png");
        article.addProperty("url", api.fileHost() + "cat.html");
        cardId = FeedRoutes.addCard(api, article).get("cardId").getAsString();
    }

    /** A content card opens WebActivity on its page, with the card's emoji bar. */
    @Test
    public void contentCardOpensWebPageWithEmojiBar() {
        V3MainActivity a = Feed.start();
        Feed.card(Feed.tab(a, PlayV3DataFragment.Type.ALL), 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(api.fileHost() + "cat.html", next.getStringExtra("url"));

        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        Waits.until("card loaded", () -> web.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        RecyclerView emojis = web.findViewById(R.id.drv_emoji);
        Waits.until("emoji bar laid out", () -> emojis.findViewHolderForAdapterPosition(0) != null);
        emojis.findViewHolderForAdapterPosition(0).itemView.performClick();
        Waits.until("emoji shown", () -> emojis.getAdapter().getItemCount() == 1);
        assertEquals(Integer.valueOf(1), FeedRoutes.reaction(cardId, me.id));
    }

    /** Share a card to WeChat through the share SDK, and to a contact, who gets it over IM. */
    @Test
    public void shareCardOutsideAndToContact() throws Exception {
        V3MainActivity a = Feed.start();
        Feed.card(Feed.tab(a, PlayV3DataFragment.Type.ALL), 0).findViewById(R.id.iv_share_contact).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof PlayV3ShareDialog);
        RecyclerView contacts = share.findViewById(R.id.rv_contacts);
        Waits.until("contacts", () -> contacts.getAdapter() != null && contacts.getAdapter().getItemCount() == 3
                && contacts.findViewHolderForAdapterPosition(0) != null);

        ((ViewGroup) contacts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_actions))
                .getChildAt(0).performClick();
        Waits.until("shared to WeChat", () -> !share.isShowing());
        assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg.contains(api.fileHost() + "cat.html"));
        Waits.until("share logged", () -> FeedRoutes.actions().stream().anyMatch(
                o -> "share_weixin".equals(o.get("action").getAsString()) && cardId.equals(o.get("cardId").getAsString())));

        Feed.card(Feed.tab(a, PlayV3DataFragment.Type.ALL), 0).findViewById(R.id.iv_share_contact).performClick();
        Dialog share2 = ShadowDialog.getLatestDialog();
        RecyclerView contacts2 = share2.findViewById(R.id.rv_contacts);
        Waits.until("contacts", () -> contacts2.getAdapter() != null);
        contacts2.scrollToPosition(2);
        Waits.until("Bob", () -> contacts2.findViewHolderForAdapterPosition(2) != null);
        contacts2.findViewHolderForAdapterPosition(2).itemView.performClick();
        ((TextView) share2.findViewById(R.id.et_input)).setText("你看看");
        ImStandIn im = StandIns.im();
        Waits.until("IM login", () -> im.logins(me.id) > 0 && TCPConnectionListener.getInstance().isConnection());
        try (ImClient bob = ImClient.loggedIn(friend)) {
            share2.findViewById(R.id.tv_send).performClick();
            assertFalse(share2.isShowing());
            Waits.until("shared to Bob", () -> FeedRoutes.shares().stream().anyMatch(
                    o -> o.get("userId").getAsLong() == friend.id && cardId.equals(o.get("cardId").getAsString())));
            // Bob's phone: both notified (5/3), then fetched (5/5)
            long card = notified(bob);
            long text = notified(bob);
            bob.send(5, 5, text, IMMsg.GetReq.newBuilder().addMsgIdList(card).addMsgIdList(text).build().toByteArray());
            List<IMBase.IMMessage> got = IMMsg.GetResp.parseFrom(bob.await(5, 6).getBody()).getMsgListList();
            assertEquals(me.id, got.get(0).getFrom());
            assertEquals(IMBase.MsgType.MSG_TYPE_ARTICLE, got.get(0).getType()); // a card with a thumbnail goes as an article
            assertEquals(cardId, new JSONObject(got.get(0).getContent()).getString("id"));
            assertEquals("你看看", got.get(1).getContent());
        }
    }

    /** Searching a name in the share dialog narrows it to that friend, who can be shared to. */
    @Test
    public void searchContactInShareDialog() {
        Session.newUser("13800000003", "Bobby"); // not a friend: not found
        V3MainActivity a = Feed.start();
        Feed.card(Feed.tab(a, PlayV3DataFragment.Type.ALL), 0).findViewById(R.id.iv_share_contact).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        RecyclerView contacts = share.findViewById(R.id.rv_contacts);
        Waits.until("contacts", () -> contacts.getAdapter() != null && contacts.getAdapter().getItemCount() == 3);
        TextView search = share.findViewById(R.id.et_search);
        search.setText("Bob");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Waits.until("only Bob", () -> contacts.getAdapter().getItemCount() == 1
                && contacts.findViewHolderForAdapterPosition(0) != null);
        View row = contacts.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Bob", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertNull(row.findViewById(R.id.ll_actions));
        int shared = FeedRoutes.shares().size();
        row.performClick();
        share.findViewById(R.id.tv_send).performClick();
        Waits.until("shared to Bob", () -> FeedRoutes.shares().size() > shared
                && FeedRoutes.shares().get(shared).get("userId").getAsLong() == friend.id);
    }

    private static long notified(ImClient c) throws Exception {
        return IMMsg.Notify.parseFrom(c.await(5, 3).getBody()).getMsgId();
    }
}
