/*
 * Keeps two per-user boolean settings, auto-play and show-message, in one app-wide instance. Both
 * are loaded once from a private SharedPreferences file when the instance is built. Getters return
 * the in-memory copy, and each setter updates that copy and also writes it back to storage.
 */
package com.prinebex.xpro.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinebex.xpro.base.BaseApp;

/**
 * 封装用户设置相关内容 <br>
 * 比如自动播放视频
 * 比如显示消息
 */
public class UserSettingManager {
    private static final String SP_NAME = "USER_SETTING_SP_NAME";
    private static final String KEY_AUTO_PLAY = "KEY_AUTO_PLAY";
    private static final String KEY_SHOW_MSG = "KEY_SHOW_MSG";

    /**
     * This initializer runs before the constructor body reads from it, so BaseApp must already
     * supply its context the first time get() is called.
     */
    private final SharedPreferences spManager = BaseApp.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    private static final String TAG = "UserSettingManager";
    private boolean autoPlay;
    private boolean showMsg;

    private UserSettingManager() {
        // Both settings default to true when nothing has been stored yet.
        autoPlay = spManager.getBoolean(KEY_AUTO_PLAY, true);
        showMsg = spManager.getBoolean(KEY_SHOW_MSG, true);
    }

    public static UserSettingManager get() {
        return Singleton.INSTANCE.getInstance();
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // apply() writes in the background; because the field is set first, isAutoPlay reflects
        // the change at once.
        spManager.edit().putBoolean(KEY_AUTO_PLAY, autoPlay).apply();
    }

    public boolean isShowMsg() {
        return showMsg;
    }

    public void setShowMsg(boolean showMsg) {
        this.showMsg = showMsg;
        spManager.edit().putBoolean(KEY_SHOW_MSG, showMsg).apply();
    }


    /**
     * The enum constant is created once on first access, which gives a lazily built single
     * instance without explicit locking.
     */
    private enum Singleton {
        INSTANCE;

        private UserSettingManager singleton;

        Singleton() {
            singleton = new UserSettingManager();
        }

        public UserSettingManager getInstance() {
            return singleton;
        }
    }
}
