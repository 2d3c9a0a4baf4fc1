package com.prinebex.xpro.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidateUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否中国大陆手机号
     */
    public static boolean isMobile(String text) {
        return !TextUtils.isEmpty(text) && MOBILE.matcher(text.trim()).matches();
    }
}
