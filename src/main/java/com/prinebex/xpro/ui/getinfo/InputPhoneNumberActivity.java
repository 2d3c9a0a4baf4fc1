/*
 * Verifies a phone number by SMS code and then logs in or registers with it. Sending a code starts
 * a 60-second countdown on a pooled thread. That thread posts the remaining seconds to mHandler,
 * which shows them on the send button and re-enables the button at zero; a failed send zeroes the
 * shared surplusTime so the countdown ends early. Submitting posts the phone number and code, plus
 * the profile stored in RegisterManager when type is 0. A success saves the token, logs in the
 * user, applies settings and opens GetContactsActivity, while error 100101 keeps the phone number
 * and code and opens university selection.
 */
package com.prinebex.xpro.ui.getinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.gloomyer.threadppl.ThreadPool;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.base.BaseApp;
import com.prinebex.xpro.bean.V2UserInfo;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.RegisterCloseHandler;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.eventbusmsg.RegisterMsg;
import com.prinebex.xpro.manager.RegisterManager;
import com.prinebex.xpro.manager.TipsManager;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.manager.UserSettingManager;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.schoolInfo.SelectUniversityActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.Base64Utils;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.utils.InputUtils;
import com.prinebex.xpro.utils.SPUtils;
import com.prinebex.xpro.utils.ValidateUtils;
import com.prinebex.xpro.view.ClickButton;
import com.prinebex.xpro.view.CommonTitle;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入手机号码页面
 */

public class InputPhoneNumberActivity extends BaseActivity implements Runnable {

    /**
     * Message "what" for countdown ticks; arg1 carries the seconds left.
     */
    private static final int SURPLUSTIME = 1;
    private ClickButton sendSms;
    /**
     * Shared between the countdown thread, which decrements it, and the network callbacks, which
     * zero it to cut the countdown short.
     */
    private int surplusTime;
    private Handler mHandler;
    private EditText input;
    private EditText code;
    private View mClickButton;

