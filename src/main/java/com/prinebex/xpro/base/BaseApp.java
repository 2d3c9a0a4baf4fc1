package com.prinebex.xpro.base;

import android.app.Application;
import android.content.Context;

import com.meizu.cloud.pushsdk.PushManager;
import com.prinebex.xpro.utils.RomUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

public class BaseApp extends Application {
    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 单例和静态初始化会在 onCreate 之前用到 context
        sAppContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 小米、魅族推送注册，token 由各自的 Receiver 交给 PushUtils（华为、OPPO 在主页注册）
        if (RomUtils.isMiuiRom()) {
            MiPushClient.registerPush(this, "MI_APP_ID_PLACEHOLDER", "MI_APP_KEY_PLACEHOLDER");
        } else if (RomUtils.isFlymeRom()) {
            PushManager.register(this, "MZ_APP_ID_PLACEHOLDER", "MZ_APP_KEY_PLACEHOLDER");
        }
    }
}
