package com.prinebex.xpro.model.tcp.handler.v1;

import com.telrinix.mx.im.protocol.Msg;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.model.tcp.TCPManager;
import com.prinebex.xpro.model.tcp.handler.TCPBaseHandler;

import iron.im.sj.imcloud.codec.PackageRawData;

public class MsgNotifyHandler extends TCPBaseHandler {
    @Override
    protected PackageRawData handler(PackageRawData rawData, byte[] body) throws Exception {
        Msg.MsgNotify resp = Msg.MsgNotify.parseFrom(body);
        Loger.E(TAG, resp.toString());
        TCPManager.getNotifyMessage(resp.getFrom(), resp.getMsgId());
        return null;
    }
}