    /**
     * 0 means registration: it sends register=true with the stored profile and requests SMS type
     * 2. Any other value sends register=false and SMS type 1.
     */
    private int type = 0;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_input_phone_number);
        type = getIntent().getIntExtra("type", 0);
        CommonTitle commonTitle = findViewById(R.id.commonTitle);
        input = findViewById(R.id.input);
        sendSms = findViewById(R.id.sendSms);
        mClickButton = findViewById(R.id.mClickButton);
        code = findViewById(R.id.code);

        commonTitle.setTitle("手机验证");
        // The keyboard is closed first and the back press is posted, so it runs after the current
        // click handling has finished.
        commonTitle.setBackClickListener(new DontDoubleClickListener(v -> {
            InputUtils.closeInputSoft(input);
            commonTitle.post(new Runnable() {
                @Override
                public void run() {
                    InputPhoneNumberActivity.this.onBackPressed();
                }
            });

        }));
        mClickButton.setOnClickListener(new DontDoubleClickListener(v -> register()));

        sendSms.setOnClickListener(new DontDoubleClickListener(v -> sendSms()));

        // A positive arg1 shows the seconds left, for example 60 right after sending; arg1 of 0
        // re-enables the button and restores its label.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SURPLUSTIME:
                        if (msg.arg1 > 0) {
                            sendSms.setText("剩余" + msg.arg1 + "秒");
                        } else {
                            sendSms.setEnabled(true);
                            sendSms.setText("获取验证码");
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // The keyboard is shown 500 ms after creation rather than immediately.
        mHandler.postDelayed(() -> InputUtils.showInputSoft(input), 500);
        new RegisterCloseHandler(this);
    }

    private void register() {
        final String phoneNumber = input.getText().toString();
        final String code = this.code.getText().toString();

        // Only the code is checked for emptiness; the phone number is sent as typed, without
        // validation here.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("你输\u2f0a的验证码不正确，请检查！");
            return;
        }
        InputUtils.closeInputSoft(this);

        // Each profile field from RegisterManager is passed with the condition type == 0, tying it
        // to the registration flow.
        getApiServer().v2login(HttpRequest.getReuqestBody(true,
            HttpRequest.BuildRequetBody.create()
                .put("phone", phoneNumber)
                .put("smsCode", code)
                .put("register", type == 0 ? "true" : "false")
                .put("universityName", RegisterManager.get().getUniversityName(), type == 0)
                .put("collegeName", RegisterManager.get().getCollegeName(), type == 0)
                .put("enrollment", RegisterManager.get().getEnrollment(), type == 0)
                .put("nickname", RegisterManager.get().getName(), type == 0)
                .put("avatar", RegisterManager.get().getAvatar(), type == 0)
                .put("gender", RegisterManager.get().getSex() + "", type == 0)
                .build())).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String json) throws JSONException {
                if (NetUtils.isSuccess(json)) {

                    // 保存 token
                    JSONObject jsonObject = NetUtils.getJsonDataObject(json);
                    // The token is saved before the user is parsed and is reused below to key the
                    // guide tip for returning users.
                    String token = jsonObject.getString("token");
                    SPUtils.put("token", token);

                    // 是否是新用户
                    boolean isNew = jsonObject.getBoolean("register");
                    V2UserInfo v2UserInfo = GsonUtils.getGson().fromJson(jsonObject.getJSONObject("user").toString(), V2UserInfo.class);
                    UserManager.get().loginUser(v2UserInfo);
                    MobclickAgent.onProfileSignIn(v2UserInfo.getId() + "");

                    // 设置
                    boolean contactsUpload = jsonObject.getBoolean("contactsUpload");
                    JSONObject setting = jsonObject.getJSONObject("setting"); // 设置项
                    UserSettingManager.get().setAutoPlay(setting.getBoolean("autoPlay"));
                    UserSettingManager.get().setShowMsg(setting.getBoolean("showMsg"));

                    // The next screen is opened before the toast and the statistics, and this
                    // activity is not finished here.
                    AppUtils.startActivity(InputPhoneNumberActivity.this, GetContactsActivity.class,
                        "isContactsUpload", contactsUpload, "isNew", isNew);
                    if (!isNew && type == 0) {
                        ToastUtils.show("你的账户已存在,正在自动登录.3秒后自动进入Home页面");
                    }

                    if (!isNew) { // 老用户不显示提示
                        // The tip key combines a fixed prefix with the token, so the suppression
                        // applies per token.
                        TipsManager.get().notShow("tip_guide_friend_" + token);
                    } else { // 新用户注册统计
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", String.valueOf(v2UserInfo.getId()));
                        // The phone number is Base64-encoded before it goes into the analytics
                        // event.
                        map.put("phone", Base64Utils.getBase64(phoneNumber));
                        map.put("channel", "Android");
                        // 友盟统计
                        MobclickAgent.onEvent(BaseApp.getAppContext(), "CUSTOM_ACTION_REGISTER", map);
                    }
                    // Posted on the default EventBus after every successful login or registration,
                    // for any subscriber that reacts to it.
                    EventBus.getDefault().post(new RegisterMsg());
                } else if (NetUtils.getErrCode(json) == 100101) {
                    InputUtils.closeInputSoft(input);
                    // 跳转到选择学校页面
                    RegisterManager.get().setSmsCode(code);
                    RegisterManager.get().setPhoneNumber(phoneNumber);
                    SelectUniversityActivity.start(InputPhoneNumberActivity.this, 1);
                } else {
                    ToastUtils.show(NetUtils.getErrMsg(json));
                }
            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    private void sendSms() {
        String phoneNumber = input.getText().toString();
        // An invalid number shows a toast and starts no countdown and no request.
        if (!ValidateUtils.isMobile(phoneNumber)) {
            ToastUtils.show("你的\u2f3f机号码不正确");
            return;
        }
        // The countdown starts before the request returns, so the button stays disabled while the
        // server is answering.
        surplusTime = 60;
        sendSms.setEnabled(false);
        ThreadPool.getInstance().execute(this);
        // Local shadow of the field: a flow type of 0 requests SMS type 2 and anything else
        // requests type 1.
        int type = this.type == 0 ? 2 : 1;
        getApiServer().sendSms(HttpRequest.getReuqestBody(true,
            new String[]{"phone", phoneNumber, "type", type + ""})).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String json) throws JSONException {
                if (NetUtils.isSuccess(json)) {
                    ToastUtils.show("验证码已发送，请查收");
                    code.requestFocus();
                } else {
                    if (100101 == NetUtils.getErrCode(json)) {
                        ToastUtils.show("你的账号不存在，请返回注册");
                    } else {
                        ToastUtils.show(NetUtils.getErrMsg(json));
                    }
                    // On a server error the counter is zeroed and a 0 tick is sent at once,
                    // re-enabling the button; the thread then sends one more 0 tick and exits.
                    surplusTime = 0;
                    mHandler.obtainMessage(SURPLUSTIME, surplusTime, 0).sendToTarget();
                }
            }

            @Override
            public void onFail(Throwable t) {
                ToastUtils.show("短信发送失败!\n" + t.toString());
                surplusTime = 0;
                mHandler.obtainMessage(SURPLUSTIME, surplusTime, 0).sendToTarget();
            }
        });
    }

    @Override
    public void run() {
        // Starting from 60, the loop sends 60, 59, … 0, which is 61 ticks about one second apart,
        // and ends once the counter drops below 0.
        while (surplusTime >= 0) {
            mHandler.obtainMessage(SURPLUSTIME, surplusTime, 0).sendToTarget();
            --surplusTime;
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 页面跳转
     */
    public static void start(Activity activity, int type) {
        // The type extra is read back in onCreated and decides between the register and login
        // flows.
        Intent intent = new Intent(activity, InputPhoneNumberActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

}
