package com.prinebex.xpro.ui.message;

import static com.prinebex.xpro.ui.message.ContactsTabTest.button;
import static com.prinebex.xpro.ui.message.ContactsTabTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.playv2.PlayV2ChoiceInfo;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.selectionofpeople.SelectionOfPeopleActivity;
import com.prinebex.xpro.ui.userinfo.CommFriendsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Set;

import standin.ApiStandIn;
import standin.ContactRoutes;

/** Screens nothing in the tree opens (D4 black list, D5 block list, D6 subscriptions, D7 mutual friends, D2 people picker), each from its intent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContactListsTest {
    private ApiStandIn api;
    private ApiStandIn.User me;

    @Before
    public void setUp() {
        api = StandIns.api();
    }

    @Test
    public void blackListRestoresAndBlacksAgain() {
        me = Session.login("13600000001", "我");
        long a = inRelation("blacklist", "13600000002", "黑一");
        inRelation("blacklist", "13600000003", "黑二");
        RecyclerView rv = start(BlackListActivity.class, null).findViewById(R.id.rv_blacklist);
        Waits.until("black list", () -> rows(rv).equals(Arrays.asList("黑一", "黑二")));
        assertEquals("恢复", button(rv, 0));
        rv.getChildAt(0).findViewById(R.id.cb_action).performClick();
        Waits.until("restored", () -> !api.relation("blacklist", me.id).contains(a) && "拉黑".equals(button(rv, 0)));
        rv.getChildAt(0).findViewById(R.id.cb_action).performClick();
        Waits.until("black again", () -> api.relation("blacklist", me.id).contains(a) && "恢复".equals(button(rv, 0)));
    }

    @Test
    public void blockListRestores() {
        me = Session.login("13600000011", "我");
        long a = inRelation("block", "13600000012", "屏一");
        RecyclerView rv = start(BlockListActivity.class, null).findViewById(R.id.rv_blocklist);
        Waits.until("block list", () -> rows(rv).equals(Arrays.asList("屏一")));
        rv.getChildAt(0).findViewById(R.id.cb_action).performClick();
        Waits.until("restored", () -> api.relation("block", me.id).isEmpty() && "屏蔽".equals(button(rv, 0)));
        rv.getChildAt(0).findViewById(R.id.cb_action).performClick();
        Waits.until("blocked again", () -> api.relation("block", me.id).contains(a));
    }

    @Test
    public void subscriptionsListSectionsAndUsersAndUndo() {
        me = Session.login("13600000021", "我");
        ContactRoutes.section(7, "校园", null, "校园趣事");
        ContactRoutes.section(8, "八卦", null, "");
        api.relation("subscription_section", me.id).add(7L);
        api.relation("block_section", me.id).add(8L);
        long u = inRelation("subscription", "13600000022", "订一");
        long b = inRelation("block", "13600000023", "屏二");
        RecyclerView rv = start(SubscribeActivity.class, null).findViewById(R.id.rv_subscribe);
        Waits.until("subscriptions", () -> rows(rv).equals(Arrays.asList("栏目", "校园", "八卦", "用户", "订一", "屏二")));
        assertEquals("已订阅", button(rv, 1));
        assertEquals("已屏蔽", button(rv, 2));

        rv.getChildAt(1).findViewById(R.id.cb_action).performClick();
        Waits.until("section unsubscribed", () -> api.relation("subscription_section", me.id).isEmpty() && "订阅".equals(button(rv, 1)));
        rv.getChildAt(2).findViewById(R.id.cb_action).performClick();
        Waits.until("section unblocked", () -> api.relation("block_section", me.id).isEmpty());
        rv.getChildAt(4).findViewById(R.id.cb_action).performClick();
        Waits.until("user unsubscribed", () -> !api.relation("subscription", me.id).contains(u));
        rv.getChildAt(5).findViewById(R.id.cb_action).performClick();
        Waits.until("user unblocked", () -> !api.relation("block", me.id).contains(b));
        rv.getChildAt(1).findViewById(R.id.cb_action).performClick();
        Waits.until("section subscribed again", () -> api.relation("subscription_section", me.id).contains(7L));
    }

    @Test
    public void mutualFriendsShowsCommonFriendsWithPhoneBookName() {
        me = Session.login("13600000031", "我");
        ApiStandIn.User other = Session.newUser("13600000032", "他");
        long both = inRelation("friends", "13600000033", "共同");
        inRelation("friends", "13600000034", "只我");
        api.relation("friends", other.id).add(both);
        ContactRoutes.addressBook(me.id, "老同学", "13600000033");
        Intent intent = new Intent().putExtra("userId", other.id).putExtra("mutualFriendsNum", 5);
        CommFriendsActivity page = start(CommFriendsActivity.class, intent);
        RecyclerView rv = page.findViewById(R.id.rv_commfriends);
        Waits.until("mutual friends", () -> rv.getChildCount() == 2 && "共同".equals(text(rv, 0, R.id.tv_name)));
        assertEquals("(通讯录名字:老同学)", text(rv, 0, R.id.tv_contact_name));
        assertEquals("清华大学 计算机学院", text(rv, 0, R.id.tv_desc));
        assertTrue(texts(page).contains("1个共同好友"));
    }

    @Test
    public void peoplePickerListsFriendsSearchesAndPicks() {
        me = Session.login("13600000041", "我");
        inRelation("friends", "13600000042", "友一");
        ApiStandIn.User stranger = Session.newUser("13600000043", "路人");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlayV2ChoiceInfo[] picked = new PlayV2ChoiceInfo[1];
        SelectionOfPeopleActivity.start(host, "q-41", data -> picked[0] = data);
        ActivityController<SelectionOfPeopleActivity> screen = Robolectric.buildActivity(SelectionOfPeopleActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        SelectionOfPeopleActivity page = screen.recreate().get(); // turned on its side: the pick still goes back
        RecyclerView rv = page.findViewById(R.id.mRecyclerView);
        Waits.until("friends", () -> rv.getAdapter().getItemCount() == 1 && "友一".equals(text(rv, 0, R.id.name)));

        ((android.support.v7.widget.SearchView) page.findViewById(R.id.mSearchView)).setQuery("13600000043", true);
        Waits.until("found by phone", () -> rv.getChildCount() == 1 && "路人".equals(text(rv, 0, R.id.name)));
        rv.getChildAt(0).performClick();
        Waits.until("picked", () -> picked[0] != null);
        com.google.gson.JsonObject choice = new com.google.gson.Gson().toJsonTree(picked[0]).getAsJsonObject();
        assertEquals("路人", choice.get("name").getAsString());
        assertEquals(stranger.id, choice.get("choiceUserId").getAsLong());
        assertTrue(choice.get("appUser").getAsBoolean());
        assertTrue(page.isFinishing());
        assertEquals(1, ContactRoutes.picks("q-41").size());
    }

    private long inRelation(String relation, String phone, String name) {
        long id = Session.newUser(phone, name).id;
        api.relation(relation, me.id).add(id);
        return id;
    }

    private static <T extends Activity> T start(Class<T> type, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static Set<String> texts(Activity page) {
        Set<String> out = new java.util.HashSet<>();
        java.util.ArrayDeque<android.view.View> todo = new java.util.ArrayDeque<>();
        todo.add(page.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            android.view.View v = todo.poll();
            if (v instanceof TextView) out.add(((TextView) v).getText().toString());
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) todo.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return out;
    }
}
