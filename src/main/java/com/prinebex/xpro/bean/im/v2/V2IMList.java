/*
 * Stores one Realm row per conversation, holding the latest message text, its read flag and its
 * creation time. The row is keyed by the target id. A group's id is stored negated so that it
 * cannot collide with a user that has the same number, and `getTargetUserId` undoes the negation
 * while `isGroup` is true.
 */
package com.prinebex.xpro.bean.im.v2;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class V2IMList extends RealmObject {
    /**
     * This primary key is negative for group rows built through the five-argument constructor, so
     * group 42 and user 42 become two separate keys, -42 and 42.
     */
    @PrimaryKey
    private long targetUserId;            //目标用户Id
    private String content;               //最新一条消息内容
    private boolean isReaded;             //最新一条消息是否已读
    private long create;                  //最新一条消息创建时间
    private boolean isGroup;                //是否为群组

    /**
     * This constructor always makes a non-group row and stores the id exactly as given.
     */
    public V2IMList(long targetUserId, String content, boolean isReaded, long create) {
        setTargetUserId(targetUserId);
        setContent(content);
        setReaded(isReaded);
        setCreate(create);
        setGroup(false);
    }

    public V2IMList(long targetUserId, String content, boolean isReaded, long create, boolean isGroup) {
        // The negation happens before the key is stored, so a caller passes the plain group id,
        // such as 42, and the key becomes -42.
        setTargetUserId(isGroup ? -targetUserId : targetUserId);
        setContent(content);
        setReaded(isReaded);
        setCreate(create);
        setGroup(isGroup);
    }

    public V2IMList() {
        super();
    }

    public long getTargetUserId() {
        // The sign is undone from the current group flag, so -42 with `isGroup` true reads as 42.
        // Changing the flag after storing flips the sign that this returns.
        return isGroup() ? -targetUserId : targetUserId;
    }

    /**
     * The value is stored raw with no negation, so a group id set here must already be negative
     * for the getter to return it as positive.
     */
    public void setTargetUserId(long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isReaded() {
        return isReaded;
    }

    public void setReaded(boolean readed) {
        isReaded = readed;
    }

    public long getCreate() {
        return create;
    }

    public void setCreate(long create) {
        this.create = create;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    @Override
    public String toString() {
        // This prints the stored key, which is negative for groups, rather than the value
        // `getTargetUserId` returns.
        return "V2IMList{" +
                "targetUserId=" + targetUserId +
                ", content='" + content + '\'' +
                ", isReaded=" + isReaded +
                ", create=" + create +
                ", isGroup=" + isGroup +
                '}';
    }
}
