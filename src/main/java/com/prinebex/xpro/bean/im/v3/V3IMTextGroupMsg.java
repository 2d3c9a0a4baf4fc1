/*
 * Adapts a group message record to IMGroupMsgV3 by forwarding each accessor, including the group
 * id and extra, to the wrapped V3IMBaseGroupMsg. It keeps no state of its own and does no content
 * decoding. The content string is therefore exposed exactly as the base record holds it.
 */
package com.prinebex.xpro.bean.im.v3;

import com.prinebex.xpro.interfaces.IMGroupMsgV3;

/**
 * 群文本消息
 */
public class V3IMTextGroupMsg implements IMGroupMsgV3 {

    /**
     * The only state in this class; all reads and writes pass through it.
     */
    private V3IMBaseGroupMsg baseMsg;

    public V3IMTextGroupMsg(V3IMBaseGroupMsg msg) {
        // Stores the reference without parsing or checks, so a null msg surfaces as a
        // NullPointerException on the first accessor call.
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
    public long getGroupId() {
        return baseMsg.getGroupId();
    }

    @Override
    public void setGroupId(long gid) {
        baseMsg.setGroupId(gid);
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
    public int getType() {
        return baseMsg.getType();
    }

    @Override
    public void setType(int type) {
        baseMsg.setType(type);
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
    public long getCreateTs() {
        return baseMsg.getCreateTs();
    }

    @Override
    public void setCreateTs(long createTs) {
        baseMsg.setCreateTs(createTs);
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
    public int getStatus() {
        return baseMsg.getStatus();
    }

    @Override
    public void setStatus(int status) {
        baseMsg.setStatus(status);
    }

    @Override
    public String getContent() {
        // No null substitution here, unlike the like-message wrapper, so callers must handle null
        // content themselves.
        return baseMsg.getContent();
    }

    @Override
    public void setContent(String content) {
        baseMsg.setContent(content);
    }

    @Override
    public String getExtra() {
        // Passed through untouched; this class never interprets the extra string.
        return baseMsg.getExtra();
    }

    @Override
    public void setExtra(String extra) {
        baseMsg.setExtra(extra);
    }

    @Override
    public V3IMBaseGroupMsg getBaseMsg() {
        // Returns the live record, not a copy, so edits to it are visible through this wrapper.
        return baseMsg;
    }
}
