package com.prinebex.xpro.bean.playv2;

import java.util.List;

/**
 * v2 信息流卡片 (Gson 解析)
 */
public class PlayV2BaseInfo {
    private String cardId; // 卡片ID
    private int type; // 卡片类型 见 PlayV2TYPE
    private int status; // 状态 1 不可用
    private long userId; // 发布者ID
    private String questionId; // 问题ID
    private String title; // 标题
    private String subtitle; // 副标题
    private String content; // 内容
    private String contentImage; // 内容图片
    private String tag; // 标签
    private String backgroundColor; // 背景色
    private String backgroundImage; // 背景图
    private long cardCreated; // 卡片创建时间
    private List<PlayV2ChoiceInfo> choices; // 选项
    private boolean custom; // 是否自定义选项
    private PlayV2ExtraInfo extra; // 附加信息
    private int friendStatus; // 好友状态
    private boolean like; // 是否点赞
    private long likeNum; // 点赞数
    private boolean makeFriendIsMe; // 交友卡片是否是我发的
    private boolean finish; // 是否已完成

    public String getCardId() {
        return cardId;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public long getUserId() {
        return userId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContent() {
        return content;
    }

    public String getContentImage() {
        return contentImage;
    }

    public String getTag() {
        return tag;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public long getCardCreated() {
        return cardCreated;
    }

    public List<PlayV2ChoiceInfo> getChoices() {
        return choices;
    }

    public void setChoices(List<PlayV2ChoiceInfo> choices) {
        this.choices = choices;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public PlayV2ExtraInfo getExtra() {
        return extra;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public long getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(long likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isMakeFriendIsMe() {
        return makeFriendIsMe;
    }

    public boolean isFinish() {
        return finish;
    }
}
