package com.prinebex.xpro.base;

import android.app.Application;
import android.content.Context;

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
}
