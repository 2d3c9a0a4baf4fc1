package com.prinebex.xpro.ui.message;

import static com.prinebex.xpro.ui.message.ConversationListTest.await;
import static com.prinebex.xpro.ui.message.ConversationListTest.messagesPage;
import static com.prinebex.xpro.ui.message.ConversationListTest.sendGroupText;
import static com.prinebex.xpro.ui.message.ConversationListTest.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.manager.IMManagerV2;
import com.prinebex.xpro.interfaces.IMListLocalInfo;
import com.prinebex.xpro.testutil.ImClient;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.TreeMap;

import standin.ApiStandIn;
import standin.ImStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UnreadCountTest {

    /** 在线时收到、还没读的消息：重新打开消息页后每个会话的未读数仍是收到的条数 */
    @Test
    public void unreadCountsSurviveTheServerList() throws Exception {
        ImStandIn im = StandIns.im();
        ApiStandIn.User a = Session.newUser("13900000251", "小A");
        ApiStandIn.User c = Session.newUser("13900000253", "小C");
        StandIns.api().login(a);
        StandIns.api().login(c);
        ApiStandIn.User b = Session.login("13900000252", "小B");
        im.group(250, "读书会");
        im.join(250, a.id);
        im.join(250, b.id);
        messagesPage(im, b.id);
        try (ImClient userA = ImClient.loggedIn(a); ImClient userC = ImClient.loggedIn(c)) {
            userA.sendText(b.id, "在吗");
            userC.sendText(b.id, "你好");
            sendGroupText(userA, 250, "开会");
            sendGroupText(userA, 250, "三点");
        }
        await("all four fetched", () -> {
            int n = 0;
            for (IMListLocalInfo info : IMManagerV2.get().getLocalChatList()) {
                n += info.getCount();
            }
            return n == 4;
        });

        ConversationListTest.mainScreen.pause().stop().destroy();
        RecyclerView rows = messagesPage(im, b.id);
        Map<String, String> want = new TreeMap<>(Map.of("小A", "1", "小C", "1", "读书会", "2"));
        await("counts from the server", () -> rows.getChildCount() == 3 && counts(rows).equals(want));
    }

    private static Map<String, String> counts(RecyclerView rows) {
        Map<String, String> counts = new TreeMap<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            counts.put(text(rows, i, R.id.tv_message_name), text(rows, i, R.id.tv_count));
        }
        return counts;
    }
}
