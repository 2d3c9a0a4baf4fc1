package com.prinebex.xpro.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 厂商系统（ROM）识别，读取 Build 与系统属性
 */
public class RomUtils {

    public static boolean isHuaweiRom() {
        return is("huawei") || is("honor") || !TextUtils.isEmpty(getProp("ro.build.version.emui"));
    }

    public static boolean isMiuiRom() {
        return is("xiaomi") || is("redmi") || !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"));
    }

    public static boolean isFlymeRom() {
        return is("meizu") || (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme"));
    }

    public static boolean isOppo() {
        return is("oppo") || !TextUtils.isEmpty(getProp("ro.build.version.opporom"));
    }

    public static boolean isVivo() {
        return is("vivo") || !TextUtils.isEmpty(getProp("ro.vivo.os.version"));
    }

    public static boolean isSmartisan() {
        return is("smartisan") || !TextUtils.isEmpty(getProp("ro.smartisan.version"));
    }

    public static boolean isOnePlus() {
        return is("oneplus");
    }

    private static boolean is(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }

    /**
     * 读 android.os.SystemProperties，取不到时为空串
     */
    private static String getProp(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
