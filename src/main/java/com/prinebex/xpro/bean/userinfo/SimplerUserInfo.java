package com.prinebex.xpro.bean.userinfo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * IM 用到的简单用户信息 (Realm 缓存, 见 UserInfoCache)
 */
public class SimplerUserInfo extends RealmObject {
    @PrimaryKey
    private long id; // 用户ID
    private String nickname; // 昵称
    private String avatar; // 头像
    private String universityName; // 大学
    private int type; // 用户类型 见 UserTypeEnum

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUniversityName() {
        return universityName;
    }

    public void setUniversityName(String universityName) {
        this.universityName = universityName;
    }

    public int getType() {
        return type;
    }
}
