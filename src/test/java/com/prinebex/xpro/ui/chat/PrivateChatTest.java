package com.prinebex.xpro.ui.chat;

import static com.prinebex.xpro.ui.message.ConversationListTest.await;
import static com.prinebex.xpro.ui.message.ConversationListTest.messagesPage;
import static com.prinebex.xpro.ui.message.ConversationListTest.openRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.model.tcp.TCPConnectionListener;
import com.prinebex.xpro.testutil.ImClient;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;

import me.lanrorix.sweet.im.protocol.IMMsg;
import standin.ApiStandIn;
import standin.ImStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PrivateChatTest {

    /** 从消息页进入单聊：双向收发；断线时发出的消息显示重发标记，点它重发；重新打开时历史消息回来 */
    @Test
    public void chatBothWaysResendAndHistory() throws Exception {
        ImStandIn im = StandIns.im();
        ApiStandIn.User a = Session.newUser("13900000201", "小A");
        StandIns.api().login(a);
        ApiStandIn.User b = Session.login("13900000202", "小B");
        try (ImClient userA = ImClient.loggedIn(a)) {
            userA.sendText(b.id, "在吗");
            RecyclerView rows = messagesPage(im, b.id);
            await("conversation", () -> rows.getChildCount() == 1);

            ChatActivity chat = openRow(rows, 0, ChatActivity.class);
            RecyclerView rv = chat.rvContent;
            await("history and title", () -> rv.getChildCount() == 1 && "小A".equals(title(chat)));
            assertEquals("在吗", content(rv, 0));

            send(chat, "在的");
            assertEquals("在的", receive(userA));
            await("sent", () -> rv.getChildCount() == 2 && mark(rv, 1, R.id.pb_progress) == View.GONE);
            userA.sendText(b.id, "晚上吃饭");
            await("received", () -> rv.getChildCount() == 3 && "晚上吃饭".equals(content(rv, 2)));

            // 断线时发送：失败，显示红色感叹号；重连后点它重发
            im.drop(b.id);
            await("link down", () -> !TCPConnectionListener.getInstance().isConnection());
            send(chat, "好的");
            await("resend mark", () -> rv.getChildCount() == 4 && mark(rv, 3, R.id.iv_error) == View.VISIBLE);
            await("link up", () -> im.logins(b.id) == 2 && TCPConnectionListener.getInstance().isConnection());
            rv.getChildAt(3).findViewById(R.id.iv_error).performClick();
            assertEquals("好的", receive(userA));
            await("resent", () -> mark(rv, 3, R.id.iv_error) == View.GONE);

            // 重新打开：四条消息都在
            chat.finish();
            ChatActivity again = Robolectric.buildActivity(ChatActivity.class,
                    new Intent(chat, ChatActivity.class).putExtra("userId", a.id)).setup().get();
            await("history", () -> again.rvContent.getChildCount() == 4);
            assertEquals("在吗 在的 晚上吃饭 好的", content(again.rvContent, 0) + " " + content(again.rvContent, 1)
                    + " " + content(again.rvContent, 2) + " " + content(again.rvContent, 3));
            assertEquals(View.GONE, mark(again.rvContent, 3, R.id.iv_error));
        }
    }

    static void send(ChatActivity chat, String text) {
        // DontDoubleClickListener 忽略 500ms 内的第二次点击
        Waits.pass(600);
        chat.etInput.setText(text);
        chat.tvSend.performClick();
    }

    static String title(ChatActivity chat) {
        return ((TextView) chat.ctTitle.findViewById(R.id.tv_title)).getText().toString();
    }

    static String content(RecyclerView rv, int row) {
        return ((TextView) rv.getChildAt(row).findViewById(R.id.tv_content)).getText().toString();
    }

    private static int mark(RecyclerView rv, int row, int id) {
        return rv.getChildAt(row).findViewById(id).getVisibility();
    }

    /** The text of the next private message the other user is told about (5/3, then 5/5). */
    static String receive(ImClient c) throws IOException {
        long id = IMMsg.Notify.parseFrom(c.await(5, 3).getBody()).getMsgId();
        c.send(5, 5, id, IMMsg.GetReq.newBuilder().addMsgIdList(id).build().toByteArray());
        return IMMsg.GetResp.parseFrom(c.await(5, 6).getBody()).getMsgList(0).getContent();
    }
}
