/*
 * Collects one-to-one message history page by page. A caller registers a listener under a request
 * id, and handler parses RecentGetResp, converts each message to IMMsgV3 in response order and
 * delivers the list. A full page then triggers a further fetch through TCPSenderV2 under the same
 * request id.
 */
package com.prinebex.xpro.model.tcp.handler.v2;

import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.config.AppConfig;
import com.prinebex.xpro.interfaces.IMMsgV3;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.model.tcp.TCPSenderV2;
import com.prinebex.xpro.model.tcp.handler.TCPBaseHandler;
import com.prinebex.xpro.model.tcp.utils.MsgHandlerUtils;

import iron.im.sj.imcloud.codec.PackageRawData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.lanrorix.sweet.im.protocol.IMMsg;

public class GetIMMsgByDirectionRespHandler extends TCPBaseHandler {

    private static Map<Long, OnResultDataListener<List<IMMsgV3>>> listeners = Collections.synchronizedMap(new HashMap<>());

    public static void putListener(long commandRequestId, OnResultDataListener<List<IMMsgV3>> listener) {
        listeners.put(commandRequestId, listener);
    }

    @Override
    protected PackageRawData handler(PackageRawData raw, byte[] body) throws Exception {
        try {
            IMMsg.RecentGetResp resp = IMMsg.RecentGetResp.parseFrom(body);
            // Taken out of the map so it fires once for this response; responses with unknown ids
            // get no callback.
            OnResultDataListener<List<IMMsgV3>> listener = listeners.remove(raw.GetRequestId());
            if (listener != null) {
                List<IMMsgV3> list = new ArrayList<>();
                for (int i = 0; i < resp.getMsgListCount(); i++) {
                    IMMsgV3 mmsg = MsgHandlerUtils.convert(resp.getMsgList(i));
                    list.add(mmsg);
                }
                listener.onResult(list);

                // A page holding GET_MSG_MAX_COUNT or more messages is treated as possibly
                // incomplete, so the next fetch starts from the first message's id with the same
                // listener; a shorter page ends the chain.
                if (resp.getMsgListCount() >= AppConfig.GET_MSG_MAX_COUNT) {
                    TCPSenderV2.get().getDirectionMsg(raw.GetRequestId(), list.get(0).getId(), listener);
                }
            }

            Loger.E(TAG, resp.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
