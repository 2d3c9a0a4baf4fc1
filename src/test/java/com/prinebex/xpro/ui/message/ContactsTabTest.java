package com.prinebex.xpro.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.config.AppConfig;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.ui.v3main.V3MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ApiStandIn;
import standin.ContactRoutes;

/** The contacts tab, contact search and inviting phone-book friends: all reached from the messages page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContactsTabTest {
    private ApiStandIn api;
    private ApiStandIn.User me;
    private V3MainActivity main;

    @Before
    public void setUp() {
        api = StandIns.api();
    }

    @Test
    public void tabListsContactsRemovesFromBlacklistAndSharesInviteLink() {
        MessageContactFragment tab = contactsTab("13700000001", "阿杰", "小黑");
        api.relation("blacklist", me.id).add(api.findByPhone("13700000003").id);
        tab.tv_contact_select.performClick();
        Waits.until("contacts and black list", () -> rows(tab.rv_contacts).equals(Arrays.asList("", "联系人", "阿杰", "黑名单", "小黑")));

        // 黑名单行 → 移除黑名单：回到联系人
        tab.rv_contacts.getChildAt(4).performClick();
        clickMenu(ShadowDialog.getLatestDialog(), "移除黑名单");
        Waits.until("list refreshed", () -> rows(tab.rv_contacts).equals(Arrays.asList("", "联系人", "阿杰", "小黑")));
        assertTrue(api.relation("blacklist", me.id).isEmpty());

        // 微信邀请：先取邀请链接，再分享
        ViewGroup actions = tab.rv_contacts.getChildAt(0).findViewById(R.id.ll_actions);
        actions.getChildAt(1).performClick();
        String url = api.fileHost() + "invite?from=" + me.id;
        Waits.until("shared", () -> ShadowLog.getLogsForTag("ShareAction").stream()
                .anyMatch(l -> l.msg.startsWith("share to WEIXIN") && l.msg.endsWith(url)));
        assertTrue(AppConfig.INVITE_TEXT.endsWith(url));

        // 联系人行 → 对方主页
        tab.rv_contacts.getChildAt(2).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(api.findByPhone("13700000002").id, profile.getLongExtra("uid", -1));
    }

    @Test
    public void searchFindsEachKindAndActsOnIt() {
        MessageContactFragment tab = contactsTab("13700000011", "钱明", "孙黑");
        api.relation("blacklist", me.id).add(api.findByPhone("13700000013").id);
        Session.newUser("13700000014", "钱强");
        ContactRoutes.addressBook(me.id, "张三", "13700000015");
        tab.iv_contact_search.performClick();
        ContactSearchActivity search = open(ContactSearchActivity.class);

        RecyclerView rv = search.findViewById(R.id.rv_contact_search);
        type(search, "钱");
        Waits.until("contacts and users", () -> rows(rv).equals(Arrays.asList("联系人", "钱明", "用户", "钱强")));
        type(search, "孙");
        Waits.until("black list", () -> rows(rv).equals(Arrays.asList("黑名单", "孙黑")));
        long black = api.findByPhone("13700000013").id;
        rv.getChildAt(1).findViewById(R.id.cb_action).performClick();
        Waits.until("restored", () -> !api.relation("blacklist", me.id).contains(black) && "拉黑".equals(button(rv, 1)));
        rv.getChildAt(1).findViewById(R.id.cb_action).performClick();
        Waits.until("black again", () -> api.relation("blacklist", me.id).contains(black) && "恢复".equals(button(rv, 1)));

        type(search, "张");
        Waits.until("phone book", () -> rows(rv).equals(Arrays.asList("通讯录", "张三")));
        rv.getChildAt(1).findViewById(R.id.cb_action).performClick();
        Waits.until("invited", () -> ContactRoutes.invites(me.id).contains("13700000015") && "已发送".equals(button(rv, 1)));

        // typing on while a search is running: the list follows the last text
        type(search, "钱");
        search.mSearchViewTextView.setText("孙");
        Waits.until("last text's results", () -> rows(rv).equals(Arrays.asList("黑名单", "孙黑")));
    }

    @Test
    public void inviteFriendsListsPhoneBookAndInvites() {
        MessageContactFragment tab = contactsTab("13700000021", "小甲", "小乙");
        Session.newUser("13700000026", "小李");
        ContactRoutes.addressBook(me.id, "王五", "13700000027");
        ContactRoutes.addressBook(me.id, "李四", "13700000026");
        tab.tv_contact_select.performClick();
        Waits.until("invite row", () -> tab.rv_contacts.getChildCount() > 0);
        ((ViewGroup) tab.rv_contacts.getChildAt(0).findViewById(R.id.ll_actions)).getChildAt(0).performClick();
        InviteFriendsActivity invite = open(InviteFriendsActivity.class);

        RecyclerView rv = invite.findViewById(R.id.rv_invite_friends);
        Waits.until("phone book", () -> rows(rv).equals(Arrays.asList("通讯录", "王五", "小李 (通讯录名称:李四)")));
        assertEquals("邀请", button(rv, 1));
        rv.getChildAt(1).findViewById(R.id.cb_action).performClick();
        Waits.until("invited", () -> ContactRoutes.invites(me.id).contains("13700000027") && "已邀请".equals(button(rv, 1)));
        rv.getChildAt(2).performClick();
        assertEquals(api.findByPhone("13700000026").id, shadowOf(invite).getNextStartedActivity().getLongExtra("uid", -1));
    }

    @Test
    public void unknownPhoneSearchOffersInviteAndEmptyTabShowsHint() {
        MessageContactFragment tab = contactsTab("13700000031", null, null);
        tab.tv_contact_select.performClick();
        Waits.until("empty hint", () -> rows(tab.rv_contacts).equals(Arrays.asList("", "聊过天的人会出现在这里")));

        tab.fl_search.performClick();
        ContactSearchActivity search = open(ContactSearchActivity.class);
        RecyclerView rv = search.findViewById(R.id.rv_contact_search);
        type(search, "13700000039");
        Waits.until("invite row", () -> rows(rv).equals(Arrays.asList("13700000039")));
        rv.getChildAt(0).findViewById(R.id.cb_action).performClick();
        Waits.until("invited", () -> ContactRoutes.invites(me.id).contains("13700000039") && "已发送".equals(button(rv, 0)));
        // 不是手机号：没有结果也没有邀请行
        type(search, "1370000");
        Waits.until("nothing", () -> rv.getAdapter().getItemCount() == 0);
    }

    /** Logs in (friends with the two users named, when given) and opens the messages page of the main screen. */
    private MessageContactFragment contactsTab(String phone, String friend1, String friend2) {
        me = Session.login(phone, "我");
        long base = Long.parseLong(phone);
        for (String name : new String[]{friend1, friend2}) {
            if (name != null) {
                base++;
                api.relation("friends", me.id).add(Session.newUser(String.valueOf(base), name).id);
            }
        }
        main = Robolectric.buildActivity(V3MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(2);
        MessageContactFragment[] tab = new MessageContactFragment[1];
        Waits.until("messages page", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MessageContactFragment && f.getView() != null) tab[0] = (MessageContactFragment) f;
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    private <T extends Activity> T open(Class<T> type) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void type(ContactSearchActivity search, String text) {
        Waits.until("idle search", () -> !requesting(search));
        search.mSearchViewTextView.setText(text);
    }

    private static boolean requesting(ContactSearchActivity search) {
        try {
            java.lang.reflect.Field f = ContactSearchActivity.class.getDeclaredField("isRequesting");
            f.setAccessible(true);
            return f.getBoolean(search);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What each row shows first: a title, a name or a hint. */
    static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            String s = "";
            for (int id : new int[]{R.id.tv_text, R.id.tv_name, R.id.tv_subcribe_title}) {
                TextView tv = row.findViewById(id);
                if (tv != null && tv.getText().length() > 0 && s.isEmpty()) s = tv.getText().toString();
            }
            out.add(s.isEmpty() && row instanceof TextView ? ((TextView) row).getText().toString() : s);
        }
        return out;
    }

    /** The text of the row's action button (ClickButton). */
    static String button(RecyclerView rv, int row) {
        TextView content = rv.getChildAt(row).findViewById(R.id.cb_action).findViewById(R.id.content);
        return content.getText().toString();
    }

    private static void clickMenu(Dialog more, String text) {
        RecyclerView items = more.findViewById(R.id.rv_items);
        Waits.until("menu", () -> items.getChildCount() > 0);
        View item = items.getChildAt(0);
        assertEquals(text, ((TextView) ((ViewGroup) item).getChildAt(0)).getText().toString());
        assertTrue(item.performClick());
    }
}
