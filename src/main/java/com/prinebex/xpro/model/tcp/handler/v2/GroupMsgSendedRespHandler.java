/*
 * Handles the server's reply to a group message send: it decodes the reply, records the message as
 * sent in the IM log, maps the request id to the server's message id in IMManagerV2, and passes
 * that id to a callback registered earlier under the same request id through putListener.
 */
package com.prinebex.xpro.model.tcp.handler.v2;

import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.interfaces.IMMsgV3;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.manager.IMManagerV2;
import com.prinebex.xpro.model.imlog.IMLogManager;
import com.prinebex.xpro.model.tcp.handler.TCPBaseHandler;

import iron.im.sj.imcloud.codec.PackageRawData;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.lanrorix.sweet.im.protocol.IMGroupMessage;

/**
 * 群消息发送成功响应
 */
public class GroupMsgSendedRespHandler extends TCPBaseHandler {


    /**
     * Pending callbacks keyed by request id; each entry is removed when its response arrives, so
     * it fires at most once.
     */
    private static Map<Long, OnResultDataListener<Long>> listeners = Collections.synchronizedMap(new HashMap<>());

    public static void putListener(long requestId, OnResultDataListener<Long> listener) {
        listeners.put(requestId, listener);
    }

    @Override
    protected PackageRawData handler(PackageRawData rd, byte[] data) throws Exception {
        try {
            IMGroupMessage.GroupMessageSendResp sendResp = IMGroupMessage.GroupMessageSendResp.parseFrom(data);

            long msgId = sendResp.getMsgId();

            IMLogManager.get().put(rd.GetRequestId(), sendResp.getMsgId(), 0, IMMsgV3.V3IMEnum.State.SENDED.value());
            // A null result means no callback was registered or it was already taken; the log and
            // update still run.
            OnResultDataListener<Long> listener = listeners.remove(rd.GetRequestId());
            IMManagerV2.get().update(rd.GetRequestId(), msgId);

            if (listener != null)
                listener.onResult(msgId);
            Loger.E(TAG, sendResp.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always null, even after a failure, because exceptions are caught and printed here.
        return null;
    }

}
