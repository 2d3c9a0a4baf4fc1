/*
 * Carries one Base.IMMessage, stored by reference in a public final field.
 */
package com.prinebex.xpro.eventbusmsg;

import com.telrinix.mx.im.protocol.Base;

public class GetChatListGetLastMsg {
    public final Base.IMMessage imMsg;

    public GetChatListGetLastMsg(Base.IMMessage msg) {
        imMsg = msg;
    }
}
