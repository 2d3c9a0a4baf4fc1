package com.prinebex.xpro.bean.userinfo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 用户类型 (Realm)
 */
public class UserTypeInfo extends RealmObject {
    @PrimaryKey
    private long userId; // 用户ID
    private int type; // 用户类型 见 UserTypeEnum

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
