package com.prinebex.xpro.bean;

/**
 * 共同好友
 */
public class MutualFriendInfo {
    private long userId; // 用户ID
    private String name; // 名称
    private String contactsName; // 通讯录中的名称
    private String avatar; // 头像
    private String info; // 描述信息

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getInfo() {
        return info;
    }
}
