package com.prinebex.xpro.bean.userinfo;

/**
 * 修改用户信息的类型 (updateUser 的 type, remainModifyTimes 返回对象的 key)
 */
public enum ChangeUserInfoType {
    UPDATE_AVATAR(1), // 头像
    UPDATE_NICKNAME(2), // 昵称
    UPDATE_SIGNATURE(3), // 签名
    UPDATE_GENDER(4), // 性别
    UPDATE_UNIVERSITY(5), // 大学
    UPDATE_COLLEGE(6), // 学院
    UPDATE_ENROLLMENT(7), // 入学年份
    UPDATE_ZODIAC(8); // 星座

    private final int value;

    ChangeUserInfoType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    // 调用处直接拼接字符串 (UPDATE_AVATAR + ""), 需与 intValue() 一致
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
