package com.prinebex.xpro.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinebex.xpro.base.BaseApp;

/**
 * 应用设置（SharedPreferences）
 */
public class SPUtils {
    private static final String SP_NAME = "xpro_config";
    private static final String KEY_TOKEN = "token";

    private static SharedPreferences sp() {
        return BaseApp.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    /**
     * 登录令牌，未登录为空串
     */
    public static String getToken() {
        return getString(KEY_TOKEN);
    }

    public static void clear() {
        sp().edit().clear().apply();
    }
}
