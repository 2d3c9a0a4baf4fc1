/*
 * Carries one IMMsgInterface message by reference in a public final field.
 */
package com.prinebex.xpro.eventbusmsg;

import com.prinebex.xpro.interfaces.IMMsgInterface;

public class GetMsgRespMsg {
    public final IMMsgInterface msgInterface;

    public GetMsgRespMsg(IMMsgInterface msgInterface) {
        this.msgInterface = msgInterface;
    }
}
