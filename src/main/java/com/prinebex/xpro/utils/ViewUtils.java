package com.prinebex.xpro.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.view.ToolView;

/**
 * 视图相关工具
 */
public class ViewUtils {
    private static final String TAG = "ViewUtils";

    /**
     * 两指间距离
     */
    public static float getDistance(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 第一个手指与最后按下手指间的距离（第一个手指按住拍摄键时缩放）
     */
    public static float getDistance2(MotionEvent event) {
        int count = event.getPointerCount();
        if (count < 2) {
            return 0;
        }
        float x = event.getX(0) - event.getX(count - 1);
        float y = event.getY(0) - event.getY(count - 1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * "#RRGGBB" 颜色串转颜色值，空或错误时为黑色
     */
    public static int getStringColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.BLACK;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            Loger.E(TAG, "bad color:" + color);
            return Color.BLACK;
        }
    }

    /**
     * 屏幕高宽比是否大于 16:9
     */
    public static boolean isLarge169(Activity activity) {
        int height = DensityUtil.getRealScreenHeight(activity);
        int width = DensityUtil.getScreenWidth();
        return height * 9 > width * 16;
    }

    /**
     * 全屏时隐藏底部导航栏，否则显示
     */
    public static void hideBottomView(Activity activity, boolean isFull) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        if (isFull) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * 设置 TabLayout 指示器左右边距（dp）
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        tabs.post(() -> {
            if (tabs.getChildCount() == 0 || !(tabs.getChildAt(0) instanceof LinearLayout)) {
                return;
            }
            LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
            int left = DensityUtil.dip2px(leftDip);
            int right = DensityUtil.dip2px(rightDip);
            for (int i = 0; i < strip.getChildCount(); i++) {
                View child = strip.getChildAt(i);
                if (!(child.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
                    continue;
                }
                // 指示器宽度跟随 tab 宽度，收窄 tab 即收窄指示器
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
            }
        });
    }

    /**
     * 沉浸式标题：状态栏透明，top 占位为状态栏高度
     */
    public static void setTitle(ToolView toolView, View top) {
        int statusHeight = DensityUtil.getSystemStatusHeight();
        transparentStatusBar(toolView.getContext());
        if (top != null) {
            ViewGroup.LayoutParams lp = top.getLayoutParams();
            if (lp != null) {
                lp.height = statusHeight;
                top.setLayoutParams(lp);
            }
            Drawable bg = toolView.getBackground();
            if (bg != null && bg.getConstantState() != null) {
                top.setBackground(bg.getConstantState().newDrawable());
            }
        }
    }

    /**
     * 标题与占位同在一个 FrameLayout 中时，标题下移一个状态栏高度
     */
    public static void setTitle(ToolView toolView, View top, FrameLayout parent) {
        setTitle(toolView, top);
        if (parent != null && toolView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) toolView.getLayoutParams();
            lp.topMargin = DensityUtil.getSystemStatusHeight();
            toolView.setLayoutParams(lp);
        }
    }

    private static void transparentStatusBar(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
