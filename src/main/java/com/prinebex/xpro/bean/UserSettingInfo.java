package com.prinebex.xpro.bean;

/**
 * 用户设置
 */
public class UserSettingInfo {
    private boolean autoPlay; // 移动网络下自动播放
    private boolean showMsg; // 通知显示消息内容

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isShowMsg() {
        return showMsg;
    }
}
