package com.prinebex.xpro.model.tcp.handler.v1;

import com.telrinix.mx.im.protocol.IMGroupMessage;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.model.tcp.handler.TCPBaseHandler;

import iron.im.sj.imcloud.codec.PackageRawData;

import java.util.HashMap;
import java.util.Map;

public class GroupIMMsgSendedHandler extends TCPBaseHandler {
    
    public static Map<Long, OnResultDataListener<Long>> queue = new HashMap<>();
    
    @Override
    protected PackageRawData handler(PackageRawData rawData, byte[] body) throws Exception {
        IMGroupMessage.GroupMessageSendResp resp = IMGroupMessage.GroupMessageSendResp.parseFrom(body);
        Loger.E(TAG, rawData.GetRequestId() + ":" + resp.toString());
        OnResultDataListener<Long> listener = queue.remove(rawData.GetRequestId());
        if (listener != null) {
            listener.onResult(resp.getMsgId());
        }
        return null;
    }
}
