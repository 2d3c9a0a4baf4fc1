package com.prinebex.xpro.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.manager.IMManagerV2;
import com.prinebex.xpro.model.tcp.TCPConnectionListener;
import com.prinebex.xpro.model.tcp.TCPManager;
import com.prinebex.xpro.testutil.ImClient;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;
import standin.ImStandIn;

@RunWith(RobolectricTestRunner.class)
public class ImOpenChatTest {

    /** 与发送者的聊天界面开着时，新消息交给这个界面显示，不发通知，也不记未读 */
    @Test
    public void messageFromTheOpenChatsPeerGoesIntoTheChat() throws Exception {
        StandIns.api();
        ImStandIn im = StandIns.im();
        ApiStandIn.User a = Session.newUser("13900000011", "小A");
        StandIns.api().login(a);
        ApiStandIn.User b = Session.login("13900000012", "小B");
        TCPManager.connectionTCP();
        Waits.until("B logged in to IM", () -> im.logins(b.id) == 1 && TCPConnectionListener.getInstance().isConnection());

        Context app = RuntimeEnvironment.getApplication();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("userId", a.id)).setup().get();
        RecyclerView list = chat.findViewById(R.id.rc_content);
        try (ImClient userA = ImClient.loggedIn(a)) {
            userA.sendText(b.id, "在吗");
        }

        Waits.until("message shown in the chat", () -> list.getAdapter().getItemCount() == 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertEquals("在吗", IMManagerV2.get().getLocalChatList().get(0).getContent());
        assertEquals(0, IMManagerV2.get().getLocalChatList().get(0).getCount());
    }
}
