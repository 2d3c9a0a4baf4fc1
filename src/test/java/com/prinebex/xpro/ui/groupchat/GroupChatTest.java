package com.prinebex.xpro.ui.groupchat;

import static com.prinebex.xpro.ui.message.ConversationListTest.await;
import static com.prinebex.xpro.ui.message.ConversationListTest.messagesPage;
import static com.prinebex.xpro.ui.message.ConversationListTest.openRow;
import static com.prinebex.xpro.ui.message.ConversationListTest.pick;
import static com.prinebex.xpro.ui.message.ConversationListTest.sendGroupText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.testutil.ImClient;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

import me.lanrorix.sweet.im.protocol.IMGroupMessage;
import standin.ApiStandIn;
import standin.ImStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GroupChatTest {

    /** 三人群聊：标题和发言排行，历史，每个成员都收到别人的消息；菜单里免打扰、删除并退出 */
    @Test
    public void groupOfThreeGetsEachMembersMessage() throws Exception {
        ImStandIn im = StandIns.im();
        ApiStandIn.User a = Session.newUser("13900000221", "小A");
        ApiStandIn.User c = Session.newUser("13900000223", "小C");
        StandIns.api().login(a);
        StandIns.api().login(c);
        ApiStandIn.User b = Session.login("13900000222", "小B");
        im.group(220, "三人行");
        for (ApiStandIn.User u : new ApiStandIn.User[]{a, b, c}) im.join(220, u.id);

        try (ImClient userA = ImClient.loggedIn(a)) {
            ImClient userC = ImClient.loggedIn(c);
            sendGroupText(userA, 220, "大家好");
            assertEquals("大家好", receive(userC, 220));
            RecyclerView rows = messagesPage(im, b.id);
            await("group conversation", () -> rows.getChildCount() == 1);
            GroupChatActivity chat = openRow(rows, 0, GroupChatActivity.class);
            RecyclerView rv = chat.rvContent;
            await("title, ranking and history", () -> "三人行(3人)".equals(text(chat.ctTitle, R.id.tv_title))
                    && chat.rvRank.getChildCount() == 3 && rv.getChildCount() == 1);
            assertEquals(View.VISIBLE, chat.llRank.getVisibility());
            assertEquals("大家好", text(rv.getChildAt(0), R.id.tv_content));
            await("sender shown", () -> "小A·清华大学".equals(text(rv.getChildAt(0), R.id.tv_subtitle)));

            chat.etInput.setText("你好");
            chat.tvSend.performClick();
            assertEquals("你好", receive(userA, 220));
            assertEquals("你好", receive(userC, 220));
            sendGroupText(userC, 220, "我是C");
            assertEquals("我是C", receive(userA, 220));
            await("C's message", () -> rv.getChildCount() == 3 && "我是C".equals(text(rv.getChildAt(2), R.id.tv_content)));

            chat.ivMenu.performClick();
            await("menu", () -> ShadowDialog.getLatestDialog() != null);
            pick("消息免打扰");
            await("muted", () -> im.group(220, null).muted.contains(b.id));
            // DontDoubleClickListener 忽略 500ms 内的第二次点击
            Waits.pass(600);
            chat.ivMenu.performClick();
            await("menu again", () -> ShadowDialog.getLatestDialog().isShowing());
            pick("删除并退出群聊");
            await("quit", () -> chat.isFinishing() && !im.group(220, null).members.contains(b.id));
            userC.close();
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the next group message the member is told about (7/3, then 7/5). */
    private static String receive(ImClient member, long groupId) throws IOException {
        long id = IMGroupMessage.GroupMessageNotify.parseFrom(member.await(7, 3).getBody()).getMsgId();
        member.send(7, 5, id, IMGroupMessage.GroupMessageGetReq.newBuilder().setGroupId(groupId)
                .addMsgIdList(id).build().toByteArray());
        return IMGroupMessage.GroupMessageGetResp.parseFrom(member.await(7, 6).getBody()).getMsgList(0).getContent();
    }
}
