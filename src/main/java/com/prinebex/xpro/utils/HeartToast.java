package com.prinebex.xpro.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseApp;

/**
 * 带红心图标的居中提示
 */
public class HeartToast {
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void showS(final String msg) {
        mHandler.post(() -> show(msg, Toast.LENGTH_SHORT));
    }

    private static void show(String msg, int duration) {
        Context context = BaseApp.getAppContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#B3000000"));
        bg.setCornerRadius(DensityUtil.dip2px(context, 8));
        layout.setBackground(bg);

        ImageView heart = new ImageView(context);
        heart.setImageResource(R.mipmap.xpro_ic_heart_red);
        layout.addView(heart);

        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setTextSize(14);
        text.setPadding(0, DensityUtil.dip2px(context, 8), 0, 0);
        layout.addView(text);

        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
