package com.prinebex.xpro.ui.playv3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.prinebex.xpro.R;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiStandIn;
import standin.FeedRoutes;

/** The first like in a fresh app shows a tip; the friends card here holds fewer reactions than its four rows. */
@RunWith(RobolectricTestRunner.class)
public class FeedFirstLikeTest {

    @Test
    public void twoReactionCardIsLikedOnceWhenTheTipIsClosedWithBack() {
        ApiStandIn api = StandIns.api();
        ApiStandIn.User friend = Session.newUser("13800000012", "Bob");
        ApiStandIn.User me = Session.login("13800000011", "Ann");
        api.relation("friends", me.id).add(friend.id);
        List<String> likes = new CopyOnWriteArrayList<>();
        api.route("v2/card/activity/like", false, c -> {
            likes.add(c.str("activityId"));
            return null;
        });
        FeedRoutes.addCard(api, FeedReactTest.friendsCard(friend, "c0", 2));

        PlayV3DataFragment all = Feed.tab(Feed.start(), PlayV3DataFragment.Type.ALL);
        RecyclerView reactions = Feed.card(all, 0).findViewById(R.id.rv_container);
        Waits.until("both reactions laid out", () -> reactions.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, reactions.getAdapter().getItemCount());

        reactions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_heart).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("同感");
        input.findViewById(R.id.ll_prise).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().cancel(); // back on the tip
        Waits.until("like reached the server", () -> !likes.isEmpty());
        Waits.pass(500);
        assertEquals(Collections.singletonList("a1"), likes);
    }
}
