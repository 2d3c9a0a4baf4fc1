package com.prinebex.xpro.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinebex.xpro.R;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;
import standin.LegacyRoutes;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void setUp() {
        StandIns.api();
    }

    /** 匿名会话页：取回服务器上的会话，显示问题、四个选项和被选中的那个；“隐藏他人”给没选中的盖上表情 */
    @Test
    public void showsTheConversationTheServerHolds() {
        ApiStandIn.User asker = Session.newUser("13900001301", "提问者");
        ApiStandIn.User me = Session.login("13900001302", "被选者");
        String id = LegacyRoutes.conversation(question(asker.id, me.id, 2));

        MessageActivity a = open(id);
        TextView question = a.findViewById(R.id.question);
        Waits.until("conversation shown", () -> question.getText().length() > 0);

        assertEquals("谁最会做饭？", question.getText().toString());
        assertEquals("讲真\n有人选了你", ((TextView) a.findViewById(R.id.title2)).getText().toString());
        assertEquals("被选者", ((TextView) a.findViewById(R.id.btn3)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.hand3).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.hand1).getVisibility());
        assertEquals(0.5f, a.findViewById(R.id.btn1).getAlpha(), 0f);
        a.findViewById(R.id.hide).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.img1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.img3).getVisibility());
    }

    /** 服务器上没有这个会话：提示出错并关闭 */
    @Test
    public void unknownConversationClosesTheScreen() {
        Session.login("13900001303", "小明");
        MessageActivity a = open("conv-none");
        Waits.until("error shown", () -> ShadowToast.getLatestToast() != null);
        assertEquals("发生错误", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
        assertTrue(a.isFinishing());
    }

    private static MessageActivity open(String questionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("questionId", questionId);
        return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
    }

    /** 提问者的问题：四个选项，第 picked 个（从 0 起）是被选中的用户 */
    public static JsonObject question(long askerId, long pickedId, int picked) {
        JsonObject q = new JsonObject();
        q.addProperty("questionId", "q" + askerId);
        q.addProperty("userId", askerId);
        q.addProperty("content", "谁最会做饭？");
        q.addProperty("questionImg", StandIns.api().fileHost() + "q.png");
        q.addProperty("title", "讲真");
        q.addProperty("subtitle", "有人选了你");
        q.addProperty("backgroudColor", "#FF8800");
        q.addProperty("created", System.currentTimeMillis() - 60_000);
        JsonArray choices = new JsonArray();
        String[] names = {"小一", "小二", "被选者", "小四"};
        for (int i = 0; i < 4; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("name", names[i]);
            c.addProperty("choiceUserId", i == picked ? pickedId : 0);
            c.addProperty("wasSelected", i == picked);
            choices.add(c);
        }
        q.add("choices", choices);
        return q;
    }
}
