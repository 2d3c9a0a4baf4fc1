package com.prinebex.xpro.common;

import android.util.Log;

/**
 * 日志系统.
 *
 */

public class Loger {

    private static final String TAG;

    static {
        TAG = "Loger";
    }


    /**
     * 错误日志打印.
     *
     * @param tag    标签
     * @param format 打印格式
     * @param args   参数
     */
    public static void E(String tag, String format, Object... args) {
        try {
            Log.e(tag, String.format(format, args));
        } catch (Exception e) {
            Log.e("日志格式化失败:" + tag, "日志格式化失败:" + format);
        }
    }

    /**
     * 错误日志打印.使用默认标签
     */
    public static void E(String format, Object... args) {
        E(TAG, String.format(format, args));
    }

    /**
     * debug 日志打印(带配置)
     *
     * @param tag    标签
     * @param format 打印格式
     * @param args   参数
     */
    public static void d(String tag, String format, Object... args) {
        try {
            Log.d(tag, String.format(format, args));
        } catch (Exception e) {
            Log.d("日志格式化失败:" + tag, "日志格式化失败:" + format);
        }
    }

    /**
     * debug 日志打印(带配置) 使用默认标签
     */
    public static void d(String format, Object... args) {
        d(TAG, String.format(format, args));
    }

    /**
     * 日志系统初始化
     */
    public static void init() {
    }

}
