package com.prinebex.xpro.model.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.interfaces.IMListLocalInfo;
import com.prinebex.xpro.manager.IMManagerV2;
import com.prinebex.xpro.testutil.Launcher;
import com.prinebex.xpro.testutil.ImClient;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.guide.GuideActivity;
import com.prinebex.xpro.ui.v3main.V3MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.ApiStandIn;
import standin.ImStandIn;

@RunWith(RobolectricTestRunner.class)
public class ImNotifyTest {
    private ImStandIn im;
    private ApiStandIn.User a;
    private ApiStandIn.User b;

    @Before
    public void setUp() {
        StandIns.api();
        im = StandIns.im();
        a = Session.newUser("13900000001", "小A");
        StandIns.api().login(a);
        b = Session.login("13900000002", "小B");
    }

    /**
     * 登录后从启动页进入主页，取 IM 路由、连接、登录。A 的文字消息：B 在前台时是应用内提示条，
     * B 回到桌面后是系统通知（标题为 A 的昵称，点开进消息页）；两条都进了 B 的会话列表。
     */
    @Test
    public void textFromAReachesBAsNotificationAndConversation() throws Exception {
        ActivityController<V3MainActivity> main = launchMain();
        Waits.until("B logged in to IM", () -> im.logins(b.id) == 1 && TCPConnectionListener.getInstance().isConnection());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        try (ImClient userA = ImClient.loggedIn(a)) {
            userA.sendText(b.id, "在吗");
            ImReconnectTest.await(30, () -> "在吗".equals(banner()));
            assertEquals(0, shadowOf(nm).getAllNotifications().size());

            main.pause().stop(); // 用户回到桌面
            userA.sendText(b.id, "晚上一起吃饭？");
            ImReconnectTest.await(30, () -> shadowOf(nm).getAllNotifications().size() == 1);
        }
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("小A", shadowOf(n).getContentTitle().toString());
        assertEquals("晚上一起吃饭？", shadowOf(n).getContentText().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(V3MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("type", 0));

        List<IMListLocalInfo> list = IMManagerV2.get().getLocalChatList();
        assertEquals(1, list.size());
        assertEquals(a.id, list.get(0).getTargetId());
        assertEquals("晚上一起吃饭？", list.get(0).getContent());
        assertEquals(2, list.get(0).getCount());
    }

    /** The text of the in-app notice bar (view_push) shown now, or null. */
    private static String banner() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (w == null || !w.isShowing()) {
            return null;
        }
        return ((TextView) ((ViewGroup) w.getContentView()).getChildAt(0)).getText().toString();
    }

    /** 从启动页（已登录、已授权）翻到最后一页点“进入”，打开主页 */
    private static ActivityController<V3MainActivity> launchMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        GuideActivity guide = Launcher.enter();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().equals(V3MainActivity.class.getName()));
        return Robolectric.buildActivity(V3MainActivity.class, next).setup();
    }
}
