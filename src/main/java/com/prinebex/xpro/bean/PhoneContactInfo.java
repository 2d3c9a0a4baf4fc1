package com.prinebex.xpro.bean;

/**
 * 通讯录联系人
 */
public class PhoneContactInfo {
    private long userId; // 用户ID
    private String name; // 通讯录中的名称
    private String nickname; // 昵称
    private String avatar; // 头像
    private String info; // 描述信息
    private String phone; // 手机号
    private String registerStatus; // 注册状态 "0" 表示未注册

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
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

    public String getPhone() {
        return phone;
    }

    public String getRegisterStatus() {
        return registerStatus;
    }
}
