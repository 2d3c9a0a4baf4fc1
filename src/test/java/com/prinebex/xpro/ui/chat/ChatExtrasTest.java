package com.prinebex.xpro.ui.chat;

import static com.prinebex.xpro.ui.message.ConversationListTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinebex.xpro.R;
import com.prinebex.xpro.model.tcp.TCPConnectionListener;
import com.prinebex.xpro.model.tcp.TCPManager;
import com.prinebex.xpro.testutil.ImClient;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.ui.images.BrowseImageActivity;
import com.prinebex.xpro.ui.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

import me.lanrorix.sweet.im.protocol.IMBase;
import me.lanrorix.sweet.im.protocol.IMMsg;
import standin.ApiStandIn;
import standin.ChatRoutes;
import standin.FeedRoutes;
import standin.ImStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChatExtrasTest {

    /** 打开图片、卡片（单图进网页，双图预览）消息；菜单里举报、加入黑名单（随后举报原因）、移除黑名单 */
    @Test
    public void openImageAndCardMessagesThenReportAndBlacklist() throws Exception {
        ApiStandIn api = StandIns.api();
        ImStandIn im = StandIns.im();
        ApiStandIn.User a = Session.newUser("13900000211", "小A");
        api.login(a);
        ApiStandIn.User b = Session.login("13900000212", "小B");
        FeedRoutes.addCard(api, api.gson.fromJson("{cardId:'8801',type:1,url:'http://news.example/1.html'}", JsonObject.class));
        try (ImClient userA = ImClient.loggedIn(a)) {
            String f = api.fileHost();
            send(userA, b.id, IMBase.MsgType.MSG_TYPE_IMAGE, "{'image_url':'" + f + "p.png'}", "");
            send(userA, b.id, IMBase.MsgType.MSG_TYPE_CARD, "{'id':'8801','type':1,'text':'校园新闻',"
                    + "'url':'http://news.example/1.html','image_url':'" + f + "c.png'}", "8801");
            send(userA, b.id, IMBase.MsgType.MSG_TYPE_CARD, "{'id':'8802','type':2,'text':'选哪个','result':1,"
                    + "'image_url_1':'" + f + "1.png','image_url_2':'" + f + "2.png'}", "8802");
        }
        TCPManager.connectionTCP();
        await("IM login", () -> im.logins(b.id) == 1 && TCPConnectionListener.getInstance().isConnection());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", a.id)).setup().get();
        RecyclerView rv = chat.rvContent;
        await("three messages", () -> rv.getChildCount() == 3);

        rv.getChildAt(0).performClick();
        assertEquals(BrowseImageActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        rv.getChildAt(1).performClick();
        Intent[] web = new Intent[1];
        await("card opened", () -> (web[0] = shadowOf(chat).getNextStartedActivity()) != null);
        assertEquals(WebActivity.class.getName(), web[0].getComponent().getClassName());
        assertEquals("http://news.example/1.html", web[0].getStringExtra("url"));
        assertEquals("8801", web[0].getStringExtra("formCardId"));
        rv.getChildAt(2).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PreviewDialog);
        ShadowDialog.getLatestDialog().dismiss();

        Set<Long> black = api.relation("blacklist", b.id);
        menu(chat, 1, "举报");
        await("reported", () -> ChatRoutes.reports().size() == 1);
        assertEquals(String.valueOf(a.id), ChatRoutes.reports().get(0).get("userId").getAsString());
        menu(chat, 2, "加入黑名单");
        await("report dialog", () -> black.contains(a.id) && ShadowDialog.getLatestDialog() instanceof ReportDialog);
        ReportDialog report = (ReportDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) findReasons(report.getWindow().getDecorView()).getChildAt(1)).setChecked(true);
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("reason sent", () -> ChatRoutes.reports().size() == 2);
        assertEquals("广告骚扰", ChatRoutes.reports().get(1).get("reason").getAsString());
        menu(chat, 2, "移除黑名单");
        await("removed", () -> !black.contains(a.id));
    }

    /** A private message of any type from the other user. */
    private static void send(ImClient c, long to, IMBase.MsgType type, String content, String extra) throws Exception {
        long sendTime = System.currentTimeMillis();
        c.send(5, 1, sendTime, IMMsg.SendReq.newBuilder().setTo(to).setType(type).setContent(content.replace('\'', '"'))
                .setExtra(extra).setSendTime(sendTime).build().toByteArray());
        c.await(5, 2);
    }

    /** Opens the chat menu (iv_menu) and taps the item at that row once it reads {@code text}. */
    private static void menu(ChatActivity chat, int row, String text) {
        chat.ivMenu.performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        RecyclerView items = more.findViewById(R.id.rv_items);
        await("menu item " + text, () -> items.getChildCount() > row
                && text.equals(((TextView) ((ViewGroup) items.getChildAt(row)).getChildAt(0)).getText().toString()));
        items.getChildAt(row).performClick();
    }

    private static RadioGroup findReasons(View v) {
        if (v instanceof RadioGroup || !(v instanceof ViewGroup)) return v instanceof RadioGroup ? (RadioGroup) v : null;
        RadioGroup r = null;
        for (int i = 0; r == null && i < ((ViewGroup) v).getChildCount(); i++) r = findReasons(((ViewGroup) v).getChildAt(i));
        return r;
    }
}
