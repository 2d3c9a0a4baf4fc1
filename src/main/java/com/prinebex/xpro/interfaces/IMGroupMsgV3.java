/*
 * Declares what a group chat message exposes: its delivery status and flow codes, its message,
 * sender and group ids, its type, content and extra text, its creation and send times, and a
 * V3IMBaseGroupMsg view of the message.
 */
package com.prinebex.xpro.interfaces;

import com.prinebex.xpro.bean.im.v3.V3IMBaseGroupMsg;

public interface IMGroupMsgV3 {
    int getStatus();

    void setStatus(int status);

    int getFlow();

    void setFlow(int flow);

    long getCreateTs();

    void setCreateTs(long createTs);

    long getId();

    void setId(long id);

    long getFrom();

    void setFrom(long from);

    void setGroupId(long groupmaster);

    long getGroupId();

    String getExtra();

    void setExtra(String extra);

    int getType();

    void setType(int type);

    String getContent();

    void setContent(String content);

    long getSendTime();

    void setSendTime(long send_time);

    V3IMBaseGroupMsg getBaseMsg();
}
