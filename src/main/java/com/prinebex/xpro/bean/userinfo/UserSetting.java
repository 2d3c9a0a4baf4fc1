package com.prinebex.xpro.bean.userinfo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 用户设置 (Realm)
 */
public class UserSetting extends RealmObject {
    @PrimaryKey
    private long userId; // 用户ID
    private boolean autoPlay; // 移动网络下自动播放
    private boolean showMsg; // 通知显示消息内容

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isShowMsg() {
        return showMsg;
    }

    public void setShowMsg(boolean showMsg) {
        this.showMsg = showMsg;
    }
}
