package com.prinebex.xpro.bean.userinfo;

/**
 * 用户类型 (V2UserInfo.type)
 */
public enum UserTypeEnum {
    OPERATIONS_MANAGER(1); // 运营管理账号

    private final int value;

    UserTypeEnum(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
