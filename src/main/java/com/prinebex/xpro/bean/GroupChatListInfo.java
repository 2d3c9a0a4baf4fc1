package com.prinebex.xpro.bean;

import com.prinebex.xpro.interfaces.IMListLocalInfo;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.List;

/**
 * 群聊列表类 (PrivateChatListInfo 的群聊版)
 */
public class GroupChatListInfo extends RealmObject implements IMListLocalInfo {
    @PrimaryKey private long targetId; // 群聊ID
    private String name; // 群名称
    private String avatar; // 头像
    private long count; // 新消息数量 默认为0
    private int type; // 消息类型
    private String content; // 消息的具体内容
    private long sendTime; // 消息发送时间
    private long msgId; // 消息ID

    private boolean isMute; // 是否静音
    private long likeCount; // 好友赞数量
    private long memberCount; // 群聊成员数量

    @Ignore private List<Long> memberIDs; // 群聊的成员id列表

    @Override public long getTargetId() {
        return targetId;
    }

    @Override public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    @Override public long getMsgId() {
        return msgId;
    }

    @Override public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    @Override public int getType() {
        return type;
    }

    @Override public void setType(int type) {
        this.type = type;
    }

    @Override public String getName() {
        return name;
    }

    @Override public void setName(String name) {
        this.name = name;
    }

    @Override public String getAvatar() {
        return avatar;
    }

    @Override public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override public String getContent() {
        return content;
    }

    @Override public void setContent(String content) {
        this.content = content;
    }

    @Override public long getCount() {
        return count;
    }

    @Override public void setCount(long count) {
        this.count = count;
    }

    @Override public long getSendTime() {
        return sendTime;
    }

    @Override public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    @Override public boolean isMute() {
        return isMute;
    }

    @Override public void setMute(boolean mute) {
        this.isMute = mute;
    }

    // 群聊列表项总是群聊
    @Override public boolean isGroup() {
        return true;
    }

    @Override public long getLikeCount() {
        return likeCount;
    }

    @Override public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    @Override public long getMemberCount() {
        return memberCount;
    }

    @Override public void setMemberCount(long memberCount) {
        this.memberCount = memberCount;
    }

    @Override public List<Long> getMemberIDs() {
        return memberIDs;
    }

    @Override public void setMemberIDs(List<Long> memberIDs) {
        this.memberIDs = memberIDs;
    }
}
