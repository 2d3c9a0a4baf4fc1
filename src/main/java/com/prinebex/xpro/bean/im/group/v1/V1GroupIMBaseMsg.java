/*
 * Stores one group chat message in Realm, keyed by id, with its group, sender, content, type, send
 * time and status. It implements GroupIMInterface and returns itself as the base message, so it
 * can stand where a wrapper such as V1GroupIMTextMsg would hold one. All accessors, toString,
 * equals and hashCode go through the realmGet$/realmSet$ methods rather than the fields. equals
 * and hashCode use the same seven fields, so equal messages hash alike.
 */
package com.prinebex.xpro.bean.im.group.v1;

import com.prinebex.xpro.interfaces.GroupIMInterface;

import io.realm.RealmObject;
import io.realm.V1GroupIMBaseMsgRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class V1GroupIMBaseMsg extends RealmObject implements GroupIMInterface, V1GroupIMBaseMsgRealmProxyInterface {

    @PrimaryKey
    private long id;
    /*以下为加强数据类的基本属性*/
    /*群聊ID*/
    private long groupId;
    /*消息内容*/
    private String content;
    /*消息类型*/
    private int type;
    /*消息发送人*/
    private long from;
    /*消息发送时间*/
    private long sendTime;
    /*消息当前状态*/
    private int status;

    /**
     * Routed through realmGet$id so a Realm-managed subclass can answer from storage; the same
     * holds for every accessor below.
     */
    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public long getGroupId() {
        return realmGet$groupId();
    }

    public void setGroupId(long groupId) {
        realmSet$groupId(groupId);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public long getFrom() {
        return realmGet$from();
    }

    public void setFrom(long from) {
        realmSet$from(from);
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

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    /*类型 1 为文本消息*/
    public boolean isTextMsg(){
        return getType() == 1;
    }

    @Override
    public V1GroupIMBaseMsg getBaseMsg() {
        return this;
    }

    @Override
    public String toString() {
        return "V1GroupIMBaseMsg{" +
                "id=" + realmGet$id() +
                ", groupId=" + realmGet$groupId() +
                ", content='" + realmGet$content() + '\'' +
                ", from=" + realmGet$from() +
                ", sendTime=" + realmGet$sendTime() +
                ", type=" + realmGet$type() +
                ", status=" + realmGet$status() +
                '}';
    }

    /**
     * Compares every field, including status, so the same message before and after a status change
     * is not equal. The getClass check means a subclass instance never equals a plain
     * V1GroupIMBaseMsg.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        V1GroupIMBaseMsg that = (V1GroupIMBaseMsg) o;

        if (realmGet$id() != that.realmGet$id()) return false;
        if (realmGet$groupId() != that.realmGet$groupId()) return false;
        if (realmGet$from() != that.realmGet$from()) return false;
        if (realmGet$sendTime() != that.realmGet$sendTime()) return false;
        if (realmGet$type() != that.realmGet$type()) return false;
        if (realmGet$status() != that.realmGet$status()) return false;
        // Content that is null on both sides still matches; null on one side only fails.
        return realmGet$content() != null ? realmGet$content().equals(that.realmGet$content()) : that.realmGet$content() == null;

    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XOR-ing its high and low halves. Id 4294967297 (high 1,
        // low 1) gives 1 ^ 1 = 0, the same start as id 0.
        int result = (int) (realmGet$id() ^ (realmGet$id() >>> 32));
        result = 31 * result + (int) (realmGet$groupId() ^ (realmGet$groupId() >>> 32));
        // Null content adds 0, which fits equals treating two null contents as equal.
        result = 31 * result + (realmGet$content() != null ? realmGet$content().hashCode() : 0);
        result = 31 * result + (int) (realmGet$from() ^ (realmGet$from() >>> 32));
        result = 31 * result + (int) (realmGet$sendTime() ^ (realmGet$sendTime() >>> 32));
        result = 31 * result + realmGet$type();
        result = 31 * result + realmGet$status();
        return result;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public long realmGet$from() {
        return from;
    }

    @Override
    public long realmGet$groupId() {
        return groupId;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public long realmGet$sendTime() {
        return sendTime;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$from(long from) {
        this.from = from;
    }

    @Override
    public void realmSet$groupId(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$sendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }
}
