package com.prinebex.xpro.utils;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘与输入框工具
 */
public class InputUtils {

    public static void showInputSoft(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void closeInputSoft(EditText editText) {
        hide(editText);
    }

    public static void closeInputSoft(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hide(view);
    }

    private static void hide(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 是否中文字符（含中文标点）
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    /**
     * 限制输入长度：中文算 2 个单位，其他算 1 个
     */
    public static void setInputStatus(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new UnitLengthFilter(maxLength)});
    }

    private static int units(CharSequence s, int start, int end) {
        int count = 0;
        for (int i = start; i < end; i++) {
            count += isChinese(s.charAt(i)) ? 2 : 1;
        }
        return count;
    }

    private static class UnitLengthFilter implements InputFilter {
        private final int max;

        UnitLengthFilter(int max) {
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int keep = max - (units(dest, 0, dest.length()) - units(dest, dstart, dend));
            if (keep <= 0) {
                return "";
            }
            if (units(source, start, end) <= keep) {
                return null;
            }
            int i = start;
            int used = 0;
            while (i < end) {
                int u = isChinese(source.charAt(i)) ? 2 : 1;
                if (used + u > keep) {
                    break;
                }
                used += u;
                i++;
            }
            if (i > start && Character.isHighSurrogate(source.charAt(i - 1))) {
                i--;
            }
            return source.subSequence(start, i);
        }
    }
}
