/*
 * Wraps a message record without decoding its content, forwarding every accessor to the shared
 * V3IMBaseMsg. The one behavioural difference from plain forwarding is getContent, which turns
 * null content into an empty string.
 */
package com.prinebex.xpro.bean.im.v3;

import com.prinebex.xpro.interfaces.IMMsgV3;

public class V3IMLikeMsg implements IMMsgV3 {

    private final V3IMBaseMsg baseMsg;

    public V3IMLikeMsg(V3IMBaseMsg msg) {
        // Unlike the image wrappers, no parsing happens here; construction only stores the
        // reference, so a null msg fails on the first accessor call instead.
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
    public long getFrom() {
        return baseMsg.getFrom();
    }

    @Override
    public void setFrom(long from) {
        baseMsg.setFrom(from);
    }

    @Override
    public long getTo() {
        return baseMsg.getTo();
    }

    @Override
    public void setTo(long to) {
        baseMsg.setTo(to);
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
        // Callers of this getter never receive null: a record with null content yields "".
        return baseMsg.getContent() == null ? "" : baseMsg.getContent();
    }

    @Override
    public void setContent(String content) {
        // Null can still be stored in the base record; getContent masks it only on read.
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
    public long getSendTime() {
        return baseMsg.getSendTime();
    }

    @Override
    public void setSendTime(long sendTime) {
        baseMsg.setSendTime(sendTime);
    }

    @Override
    public V3IMBaseMsg getBaseMsg() {
        // Same instance as was passed in, so setters here and on the base record change one set of
        // fields.
        return baseMsg;
    }

    @Override
    public String toString() {
        return "V3IMLikeMsg{" +
                "baseMsg=" + baseMsg +
                '}';
    }
}
