/*
 * A single hook that hands an Activity to the implementation through bind.
 */
package com.prinebex.xpro.interfaces;

import android.app.Activity;

public interface MoreAdapter {
    void bind(Activity activity);
}
