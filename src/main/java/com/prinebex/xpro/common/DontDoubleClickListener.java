/*
 * Wraps a click listener and forwards a click only if more than the set interval, 500 ms by
 * default, has passed since the last forwarded click.
 */
package com.prinebex.xpro.common;

import android.view.View;

import com.prinebex.xpro.utils.TimeUtils;

/**
 * 不能双击的按钮.
 *
 */
public class DontDoubleClickListener implements View.OnClickListener {

    private long lastClickTime;
    private final View.OnClickListener listener;
    private final long time;

    public DontDoubleClickListener(View.OnClickListener listener) {
        this.listener = listener;
        this.time = 500;
    }

    public DontDoubleClickListener(View.OnClickListener listener, long time) {
        this.listener = listener;
        this.time = time;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = TimeUtils.getCurrentTimeMillis();
        // Only forwarded clicks move lastClickTime, so with 500 ms, taps at 0, 300 and 600 ms
        // forward the first and third.
        if (currentTimeMillis - lastClickTime <= time){
            return;
        }
        lastClickTime = TimeUtils.getCurrentTimeMillis();

        if (listener != null) {
            listener.onClick(v);
        }
    }
}
