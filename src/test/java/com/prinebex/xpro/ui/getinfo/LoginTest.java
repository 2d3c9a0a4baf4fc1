package com.prinebex.xpro.ui.getinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prinebex.xpro.R;
import com.prinebex.xpro.manager.RegisterManager;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.testutil.Launcher;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.guide.GuideActivity;
import com.prinebex.xpro.ui.schoolInfo.SelectUniversityActivity;
import com.prinebex.xpro.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AccountRoutes;
import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        StandIns.api();
        UserManager.get().clear(); // 单例跨用例存活：每个用例从未登录开始
    }

    /** 引导页 → 登录 → 手机号 + 短信验证码 → 获取通讯录页 */
    @Test
    public void logInWithPhoneAndSmsCode() {
        ApiStandIn.User user = Session.newUser("13800000001", "老王");
        InputPhoneNumberActivity input = openLogin();

        Intent next = submit(input, "13800000001", null);

        assertEquals(GetContactsActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isNew", true));
        assertFalse(next.getBooleanExtra("isContactsUpload", true));
        assertEquals(user.token, SPUtils.getToken());
        assertEquals(user.id, UserManager.get().getLoginUser().getUserId());
        assertEquals("老王", UserManager.get().getLoginUser().getNickname());
    }

    /** 验证码为空或错误被拒；未注册的号码（100101）转去注册，手机号和验证码留给注册用 */
    @Test
    public void wrongCodeRefusedAndUnknownPhoneGoesToRegister() throws InterruptedException {
        InputPhoneNumberActivity input = openLogin();
        type(input, R.id.input, "13800000002");
        quietToasts();
        input.findViewById(R.id.mClickButton).performClick();
        assertEquals("你输\u2f0a的验证码不正确，请检查！", toast());

        quietToasts();
        input.findViewById(R.id.sendSms).performClick();
        Waits.until("sms code", () -> AccountRoutes.smsCode("13800000002") != null);
        Waits.until("code sent", () -> "验证码已发送，请查收".equals(toast()));
        String code = AccountRoutes.smsCode("13800000002");
        type(input, R.id.code, code.equals("0000") ? "1111" : "0000");
        quietToasts();
        input.findViewById(R.id.mClickButton).performClick();
        Waits.until("server refusal", () -> "验证码错误".equals(toast()));
        assertNull(shadowOf(input).getNextStartedActivity());
        assertFalse(UserManager.get().isLogin());

        Thread.sleep(600); // DontDoubleClickListener 忽略 500ms 内的第二次点击
        Intent next = submit(input, "13800000002", code);
        assertEquals(SelectUniversityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        assertEquals("13800000002", RegisterManager.get().getPhoneNumber());
        assertEquals(code, RegisterManager.get().getSmsCode());
        assertFalse(UserManager.get().isLogin());

        // 完善资料 closed with back: the school search still works
        AccountRoutes.university("清华大学");
        SelectUniversityActivity school = Robolectric.buildActivity(SelectUniversityActivity.class, next).setup().get();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        ((SearchView) school.findViewById(R.id.mSearchView)).setQuery("清华", false);
        RecyclerView list = school.findViewById(R.id.mRecyclerView);
        Waits.until("search result", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    private static InputPhoneNumberActivity openLogin() {
        GuideActivity guide = Launcher.enter();
        LoginRegisterActivity welcome = open(guide);
        welcome.findViewById(R.id.tv_login).performClick();
        return open(welcome);
    }

    /** 输入手机号，获取验证码（code 为空时用短信里的），提交，返回下一个页面 */
    private static Intent submit(InputPhoneNumberActivity input, String phone, String code) {
        type(input, R.id.input, phone);
        if (code == null) {
            input.findViewById(R.id.sendSms).performClick();
            Waits.until("sms code", () -> AccountRoutes.smsCode(phone) != null);
            code = AccountRoutes.smsCode(phone);
        }
        type(input, R.id.code, code);
        input.findViewById(R.id.mClickButton).performClick();
        Intent[] next = new Intent[1];
        Waits.until("next screen", () -> (next[0] = shadowOf(input).getNextStartedActivity()) != null);
        return next[0];
    }

    /** ToastUtils 的提示文字（自定义视图的 Toast） */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    /** ToastUtils 不显示距上一条不到 2 秒的提示：先等这段时间过去 */
    static void quietToasts() throws InterruptedException {
        Thread.sleep(2100);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
