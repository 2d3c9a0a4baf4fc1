package com.prinebex.xpro.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.prinebex.xpro.base.BaseApp;

/**
 * 震动反馈
 */
public class VibrateUtils {

    public static void Vibrate(int milliseconds) {
        Vibrator vibrator = (Vibrator) BaseApp.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }
}
