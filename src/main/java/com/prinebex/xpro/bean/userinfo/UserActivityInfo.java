package com.prinebex.xpro.bean.userinfo;

/**
 * 用户动态
 */
public class UserActivityInfo {
    private String activityId; // 动态ID
    private long userId; // 用户ID
    private String avatar; // 头像
    private String title; // 标题
    private String subtitle; // 副标题
    private BodyBean body; // 动态内容
    private String url; // 链接
    private String fromCardId; // 来源卡片id
    private boolean like; // 是否点赞
    private boolean same; // 是否与我相同

    public String getActivityId() {
        return activityId;
    }

    public long getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public BodyBean getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }

    public String getFromCardId() {
        return fromCardId;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isSame() {
        return same;
    }

    public static class BodyBean {
        private int emoji; // 表情
        private String comment; // 评论
        private String content; // 内容 (html)

        public int getEmoji() {
            return emoji;
        }

        public String getComment() {
            return comment;
        }

        public String getContent() {
            return content;
        }
    }
}
