package com.prinebex.xpro.utils;

import android.os.Build;
import android.text.TextUtils;

import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NothingCallBack;

/**
 * 厂商推送 token：本地保存，并在登录状态下报给服务器（v2/user/startup）
 */
public class PushUtils {
    private static final String TAG = "PushUtils";
    private static final String KEY_PUSH_TOKEN = "push_token";

    /**
     * 推送 SDK 注册成功后调用
     */
    public static void putPushToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        SPUtils.put(KEY_PUSH_TOKEN, token);
        updatePushToken();
    }

    /**
     * 把已保存的 token 报给服务器
     */
    public static void updatePushToken() {
        String token = SPUtils.getString(KEY_PUSH_TOKEN);
        if (TextUtils.isEmpty(token) || !UserManager.get().isLogin()) {
            return;
        }
        Loger.E(TAG, "update push token:" + token);
        NetManager.getInstance().getApiServer()
                .startup(HttpRequest.getReuqestBody("pushToken", token, "brand", Build.BRAND))
                .enqueue(new NothingCallBack());
    }
}
