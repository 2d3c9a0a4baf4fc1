/*
 * Wraps a V1GroupIMBaseMsg as a group text message and passes every read and write straight to it.
 * The wrapper holds no message fields of its own, so a change made through either object is seen
 * through both. getBaseMsg hands back the wrapped object itself.
 */
package com.prinebex.xpro.bean.im.group.v1;

import com.prinebex.xpro.interfaces.GroupIMInterface;

public class V1GroupIMTextMsg implements GroupIMInterface {

    /**
     * Final, so a wrapper stays tied to one base message for its whole life.
     */
    private final V1GroupIMBaseMsg baseMsg;

    /**
     * There is no null check here. With a null baseMsg, every accessor throws NullPointerException
     * except getBaseMsg, which returns null.
     */
    public V1GroupIMTextMsg(V1GroupIMBaseMsg baseMsg) {
        this.baseMsg = baseMsg;
    }

    @Override public long getId() {
        return baseMsg.getId();
    }

    /**
     * Writes go into the wrapped object, so when it is Realm-managed they fall under Realm's
     * write-transaction rules, like any direct setter call on it.
     */
    @Override public void setId(long id) {
        baseMsg.setId(id);
    }

    @Override public long getGroupId() {
        return baseMsg.getGroupId();
    }

    @Override public void setGroupId(long groupId) {
        baseMsg.setGroupId(groupId);
    }

    @Override public String getContent() {
        return baseMsg.getContent();
    }

    @Override public void setContent(String content) {
        baseMsg.setContent(content);
    }

    @Override public long getFrom() {
        return baseMsg.getFrom();
    }

    @Override public void setFrom(long from) {
        baseMsg.setFrom(from);
    }

    @Override public long getSendTime() {
        return baseMsg.getSendTime();
    }

    @Override public void setSendTime(long sendTime) {
        baseMsg.setSendTime(sendTime);
    }

    /**
     * The type is not checked against 1, so wrapping a base message of another type still works
     * and reports that type.
     */
    @Override public int getType() {
        return baseMsg.getType();
    }

    @Override public void setType(int type) {
        baseMsg.setType(type);
    }

    @Override public int getStatus() {
        return baseMsg.getStatus();
    }

    @Override public void setStatus(int status) {
        baseMsg.setStatus(status);
    }

    @Override public V1GroupIMBaseMsg getBaseMsg() {
        return baseMsg;
    }

}
