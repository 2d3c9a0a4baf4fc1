package com.prinebex.xpro.bean;

import com.prinebex.xpro.interfaces.IMListLocalInfo;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_prinebex_xpro_bean_PrivateChatListInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

/**
 * 单聊、群聊列表类
 */
public class PrivateChatListInfo extends RealmObject
    implements IMListLocalInfo, com_prinebex_xpro_bean_PrivateChatListInfoRealmProxyInterface {
  @PrimaryKey private long targetId; // 联系人ID
  private String name; // 名称
  private String avatar; // 头像
  private long count; // 新消息数量 默认为0
  private boolean isGroup = false; // 是否群聊
  private int type; // 消息类型
  private String content; //消息的具体内容
  private long sendTime; // 消息发送时间
  private long msgId; //消息ID

  private boolean isMute; // 是否静音
  private long likeCount; //好友赞数量
  private long memberCount; //群聊成员数量

  @Ignore private List<Long> memberIDs; //群聊的成员id列表

  @Override public long getTargetId() {
    return realmGet$targetId();
  }

  @Override public String getName() {
    return realmGet$name();
  }

  @Override public String getAvatar() {
    return realmGet$avatar();
  }

  @Override public long getCount() {
    return realmGet$count();
  }

  @Override public boolean isGroup() {
    return realmGet$isGroup();
  }

  @Override public void setTargetId(long targetId) {
    realmSet$targetId(targetId);
  }

  @Override public void setName(String name) {
    realmSet$name(name);
  }

  @Override public void setAvatar(String avatar) {
    realmSet$avatar(avatar);
  }

  @Override public void setCount(long count) {
    realmSet$count(count);
  }

  @Override public int getType() {
    return realmGet$type();
  }

  @Override public void setType(int type) {
    realmSet$type(type);
  }

  @Override public String getContent() {
    return realmGet$content();
  }

  @Override public void setContent(String content) {
    realmSet$content(content);
  }

  @Override public long getSendTime() {
    return realmGet$sendTime();
  }

  @Override public void setSendTime(long sendTime) {
    realmSet$sendTime(sendTime);
  }

  @Override public long getMsgId() {
    return realmGet$msgId();
  }

  @Override public void setMsgId(long msgId) {
    realmSet$msgId(msgId);
  }

  @Override public boolean isMute() {
    return realmGet$isMute();
  }

  @Override public void setMute(boolean mute) {
    realmSet$isMute(mute);
  }

  @Override public long getLikeCount() {
    return realmGet$likeCount();
  }

  @Override public void setLikeCount(long likeCount) {
    realmSet$likeCount(likeCount);
  }

  @Override public long getMemberCount() {
    return realmGet$memberCount();
  }

  @Override public void setMemberCount(long memberCount) {
    realmSet$memberCount(memberCount);
  }

  @Override public List<Long> getMemberIDs() {
    return memberIDs;
  }

  @Override public void setMemberIDs(List<Long> memberIDs) {
    this.memberIDs = memberIDs;
  }

  @Override public String toString() {
    return "PrivateChatListInfo{" +
        "targetId=" + realmGet$targetId() +
        ", name='" + realmGet$name() + '\'' +
        ", avatar='" + realmGet$avatar() + '\'' +
        ", count=" + realmGet$count() +
        ", isGroup=" + realmGet$isGroup() +
        ", type=" + realmGet$type() +
        ", content=" + realmGet$content() +
        ", sendTime=" + realmGet$sendTime() +
        ", msgId=" + realmGet$msgId() +
        ", isMute=" + realmGet$isMute() +
        ", likeCount=" + realmGet$likeCount() +
        ", memberCount=" + realmGet$memberCount() +
        ", memberIDs=" + memberIDs +
        '}';
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    PrivateChatListInfo that = (PrivateChatListInfo) o;

    if (realmGet$targetId() != that.realmGet$targetId()) return false;
    if (realmGet$count() != that.realmGet$count()) return false;
    if (realmGet$isGroup() != that.realmGet$isGroup()) return false;
    if (realmGet$type() != that.realmGet$type()) return false;
    if (realmGet$sendTime() != that.realmGet$sendTime()) return false;
    if (realmGet$msgId() != that.realmGet$msgId()) return false;
    if ((realmGet$name() == null ? that.realmGet$name() != null : !realmGet$name().equals(that.realmGet$name()))
        || (realmGet$content() == null ? that.realmGet$content() != null : !realmGet$content().equals(that.realmGet$content()))
        || (realmGet$avatar() == null ? that.realmGet$avatar() != null : !realmGet$avatar().equals(that.realmGet$avatar())))
      return false;
    return true;
  }

  public PrivateChatListInfo() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    realmSet$isGroup(false);
  }

  @Override public String realmGet$avatar() {
    return avatar;
  }

  @Override public String realmGet$content() {
    return content;
  }

  @Override public long realmGet$count() {
    return count;
  }

  @Override public boolean realmGet$isGroup() {
    return isGroup;
  }

  @Override public boolean realmGet$isMute() {
    return isMute;
  }

  @Override public long realmGet$likeCount() {
    return likeCount;
  }

  @Override public long realmGet$memberCount() {
    return memberCount;
  }

  @Override public long realmGet$msgId() {
    return msgId;
  }

  @Override public String realmGet$name() {
    return name;
  }

  @Override public long realmGet$sendTime() {
    return sendTime;
  }

  @Override public long realmGet$targetId() {
    return targetId;
  }

  @Override public int realmGet$type() {
    return type;
  }

  @Override public void realmSet$avatar(String avatar) {
    this.avatar = avatar;
  }

  @Override public void realmSet$content(String content) {
    this.content = content;
  }

  @Override public void realmSet$count(long count) {
    this.count = count;
  }

  @Override public void realmSet$isGroup(boolean isGroup) {
    this.isGroup = isGroup;
  }

  @Override public void realmSet$isMute(boolean isMute) {
    this.isMute = isMute;
  }

  @Override public void realmSet$likeCount(long likeCount) {
    this.likeCount = likeCount;
  }

  @Override public void realmSet$memberCount(long memberCount) {
    this.memberCount = memberCount;
  }

  @Override public void realmSet$msgId(long msgId) {
    this.msgId = msgId;
  }

  @Override public void realmSet$name(String name) {
    this.name = name;
  }

  @Override public void realmSet$sendTime(long sendTime) {
    this.sendTime = sendTime;
  }

  @Override public void realmSet$targetId(long targetId) {
    this.targetId = targetId;
  }

  @Override public void realmSet$type(int type) {
    this.type = type;
  }
}
