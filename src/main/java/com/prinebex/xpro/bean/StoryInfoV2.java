package com.prinebex.xpro.bean;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * 服务端的 story (Gson 解析)
 * type: 1 图片 2 视频 3 文字 4 带成就的视频 5 卡片分享图片
 */
public class StoryInfoV2 implements StoryBean {
    private long storyId; // storyID
    private long userId; // 发布者用户id
    private String nickname; // 发布者昵称
    private String avatar; // 发布者头像
    private int type; // story 类型
    private String content; // 媒体地址
    private long created; // 创建时间
    private String comment; // 注释
    private String desc; // 描述
    private String url; // 链接
    private String fromCardId; // 来源卡片id
    private String tag; // 标签
    private List<TouchAreaPoint> touchArea; // 可交互区域点集合
    private float x; // 成就位置
    private float y; // 成就位置
    private boolean like; // 是否已点赞
    private boolean read; // 是否已读
    private int newReadCount; // 新增浏览数
    private String university; // 大学
    private String college; // 学院
    private String enrollment; // 入学年份

    public long getStoryId() {
        return storyId;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    // story 的媒体地址
    @Override
    public String getPath() {
        return content;
    }

    public long getCreated() {
        return created;
    }

    @Override
    public long getCreate() {
        return created;
    }

    @Override
    public String getComment() {
        return comment;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getFromCardId() {
        return fromCardId;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public List<TouchAreaPoint> getTouchArea() {
        return touchArea;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public boolean isHasAchieve() {
        return 4 == type;
    }

    @Override
    public boolean isImage() {
        return 1 == type || 3 == type || 5 == type;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getNewReadCount() {
        return newReadCount;
    }

    public void setNewReadCount(int newReadCount) {
        this.newReadCount = newReadCount;
    }

    public String getUniversity() {
        return university;
    }

    public String getCollege() {
        return college;
    }

    public String getEnrollment() {
        return enrollment;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        long diff = this.getCreate() - ((StoryBean) another).getCreate();
        return diff > 0 ? 1 : (diff == 0 ? 0 : -1);
    }
}
