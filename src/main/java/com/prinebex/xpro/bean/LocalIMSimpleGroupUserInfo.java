package com.prinebex.xpro.bean;

/**
 * 群成员的简单信息 (v1 IM, GroupUserInfoCache 的缓存项)
 */
public class LocalIMSimpleGroupUserInfo {
    private final long userId; // 用户ID
    private final long groupId; // 群ID
    private final String nickname; // 昵称
    private final String avatar; // 头像
    private final int gender; // 性别
    private final String universityName; // 大学
    private final String collegeName; // 学院
    private final String grade; // 年级
    private final long serialNumber; // 群内编号
    private final long joinTime; // 入群时间
    private final String sign; // 签名

    public LocalIMSimpleGroupUserInfo(long userId, long groupId, String nickname, String avatar, int gender,
                                      String universityName, String collegeName, String grade,
                                      long serialNumber, long joinTime, String sign) {
        this.userId = userId;
        this.groupId = groupId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.gender = gender;
        this.universityName = universityName;
        this.collegeName = collegeName;
        this.grade = grade;
        this.serialNumber = serialNumber;
        this.joinTime = joinTime;
        this.sign = sign;
    }
}
