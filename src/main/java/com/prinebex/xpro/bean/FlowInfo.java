package com.prinebex.xpro.bean;

import java.util.List;

/**
 * v3 信息流卡片 (Gson 解析, 接口的 card)
 */
public class FlowInfo {
    private String cardId; // 卡片ID
    private String contentId; // 内容ID
    private int type; // 卡片类型
    private int sourceType; // 内容来源类型
    private long sectionId; // 栏目ID
    private String name; // 名称
    private String title; // 标题
    private String content; // 内容
    private String topic; // 话题
    private String url; // 链接
    private String thumbnail; // 缩略图
    private String backgroundImage; // 背景图
    private String video; // 视频
    private String videoPic; // 视频封面
    private List<String> imageList; // 图片
    private List<ContentImageListBean> contentImageList; // 内容图片
    private ResultBean result; // 选择/表情结果
    private long groupId; // 群聊ID
    private boolean join; // 是否已加入群聊
    private List<List<StoryInfoV2>> storyList; // 每个用户的 story
    private List<ActivityListBean> choiceFeedList; // 好友的动态
    private List<UserContentDTO> userContentList; // 用户内容
    private List<UserContentDTO> userAvatarList; // 群成员头像
    private LikeRankBean likeRank; // 点赞排行
    private StealLikeInfoBean stealLikeInfo; // 偷赞游戏
    private boolean videoEnd; // 视频已播放完
    private boolean video10s; // 视频已播放超过 10s

    public String getCardId() {
        return cardId;
    }

    public String getContentId() {
        return contentId;
    }

    public int getType() {
        return type;
    }

    public int getSourceType() {
        return sourceType;
    }

    public long getSectionId() {
        return sectionId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getVideo() {
        return video;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public List<ContentImageListBean> getContentImageList() {
        return contentImageList;
    }

    public void setContentImageList(List<ContentImageListBean> contentImageList) {
        this.contentImageList = contentImageList;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public long getGroupId() {
        return groupId;
    }

    public boolean isJoin() {
        return join;
    }

    public void setJoin(boolean join) {
        this.join = join;
    }

    public List<List<StoryInfoV2>> getStoryList() {
        return storyList;
    }

    public List<ActivityListBean> getChoiceFeedList() {
        return choiceFeedList;
    }

    public List<UserContentDTO> getUserContentList() {
        return userContentList;
    }

    public List<UserContentDTO> getUserAvatarList() {
        return userAvatarList;
    }

    public LikeRankBean getLikeRank() {
        return likeRank;
    }

    public StealLikeInfoBean getStealLikeInfo() {
        return stealLikeInfo;
    }

    public void setVideoEnd(boolean videoEnd) {
        this.videoEnd = videoEnd;
    }

    public void setVideo10s(boolean video10s) {
        this.video10s = video10s;
    }

    public static class ActivityListBean {
        private String activityId; // 动态ID
        private long actor; // 动态的用户ID
        private String avatar; // 头像
        private String title; // 标题
        private String subtitle; // 副标题
        private BodyBean body; // 动态内容
        private String contentId; // 内容ID
        private long preferenceId; // 喜好ID
        private String fromCardId; // 来源卡片id
        private boolean like; // 是否点赞

        public String getActivityId() {
            return activityId;
        }

        public long getActor() {
            return actor;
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

        public String getContentId() {
            return contentId;
        }

        public long getPreferenceId() {
            return preferenceId;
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

    public static class ContactsBean {
        private long userId; // 用户ID
        private String avatar; // 头像

        public long getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    public static class ContentImageListBean {
        private String url; // 图片地址
        private boolean gif; // 是否是 gif
        private boolean playGif; // gif 是否已播放
        private boolean readed; // 是否已看过

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isGif() {
            return gif;
        }

        public boolean isPlayGif() {
            return playGif;
        }

        public void setPlayGif(boolean playGif) {
            this.playGif = playGif;
        }

        // 标记该图片已看过 (flowInfo 为图片所属的卡片)
        public void setReaded(boolean readed, FlowInfo flowInfo) {
            this.readed = readed;
        }
    }

    public static class LikeRankRecordInfo {
        private long userId; // 用户ID
        private String name; // 名称
        private String avatar; // 头像
        private String info; // 描述信息
        private long likeCount; // 赞数
        private int index; // 排名

        public long getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getInfo() {
            return info;
        }

        public long getLikeCount() {
            return likeCount;
        }

        public int getIndex() {
            return index;
        }
    }

    public static class LikeRankBean {
        private int rankChangeNum; // 排名变化
        private List<LikeRankRecordInfo> rankList; // 排行

        public int getRankChangeNum() {
            return rankChangeNum;
        }

        public List<LikeRankRecordInfo> getRankList() {
            return rankList;
        }
    }

    public static class ResultBean {
        private int index; // 选中的选项
        private float percent; // 第一个选项的百分比
        private int emoji; // 选中的表情
        private List<ContactsBean> contactUserList; // 做了同样选择的联系人

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public float getPercent() {
            return percent;
        }

        public int getEmoji() {
            return emoji;
        }

        public List<ContactsBean> getContactUserList() {
            return contactUserList;
        }
    }

    public static class StealLikeInfoBean {
        private long userId; // 用户ID
        private String name; // 名称
        private String avatar; // 头像
        private int gender; // 性别 1 男
        private String city; // 城市
        private String universityName; // 大学
        private String info; // 描述信息
        private int likeCount; // 赞数
        private int status; // 游戏状态
        private boolean success; // 是否偷赞成功
        private Long time; // 按住的时长 ms

        public long getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public String getCity() {
            return city;
        }

        public String getUniversityName() {
            return universityName;
        }

        public String getInfo() {
            return info;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isSuccess() {
            return success;
        }

        public Long getTime() {
            return time;
        }

        public void setTime(Long time) {
            this.time = time;
        }
    }

    public static class UserContentDTO {
        private long userId; // 用户ID
        private String nickname; // 昵称
        private String avatar; // 头像
        private int gender; // 性别
        private String university; // 大学
        private String info; // 描述信息
        private int type; // 内容类型
        private String activityId; // 动态ID
        private long preferenceId; // 喜好ID
        private String preferenceImage; // 喜好图片
        private String comment; // 评论
        private String fromCardId; // 来源卡片id
        private List<StoryInfoV2> storyList; // story
        private boolean like; // 是否点赞

        public long getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public String getUniversity() {
            return university;
        }

        public String getInfo() {
            return info;
        }

        public int getType() {
            return type;
        }

        public String getActivityId() {
            return activityId;
        }

        public long getPreferenceId() {
            return preferenceId;
        }

        public String getPreferenceImage() {
            return preferenceImage;
        }

        public String getComment() {
            return comment;
        }

        public String getFromCardId() {
            return fromCardId;
        }

        public List<StoryInfoV2> getStoryList() {
            return storyList;
        }

        public boolean isLike() {
            return like;
        }

        public void setLike(boolean like) {
            this.like = like;
        }
    }
}
