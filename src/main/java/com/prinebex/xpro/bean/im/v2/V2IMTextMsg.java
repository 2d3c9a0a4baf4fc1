/*
 * Presents a V2IMBaseMsg as an IMMsgInterface without parsing anything, so the content string is
 * exposed as is. Every getter and setter forwards to the wrapped message.
 */
package com.prinebex.xpro.bean.im.v2;

import com.prinebex.xpro.interfaces.IMMsgInterface;

public class V2IMTextMsg implements IMMsgInterface {
   /**
    * The only state; kept by reference, so setters here mutate the message that is also reachable
    * through getBaseMsg.
    */
   private final V2IMBaseMsg baseMsg;

    public V2IMTextMsg(V2IMBaseMsg msg) {
        // No null check: a null argument is stored and surfaces as a NullPointerException on the
        // first forwarded call.
        this.baseMsg = msg;
    }

    @Override
    public long getId() {
        return baseMsg.getId();
    }

    @Override
    public void setId(long id) {
        baseMsg.setId(id);
    }

    @Override
    public long getFromUserId() {
        return baseMsg.getFromUserId();
    }

    @Override
    public void setFromUserId(long fromUserId) {
        baseMsg.setFromUserId(fromUserId);
    }

    @Override
    public long getToUserId() {
        return baseMsg.getToUserId();
    }

    @Override
    public void setToUserId(long toUserId) {
        baseMsg.setToUserId(toUserId);
    }

    @Override
    public int getType() {
        return baseMsg.getType();
    }

    @Override
    public void setType(int type) {
        baseMsg.setType(type);
    }

    @Override
    public long getCreateTs() {
        return baseMsg.getCreateTs();
    }

    @Override
    public void setCreateTs(long createTs) {
        baseMsg.setCreateTs(createTs);
    }

    @Override
    public int getStatus() {
        return baseMsg.getStatus();
    }

    @Override
    public void setStatus(int status) {
        baseMsg.setStatus(status);
    }

    @Override
    public String getContent() {
        return baseMsg.getContent();
    }

    @Override
    public void setContent(String content) {
        baseMsg.setContent(content);
    }

    @Override
    public int getFlow() {
        return baseMsg.getFlow();
    }

    @Override
    public void setFlow(int flow) {
        baseMsg.setFlow(flow);
    }

    @Override
    public V2IMBaseMsg getBaseMsg() {
        // Returns the same instance given to the constructor, letting callers reach the base
        // message directly.
        return baseMsg;
    }

    @Override
    public String toString() {
        // Built entirely from forwarded getters, so it reflects the base message's current values.
        return "V2IMTextMsg{" +
                "id=" + getId() +
                ", fromUserId=" + getFromUserId() +
                ", toUserId=" + getToUserId() +
                ", type=" + getType() +
                ", createTs=" + getCreateTs() +
                ", status=" + getStatus() +
                ", content='" + getContent() + '\'' +
                '}';
    }
}
