package com.prinebex.xpro.bean;

/**
 * story 浏览者
 */
public class UVinfo {
    private long userId; // 用户ID
    private String nickname; // 昵称
    private String avatar; // 头像
    private String info; // 学校等描述信息
    private boolean like; // 是否点赞
    private long storyId; // 所属 story

    public long getUserId() {
        return userId;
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

    public boolean isLike() {
        return like;
    }

    public void setStoryId(long storyId) {
        this.storyId = storyId;
    }
}
