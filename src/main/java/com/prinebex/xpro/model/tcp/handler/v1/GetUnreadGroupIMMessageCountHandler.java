package com.prinebex.xpro.model.tcp.handler.v1;

import com.telrinix.mx.im.protocol.Base;
import com.telrinix.mx.im.protocol.IMGroupMessage;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.interfaces.OnResultListListener;
import com.prinebex.xpro.model.tcp.handler.TCPBaseHandler;

import iron.im.sj.imcloud.codec.PackageRawData;

import java.util.HashMap;
import java.util.Map;

public class GetUnreadGroupIMMessageCountHandler extends TCPBaseHandler {

    public static Map<Long, OnResultListListener<Base.IMUnreadGroupMessage>> queue = new HashMap<>();

    @Override
    protected PackageRawData handler(PackageRawData rawData, byte[] body) throws Exception {
        IMGroupMessage.GroupMessageGetUnreadCountResp resp = IMGroupMessage.GroupMessageGetUnreadCountResp.parseFrom(body);
        Loger.E(TAG, Thread.currentThread().getName() + ":" + resp.toString());
        OnResultListListener<Base.IMUnreadGroupMessage> listener = queue.remove(rawData.GetRequestId());
        if (listener != null) {
            listener.onResult(resp.getUnreadListList());
        }
        return null;
    }
}
