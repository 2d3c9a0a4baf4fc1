/*
 * Hands conversation-list responses to the caller that asked for them. putListener maps a request
 * id to a listener, and handler parses GetConversationListResp, removes the listener for the
 * package's request id and passes it the IMConversation list as parsed, without conversion.
 */
package com.prinebex.xpro.model.tcp.handler.v2;

import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.interfaces.OnResultListListener;
import com.prinebex.xpro.model.tcp.handler.TCPBaseHandler;

import iron.im.sj.imcloud.codec.PackageRawData;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.lanrorix.sweet.im.protocol.IMBase;
import me.lanrorix.sweet.im.protocol.IMConversation;

public class GetNetIMListRespHandler extends TCPBaseHandler {
    /**
     * One static map for all instances, synchronized per call; reusing a request id replaces the
     * earlier listener.
     */
    private static Map<Long, OnResultListListener<IMBase.IMConversation>> listeners = Collections.synchronizedMap(new HashMap<>());

    public static void putListener(long commandRequestId, OnResultListListener<IMBase.IMConversation> listener) {
        listeners.put(commandRequestId, listener);
    }

    @Override
    protected PackageRawData handler(PackageRawData raw, byte[] body) throws Exception {
        try {
            IMConversation.GetConversationListResp resp = IMConversation.GetConversationListResp.parseFrom(body);
            // Removed so each listener is called at most once; a response with no listener is
            // still logged.
            OnResultListListener<IMBase.IMConversation> listener = listeners.remove(raw.GetRequestId());
            if (listener != null) {
                listener.onResult(resp.getListList());
            }

            Loger.E(TAG, resp.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
