package com.prinebex.xpro.bean.userinfo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 用户扩展信息 (Realm)
 */
public class UserExtendInfo extends RealmObject {
    @PrimaryKey
    private long userId; // 用户ID
    private String major; // 专业
    private String majorId; // 专业ID
    private String clazz; // 班级

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getMajorId() {
        return majorId;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }
}
