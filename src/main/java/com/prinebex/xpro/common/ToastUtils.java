/*
 * Shows text through one shared custom-view Toast that is built lazily on first use; the public
 * methods post to the main looper, and the private show drops any message that arrives while the
 * last one is still within its display window.
 */
package com.prinebex.xpro.common;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseApp;
import com.prinebex.xpro.utils.TimeUtils;

public class ToastUtils {
    private static Toast mToast;
    private static TextView message;
    /**
     * The handler runs on the app's main looper, so show and showL can be called from any thread.
     */
    private static Handler mHandler = new Handler(BaseApp.getAppContext().getMainLooper());
    private static long lastShowTime;
    private static long lastDuration;

    public static void show(final String msg) {
        mHandler.post(() -> show(msg, Toast.LENGTH_SHORT));
    }

    public static void showL(final String msg) {
        mHandler.post(() -> show(msg, Toast.LENGTH_LONG));
    }

    private static void show(String msg, int time) {
        // The view and its TextView are created once and reused, so each later message only
        // replaces the text.
        if (mToast == null) {
            mToast = new Toast(BaseApp.getAppContext());
            View view = LayoutInflater.from(BaseApp.getAppContext()).inflate(R.layout.toast, null);
            message = (TextView) view.findViewById(R.id.message);
            mToast.setView(view);
        }

        long currentTimeMillis = TimeUtils.getCurrentTimeMillis();

        // skip while the previous toast is still on screen
        long diff = currentTimeMillis - lastShowTime;
        // Toast.LENGTH_SHORT is 0 and LENGTH_LONG is 1, so a short toast blocks others for 2000 ms
        // and a long one for 3500 ms; e.g. after a short toast at t=0, a call at 1500 ms is
        // dropped, not queued, while one at 2100 ms is shown.
        if(lastDuration == 0 && diff < 2000){
            return;
        }

        if(lastDuration == 1 && diff < 3500){
            return;
        }
        mToast.setDuration(time);
        message.setText(msg);
        mToast.getView().postInvalidate();
        mToast.show();
        // The time is read again after show(), and the next call's blocking window starts from
        // here.
        lastShowTime = TimeUtils.getCurrentTimeMillis();
        lastDuration = time;
    }
}
