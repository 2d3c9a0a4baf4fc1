package com.prinebex.xpro.model.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.v3main.V3MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import standin.ApiStandIn;
import standin.ServiceRoutes;

@RunWith(RobolectricTestRunner.class)
public class VendorPushTest {
    private Application app;

    @Before
    public void setUp() {
        StandIns.api();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void huaweiPushClickOpensMessagesPage() {
        ApiStandIn.User u = Session.login("13800001201", "小华");
        ShadowBuild.setManufacturer("HUAWEI");
        ActivityController<V3MainActivity> main = Robolectric.buildActivity(V3MainActivity.class).setup();
        // 主页在华为手机上取 token，交给服务器
        Waits.until("push token on server", () -> ServiceRoutes.pushTokenOf(u.id) != null);

        // 点击华为通知：系统按 intent URI 打开 HuaweiPushAct
        Intent click = new Intent(Intent.ACTION_VIEW, Uri.parse("xpro://com.prinebex.xpro/push_detail?type=2&targetUserId=7"));
        assertEquals(HuaweiPushAct.class.getName(),
                app.getPackageManager().resolveActivity(click, 0).activityInfo.name);
        HuaweiPushAct act = Robolectric.buildActivity(HuaweiPushAct.class, click).setup().get();
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(V3MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(act.isFinishing());

        main.newIntent(open);
        assertEquals(2, main.get().getCurrentFragment());
    }

    @Test
    public void xiaomiTokenFromAppStartIsSentOnceLoggedIn() {
        ShadowBuild.setManufacturer("Xiaomi");
        app.onCreate(); // 应用在小米手机上启动：注册小米推送，此时尚未登录
        shadowOf(Looper.getMainLooper()).idle();
        ApiStandIn.User u = Session.login("13800001202", "小米");
        Robolectric.buildActivity(V3MainActivity.class).setup();
        Waits.until("push token on server", () -> ServiceRoutes.pushTokenOf(u.id) != null);
    }
}
