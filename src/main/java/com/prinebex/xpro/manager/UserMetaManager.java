/*
 * Holds a gem change count in memory only, behind one lazily created instance. notifyTitle posts a
 * UserMetaChangeMsg on the default EventBus so that subscribers can refresh the title bar.
 */
package com.prinebex.xpro.manager;

import com.prinebex.xpro.eventbusmsg.UserMetaChangeMsg;

import org.greenrobot.eventbus.EventBus;

public class UserMetaManager {
    private static final String KEY = "UserMetaManagerGemChangeCount";
    /**
     * The count is not persisted: it starts at 0 in each process, and clear resets it to 0.
     */
    private int gem_change_count;

    private enum Singleton {
        INSTANCE;
        private UserMetaManager singleton;

        private Singleton() {
            singleton = new UserMetaManager();
        }

        public UserMetaManager getInstance() {
            return singleton;
        }
    }

    public static UserMetaManager get() {
        return Singleton.INSTANCE.getInstance();
    }

    private UserMetaManager() {
    }


    public int getGem_change_count() {
        return gem_change_count;
    }

    public void setGem_change_count(int gem_change_count) {
        this.gem_change_count = gem_change_count;
    }

    /**
     * 清除用户资料管理
     *
     */
    public void clear() {
        gem_change_count = 0;
    }

    /**
     * 通知标题栏变化
     *
     */
    public void notifyTitle() {
        // The message goes to every subscriber registered on the default EventBus for this message
        // type.
        EventBus.getDefault().post(new UserMetaChangeMsg());
    }
}
