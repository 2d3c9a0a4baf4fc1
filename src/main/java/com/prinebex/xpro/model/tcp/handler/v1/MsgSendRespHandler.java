package com.prinebex.xpro.model.tcp.handler.v1;

import com.telrinix.mx.im.protocol.Msg;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.model.tcp.handler.TCPBaseHandler;

import iron.im.sj.imcloud.codec.PackageRawData;

import java.util.HashMap;
import java.util.Map;

public class MsgSendRespHandler extends TCPBaseHandler {

    public static Map<Long, OnResultDataListener<Long>> queue = new HashMap<>();

    @Override
    protected PackageRawData handler(PackageRawData rawData, byte[] body) throws Exception {
        try {
            Msg.MsgSendResp msgSendResp =  Msg.MsgSendResp.parseFrom(body);
            OnResultDataListener<Long> listener = queue.remove(rawData.GetRequestId());
            if (listener != null) {
                listener.onResult(msgSendResp.getMsgId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
