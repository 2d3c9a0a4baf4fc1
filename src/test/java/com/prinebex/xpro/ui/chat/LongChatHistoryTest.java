package com.prinebex.xpro.ui.chat;

import static com.prinebex.xpro.ui.message.ConversationListTest.await;
import static com.prinebex.xpro.ui.message.ConversationListTest.messagesPage;
import static com.prinebex.xpro.ui.message.ConversationListTest.openRow;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.prinebex.xpro.testutil.ImClient;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiStandIn;
import standin.ImStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LongChatHistoryTest {

    /** 三页（每页20条）的单聊：打开时全部消息从旧到新，停在最新一条 */
    @Test
    public void showsEveryPageOldestFirst() throws Exception {
        ImStandIn im = StandIns.im();
        ApiStandIn.User a = Session.newUser("13900000241", "小A");
        StandIns.api().login(a);
        ApiStandIn.User b = Session.login("13900000242", "小B");
        try (ImClient userA = ImClient.loggedIn(a)) {
            for (int i = 1; i <= 45; i++) {
                userA.sendText(b.id, "第" + i + "条");
            }
        }
        RecyclerView rows = messagesPage(im, b.id);
        await("conversation", () -> rows.getChildCount() == 1);
        ChatActivity chat = openRow(rows, 0, ChatActivity.class);
        ChatAdapter adapter = (ChatAdapter) chat.rvContent.getAdapter();
        await("every page", () -> adapter.getItemCount() == 45);
        for (int i = 0; i < 45; i++) {
            assertEquals("第" + (i + 1) + "条", adapter.messages.get(i).getContent());
        }
        await("newest shown", () -> chat.rvContent.findViewHolderForAdapterPosition(44) != null);
    }
}
