package com.prinebex.xpro.bean;

/**
 * 好友 / 推荐好友
 */
public class FriendInfo {
    private long userId; // 用户ID
    private String name; // 名称
    private String avatar; // 头像
    private String info; // 描述信息
    private int status; // 好友状态

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getInfo() {
        return info;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
