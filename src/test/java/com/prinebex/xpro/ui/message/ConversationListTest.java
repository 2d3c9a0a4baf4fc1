package com.prinebex.xpro.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.manager.IMManagerV2;
import com.prinebex.xpro.model.tcp.TCPConnectionListener;
import com.prinebex.xpro.testutil.ImClient;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.v3main.V3MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import me.lanrorix.sweet.im.protocol.IMBase;
import me.lanrorix.sweet.im.protocol.IMGroupMessage;
import standin.ApiStandIn;
import standin.ImStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ConversationListTest {
    static V3MainActivity main;
    public static ActivityController<V3MainActivity> mainScreen;

    /** 消息页：单聊和群聊会话；长按单聊删除，长按群聊免打扰、删除并退出 */
    @Test
    public void conversationsMuteDeleteAndQuit() throws Exception {
        ImStandIn im = StandIns.im();
        ApiStandIn.User a = Session.newUser("13900000191", "小A");
        StandIns.api().login(a);
        ApiStandIn.User b = Session.login("13900000192", "小B");
        im.group(190, "读书会");
        im.join(190, a.id);
        im.join(190, b.id);
        try (ImClient userA = ImClient.loggedIn(a)) {
            userA.sendText(b.id, "周末见");
            sendGroupText(userA, 190, "今天读什么");
        }
        RecyclerView rv = messagesPage(im, b.id);
        await("two conversations", () -> rv.getChildCount() == 2);
        assertEquals("读书会", text(rv, 0, R.id.tv_message_name));
        assertEquals("今天读什么", text(rv, 0, R.id.tv_message_desc));
        assertEquals("1", text(rv, 0, R.id.tv_count));
        assertEquals("小A", text(rv, 1, R.id.tv_message_name));

        // 群聊：免打扰后未读数只显示红点
        longPressAndPick(rv, 0, "消息免打扰");
        await("muted", () -> im.group(190, null).muted.contains(b.id)
                && rv.getChildAt(0).findViewById(R.id.iv_count).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.tv_count).getVisibility());
        // 再长按：菜单给出打开通知；删除并退出群聊
        longPressAndPick(rv, 0, "删除并退出群聊");
        await("quit", () -> !im.group(190, null).members.contains(b.id) && rv.getChildCount() == 1);
        assertEquals("小A", text(rv, 0, R.id.tv_message_name));

        longPressAndPick(rv, 0, "删除");
        await("deleted", () -> rv.getChildCount() == 0);
        assertTrue(IMManagerV2.get().getLocalChatList().isEmpty());
        IMManagerV2.get().getPrivateChatHistoryChatInfo(a.id, list -> assertTrue(list.isEmpty()));

        // 重新启动：服务器的会话列表也不再给出删掉的会话
        mainScreen.pause().stop().destroy();
        RecyclerView again = messagesPage(im, b.id);
        await("list from the server", () -> main.findViewById(R.id.ll_message_loading).getVisibility() == View.GONE);
        assertEquals(0, again.getAdapter().getItemCount());
    }

    /** Waits.until, letting the main looper's clock run too (the screens post delayed updates). */
    public static void await(String what, BooleanSupplier condition) {
        Waits.until(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Opens the main screen (it connects to IM) and, once logged in to IM, its messages page. */
    public static RecyclerView messagesPage(ImStandIn im, long me) {
        mainScreen = Robolectric.buildActivity(V3MainActivity.class).setup();
        main = mainScreen.get();
        await("IM login", () -> im.logins(me) == 1 && TCPConnectionListener.getInstance().isConnection());
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(2);
        MessageContactFragment[] tab = new MessageContactFragment[1];
        await("messages page", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MessageContactFragment && f.getView() != null) tab[0] = (MessageContactFragment) f;
            }
            return tab[0] != null;
        });
        return tab[0].rv_message;
    }

    /** Taps a conversation and opens the chat screen it starts. */
    public static <T extends Activity> T openRow(RecyclerView rv, int row, Class<T> type) {
        rv.getChildAt(row).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    public static String text(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Picks an item of the list dialog (support AlertDialog) shown last. */
    public static void pick(String item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    public static void longPressAndPick(RecyclerView rv, int row, String item) {
        rv.getChildAt(row).performLongClick();
        pick(item);
    }

    /** Another member sends a text to a group; returns the server's message id. */
    public static long sendGroupText(ImClient c, long groupId, String text) throws IOException {
        long sendTime = System.currentTimeMillis();
        c.send(7, 1, sendTime, IMGroupMessage.GroupMessageSendReq.newBuilder().setGroupId(groupId)
                .setType(IMBase.MsgType.MSG_TYPE_TEXT).setContent(text).setSendTime(sendTime).build().toByteArray());
        return IMGroupMessage.GroupMessageSendResp.parseFrom(c.await(7, 2).getBody()).getMsgId();
    }
}
