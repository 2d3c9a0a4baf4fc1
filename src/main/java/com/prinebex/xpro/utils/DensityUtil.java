package com.prinebex.xpro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.view.View;

import com.prinebex.xpro.base.BaseApp;

/**
 * 屏幕尺寸与 dp/px 换算
 */
public class DensityUtil {

    private static DisplayMetrics getMetrics() {
        return BaseApp.getAppContext().getResources().getDisplayMetrics();
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * getMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽度（不含系统装饰）
     */
    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    /**
     * 屏幕高度（不含导航栏）
     */
    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    /**
     * 屏幕真实高度（含状态栏、导航栏）
     */
    public static int getRealScreenHeight(Activity activity) {
        if (activity == null) {
            return getScreenHeight();
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 状态栏高度
     */
    public static int getSystemStatusHeight() {
        Context context = BaseApp.getAppContext();
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return dip2px(24);
    }

    /**
     * ActionBar 高度
     */
    public static int getActionBarHeight() {
        Context context = BaseApp.getAppContext();
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int height = ta.getDimensionPixelSize(0, 0);
        ta.recycle();
        return height > 0 ? height : dip2px(56);
    }

    /**
     * view 顶部到屏幕顶部的距离
     */
    public static int getViewAlignScreentTop(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }
}
