package com.prinebex.xpro.bean.userinfo;

import android.text.TextUtils;

import com.prinebex.xpro.bean.V2UserInfo;

import java.io.Serializable;

/**
 * 用户主页信息 (接口的 userProfile)
 */
public class UserProfileInfo implements Serializable {
    private long userId; // 用户ID
    private String avatar; // 头像
    private String nickname; // 昵称
    private int gender; // 性别
    private String universityName; // 大学
    private String collegeName; // 学院
    private int enrollment; // 入学年份
    private String signature; // 签名
    private String phone; // 手机号
    private String zodiac; // 星座
    private int rank; // 点赞排名
    private int likeCount; // 获赞数
    private int storyNum; // story 数量
    private int activityNum; // 动态数量
    private int common; // 共同喜欢数量
    private boolean blacklist; // 是否在黑名单
    private boolean block; // 是否屏蔽
    private boolean subscription; // 是否订阅

    // 用登录用户的信息填充
    public UserProfileInfo fromLogin(V2UserInfo user) {
        if (user == null) {
            return this;
        }
        userId = user.getUserId();
        avatar = user.getAvatar();
        nickname = user.getNickname();
        gender = user.getGender();
        universityName = user.getUniversityName();
        collegeName = user.getCollegeName();
        signature = user.getSignature();
        phone = user.getPhone();
        String year = user.getEnrollment();
        if (!TextUtils.isEmpty(year) && TextUtils.isDigitsOnly(year)) {
            enrollment = Integer.parseInt(year);
        }
        return this;
    }

    public long getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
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

    public int getEnrollment() {
        return enrollment;
    }

    public void setEnrollment(int enrollment) {
        this.enrollment = enrollment;
    }

    public String getSignature() {
        return signature;
    }

    public String getPhone() {
        return phone;
    }

    public String getZodiac() {
        return zodiac;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    public int getRank() {
        return rank;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getStoryNum() {
        return storyNum;
    }

    public int getActivityNum() {
        return activityNum;
    }

    public int getCommon() {
        return common;
    }

    public boolean isBlacklist() {
        return blacklist;
    }

    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }
}
