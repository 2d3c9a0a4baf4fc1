package com.prinebex.xpro.bean;

/**
 * 黑名单用户
 */
public class BlackListInfo {
    private long userId; // 用户ID
    private String nickname; // 昵称
    private String avatar; // 头像
    private String info; // 学校等描述信息

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getInfo() {
        return info;
    }
}
