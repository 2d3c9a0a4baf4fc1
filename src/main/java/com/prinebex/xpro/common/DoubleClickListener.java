/*
 * Calls click only on a second tap within 240 ms of the first; a single tap just records its time.
 */
package com.prinebex.xpro.common;

import android.view.View;

import com.prinebex.xpro.utils.TimeUtils;

public abstract class DoubleClickListener implements View.OnClickListener{

    public abstract void click(View view);
    private long lastClickTime;
    private static final String TAG = "DoubleClickListener";

    @Override
    public final void onClick(View v) {
        long currentTimeMillis = TimeUtils.getCurrentTimeMillis();
        if (currentTimeMillis - lastClickTime <= 240){
            click(v);
            // Clearing the time makes a third quick tap start a new pair instead of firing again.
            lastClickTime = 0;
        }else {
            lastClickTime = currentTimeMillis;
        }
    }

}
