package com.prinebex.xpro.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.getinfo.LoginRegisterActivity;
import com.prinebex.xpro.ui.v3main.V3MainActivity;
import com.prinebex.xpro.utils.Base64Utils;
import com.prinebex.xpro.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Call;
import standin.AccountRoutes;
import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class NetRulesTest {

    @Before
    public void setUp() {
        StandIns.api();
    }

    /** getReuqestBody(true, ...) 的请求体以 Base64 发出（带 secret 头），服务器解出原文；普通请求体原样发出并带令牌 */
    @Test
    public void secretBodyIsSentBase64AndTokenRidesAlong() throws Exception {
        Call<ResponseBody> sms = NetManager.getInstance().getApiServer()
                .sendSms(HttpRequest.getReuqestBody(true, "phone", "13500000001", "type", "1"));
        Request wire = sms.request();
        assertEquals("base64", wire.header("secret"));
        JSONObject sent = new JSONObject(Base64Utils.getFromBase64(body(wire)));
        assertEquals("13500000001", sent.getString("phone"));
        sms.enqueue(new NothingCallBack());
        Waits.until("server read the phone", () -> AccountRoutes.smsCode("13500000001") != null);

        ApiStandIn.User user = Session.login("13500000002", "小钱");
        Request plain = NetManager.getInstance().getApiServer()
                .loginOut(HttpRequest.getReuqestBody("a", "b")).request();
        assertNull(plain.header("secret"));
        assertEquals("b", new JSONObject(body(plain)).getString("a"));
        assertEquals(user.token, plain.header("token"));
    }

    /** 令牌失效（账号在别处登录）时任一请求得到 401 → 强制退出，回到登录注册页 */
    @Test
    public void unauthorizedAnswerLogsOut() {
        ApiStandIn.User user = Session.login("13500000003", "小孙");
        StandIns.api().login(user); // 在另一台手机上登录，本机令牌失效

        Robolectric.buildActivity(V3MainActivity.class).setup();
        Waits.until("forced logout", () -> !UserManager.get().isLogin());

        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !LoginRegisterActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull("LoginRegisterActivity started", next);
        assertEquals("", SPUtils.getToken());
    }

    private static String body(Request request) throws Exception {
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        return buffer.readUtf8();
    }
}
