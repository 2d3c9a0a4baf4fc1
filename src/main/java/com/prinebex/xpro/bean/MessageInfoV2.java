/*
 * Stores a per-user message summary (avatar, nickname, content, count, message id, send time,
 * type) as a Realm object keyed by userId. Every public getter and setter goes through the
 * matching realmGet$/realmSet$ method from the proxy interface, and those methods read or write
 * the plain fields. Equality is decided by userId alone.
 */
package com.prinebex.xpro.bean;

import io.realm.MessageInfoV2RealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MessageInfoV2 extends RealmObject implements MessageInfoV2RealmProxyInterface {
    /**
     * Primary key, so Realm keeps one stored object per userId. Inserting a second object with the
     * same id through a plain copy into Realm fails unless an update-or-insert call is used.
     */
    @PrimaryKey
    private long userId;
    private String avatar;
    private String content;
    private int count;
    private long msgId;
    private String nickname;
    private long sendTime;
    private int type;

    /**
     * Every read goes through one overridable method, so a Realm-managed subclass can supply the
     * stored value instead of this object's field; each setter likewise goes through realmSet$.
     */
    public String getAvatar() {
        return realmGet$avatar();
    }

    public void setAvatar(String avatar) {
        realmSet$avatar(avatar);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public int getCount() {
        return realmGet$count();
    }

    public void setCount(int count) {
        realmSet$count(count);
    }

    public long getMsgId() {
        return realmGet$msgId();
    }

    public void setMsgId(long msgId) {
        realmSet$msgId(msgId);
    }

    public String getNickname() {
        return realmGet$nickname();
    }

    public void setNickname(String nickname) {
        realmSet$nickname(nickname);
    }

    public long getSendTime() {
        return realmGet$sendTime();
    }

    public void setSendTime(long sendTime) {
        realmSet$sendTime(sendTime);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public long getUserId() {
        return realmGet$userId();
    }

    public void setUserId(long userId) {
        realmSet$userId(userId);
    }

    /**
     * Two objects are equal whenever their userId matches, whatever the other fields hold: userId
     * 5 with content "a" equals userId 5 with content "b". Because this uses instanceof rather
     * than getClass, subclass instances compare by the same rule.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MessageInfoV2)) return false;
        return ((MessageInfoV2) o).getUserId() == getUserId();
    }

    /**
     * These interface methods are the only code that touches the fields directly, and the public
     * accessors above all route through them.
     */
    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public int realmGet$count() {
        return count;
    }

    @Override
    public long realmGet$msgId() {
        return msgId;
    }

    @Override
    public String realmGet$nickname() {
        return nickname;
    }

    @Override
    public long realmGet$sendTime() {
        return sendTime;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public long realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$count(int count) {
        this.count = count;
    }

    @Override
    public void realmSet$msgId(long msgId) {
        this.msgId = msgId;
    }

    @Override
    public void realmSet$nickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public void realmSet$sendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$userId(long userId) {
        this.userId = userId;
    }
}
