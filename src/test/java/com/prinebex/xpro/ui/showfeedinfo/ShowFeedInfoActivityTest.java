package com.prinebex.xpro.ui.showfeedinfo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.model.tcp.TCPConnectionListener;
import com.prinebex.xpro.model.tcp.TCPManager;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.message.MessageActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;
import standin.ImStandIn;
import standin.LegacyRoutes;

@RunWith(RobolectricTestRunner.class)
public class ShowFeedInfoActivityTest {

    /** 会话详情：服务器上的问题，只露出被选中的选项，提问者的昵称从 IM 取 */
    @Test
    public void showsTheConversationAndItsAsker() {
        StandIns.api();
        ImStandIn im = StandIns.im();
        ApiStandIn.User asker = Session.newUser("13900001311", "提问者");
        ApiStandIn.User me = Session.login("13900001312", "被选者");
        TCPManager.connectionTCP();
        Waits.until("logged in to IM", () -> im.logins(me.id) == 1 && TCPConnectionListener.getInstance().isConnection());
        String id = LegacyRoutes.conversation(MessageActivityTest.question(asker.id, me.id, 1));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowFeedInfoActivity.class)
                .putExtra("conversationId", id).putExtra("userId", asker.id);
        ShowFeedInfoActivity a = Robolectric.buildActivity(ShowFeedInfoActivity.class, intent).setup().get();
        TextView name = a.findViewById(R.id.name);
        Waits.until("asker shown", () -> name.getText().length() > 0);

        assertEquals("提问者", name.getText().toString().split("\n")[0]);
        assertEquals("谁最会做饭？", ((TextView) a.findViewById(R.id.question)).getText().toString());
        assertEquals("讲真\n有人选了你", ((TextView) a.findViewById(R.id.subTitle)).getText().toString());
        assertEquals("小二", ((TextView) a.findViewById(R.id.choise2)).getText().toString());
        assertEquals(new String(Character.toChars(0x1F648)), ((TextView) a.findViewById(R.id.choise1)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.hand2).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.hand4).getVisibility());
    }
}
