/*
 * Stores per-key tip flags and counters in the private "tip_config" shared preferences, behind one
 * lazily created instance. isShow reports whether a tip is still due and can turn it off in the
 * same call, while getCount keeps a persisted counter for each key.
 */
package com.prinebex.xpro.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinebex.xpro.base.BaseApp;

public class TipsManager {
    private enum Singleton {
        INSTANCE;
        private TipsManager singleton;

        private Singleton() {
            singleton = new TipsManager();
        }

        public TipsManager getInstance() {
            return singleton;
        }
    }

    public static TipsManager get() {
        return Singleton.INSTANCE.getInstance();
    }

    private TipsManager() {
    }

    private SharedPreferences spManager = BaseApp.getAppContext().getSharedPreferences("tip_config", Context.MODE_PRIVATE);


    public boolean isShow(String tipKey, boolean needHidden) {
        // Unknown keys default to true, so with needHidden a tip shows once: the first call
        // returns true and writes false, and later calls return false.
        boolean showAction = spManager.getBoolean(tipKey, true);
        if (showAction && needHidden) {
            notShow(tipKey);
        }
        return showAction;
    }

    public boolean isShow(String tipKey) {
        return isShow(tipKey, true);
    }

    public void notShow(String tipKey) {
        spManager.edit().putBoolean(tipKey, false).apply();
    }

    public int getCount(String tipKey) {
        // The first call for a key returns 1, then 2, and so on.
        int count = spManager.getInt(tipKey, 0) + 1;
        spManager.edit().putInt(tipKey, count).apply();
        return count;
    }
}
