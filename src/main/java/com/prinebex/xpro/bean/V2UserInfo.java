package com.prinebex.xpro.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 登录用户信息 (登录接口的 user, 群聊排行的 list), 存于 Realm
 */
public class V2UserInfo extends RealmObject {
    @PrimaryKey
    private long id; // 用户ID
    private long userId; // 用户ID
    private String nickname; // 昵称
    private int age; // 年龄
    private String avatar; // 头像
    private String phone; // 手机号
    private int gender; // 性别
    private String universityName; // 大学
    private String collegeName; // 学院
    private String enrollment; // 入学年份
    private String signature; // 签名
    private int type; // 用户类型 见 UserTypeEnum

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getUniversityName() {
        return universityName;
    }

    public void setUniversityName(String universityName) {
        this.universityName = universityName;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public String getEnrollment() {
        return enrollment;
    }

    public void setEnrollment(String enrollment) {
        this.enrollment = enrollment;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
