package com.prinebex.xpro.ui.playv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinebex.xpro.R;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.groupchat.GroupChatActivity;
import com.prinebex.xpro.ui.v3main.V3MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiStandIn;
import standin.FeedRoutes;

@RunWith(RobolectricTestRunner.class)
public class FeedGroupJoinTest {

    /** Join a group chat from a card; a full group answers the code's "群聊已满" dialog instead. */
    @Test
    public void joinGroupFromCardAndFullGroup() {
        ApiStandIn api = StandIns.api();
        ApiStandIn.User friend = Session.newUser("13800000002", "Bob");
        ApiStandIn.User me = Session.login("13800000001", "Ann");
        FeedRoutes.addCard(api, groupCard(7, friend));
        FeedRoutes.addCard(api, groupCard(8, friend));
        FeedRoutes.members(8).add(friend.id);
        FeedRoutes.setGroupLimit(8, 1);

        V3MainActivity a = Feed.start();
        PlayV3DataFragment all = Feed.tab(a, PlayV3DataFragment.Type.ALL);
        View card = Feed.card(all, 0);
        assertEquals("加入群聊", ((TextView) card.findViewById(R.id.tv_join)).getText().toString());
        card.findViewById(R.id.tv_join).performClick();
        Intent[] next = new Intent[1];
        Waits.until("group chat opened", () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(GroupChatActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(7L, next[0].getLongExtra("groupChatId", 0));
        assertTrue(FeedRoutes.members(7).contains(me.id));
        assertEquals("回到群聊", ((TextView) card.findViewById(R.id.tv_join)).getText().toString());

        Feed.card(all, 1).findViewById(R.id.tv_join).performClick();
        Waits.until("full dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog full = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("群聊已满", ((TextView) full.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(FeedRoutes.members(8).contains(me.id));
    }

    /** Type 11: a group chat card with the heads of members. */
    private static JsonObject groupCard(long groupId, ApiStandIn.User member) {
        JsonObject c = Feed.card(11, "群聊", "猫奴群" + groupId);
        c.addProperty("groupId", groupId);
        JsonArray heads = new JsonArray();
        JsonObject m = new JsonObject();
        m.addProperty("userId", member.id);
        m.addProperty("avatar", member.avatar);
        heads.add(m);
        c.add("userAvatarList", heads);
        return c;
    }
}
