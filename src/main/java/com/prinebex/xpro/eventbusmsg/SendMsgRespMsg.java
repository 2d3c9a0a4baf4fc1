package com.prinebex.xpro.eventbusmsg;

/**
 * 回执
 */
public class SendMsgRespMsg {
    public final long msgId;
    public final long requestId;

    public SendMsgRespMsg(long msgId, long requestId) {
        this.msgId = msgId;
        this.requestId = requestId;
    }
}
