package com.prinebex.xpro.ui.message;

import static com.prinebex.xpro.ui.message.ConversationListTest.await;
import static com.prinebex.xpro.ui.message.ConversationListTest.longPressAndPick;
import static com.prinebex.xpro.ui.message.ConversationListTest.mainScreen;
import static com.prinebex.xpro.ui.message.ConversationListTest.messagesPage;
import static com.prinebex.xpro.ui.message.ConversationListTest.sendGroupText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.manager.IMManagerV2;
import com.prinebex.xpro.testutil.ImClient;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;
import standin.ImStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GroupMuteRulesTest {

    /** 免打扰：从服务器重新取会话列表后仍是免打扰，新消息不通知；打开通知后再通知。服务器拒绝退出时会话保留并提示 */
    @Test
    public void muteHoldsAcrossRefreshSilencesPushAndFailedQuitKeepsRow() throws Exception {
        ImStandIn im = StandIns.im();
        ApiStandIn.User a = Session.newUser("13900000231", "小A");
        StandIns.api().login(a);
        ApiStandIn.User b = Session.login("13900000232", "小B");
        im.group(230, "读书会");
        im.join(230, a.id);
        im.join(230, b.id);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        try (ImClient userA = ImClient.loggedIn(a)) {
            sendGroupText(userA, 230, "第一条");
            RecyclerView first = messagesPage(im, b.id);
            await("group row", () -> first.getChildCount() == 1);
            longPressAndPick(first, 0, "消息免打扰");
            await("muted", () -> im.group(230, null).muted.contains(b.id));

            // 重新进入：会话列表从服务器来（8/0），仍是免打扰（未读只显示红点）
            mainScreen.pause().stop();
            RecyclerView rv = messagesPage(im, b.id);
            await("muted row", () -> rv.getChildCount() == 1
                    && rv.getChildAt(0).findViewById(R.id.iv_count).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.tv_count).getVisibility());

            // 应用在后台：免打扰的群消息只入库，不通知
            mainScreen.pause();
            sendGroupText(userA, 230, "第二条");
            await("stored", () -> "第二条".equals(IMManagerV2.get().getLocalChatList().get(0).getContent()));
            assertEquals(0, shadowOf(nm).getAllNotifications().size());

            mainScreen.resume();
            longPressAndPick(rv, 0, "打开消息通知");
            await("unmuted", () -> !im.group(230, null).muted.contains(b.id));
            mainScreen.pause();
            sendGroupText(userA, 230, "第三条");
            await("notified", () -> !shadowOf(nm).getAllNotifications().isEmpty());
            assertEquals("only the unmuted message", 1, shadowOf(nm).getAllNotifications().size());
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            assertEquals("读书会", n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("小A:第三条", n.extras.getString(Notification.EXTRA_TEXT));

            // 服务器上已不是成员：退出失败，提示并保留会话
            mainScreen.resume();
            im.group(230, null).members.remove(b.id);
            longPressAndPick(rv, 0, "删除并退出群聊");
            await("toast", () -> ShadowToast.getLatestToast() != null && "删除退出失败!".equals(
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString()));
            assertEquals(1, rv.getAdapter().getItemCount());
            assertEquals(1, IMManagerV2.get().getLocalChatList().size());
        }
    }
}
