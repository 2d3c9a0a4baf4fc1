/*
 * Delivers group-message fetch results to callers. A request id is registered with putListener
 * before the response arrives. handler then parses the GroupMessageGetResp body, takes that id's
 * listener out of the shared map and passes it every message converted to IMGroupMsgV3 in response
 * order.
 */
package com.prinebex.xpro.model.tcp.handler.v2;

import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.interfaces.IMGroupMsgV3;
import com.prinebex.xpro.interfaces.OnResultListListener;
import com.prinebex.xpro.model.tcp.handler.TCPBaseHandler;
import com.prinebex.xpro.model.tcp.utils.MsgHandlerUtils;

import iron.im.sj.imcloud.codec.PackageRawData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.lanrorix.sweet.im.protocol.IMGroupMessage;

public class GetGroupMsgByIdRespHandler extends TCPBaseHandler {

    /**
     * One static map shared by all instances, with the synchronized wrapper serializing each put
     * and remove; a second put with the same id replaces the first listener.
     */
    private static Map<Long, OnResultListListener<IMGroupMsgV3>> listeners = Collections.synchronizedMap(new HashMap<>());

    public static void putListener(long commandRequestId, OnResultListListener<IMGroupMsgV3> listener) {
        listeners.put(commandRequestId, listener);
    }

    @Override
    protected PackageRawData handler(PackageRawData raw, byte[] body) throws Exception {
        try {
            IMGroupMessage.GroupMessageGetResp resp = IMGroupMessage.GroupMessageGetResp.parseFrom(body);
            // remove, not get, so each listener fires at most once; a response with no matching id
            // is still parsed and logged but calls nobody.
            OnResultListListener<IMGroupMsgV3> listener = listeners.remove(raw.GetRequestId());
            if (listener != null) {
                List<IMGroupMsgV3> list = new ArrayList<>();
                for (int i = 0; i < resp.getMsgListCount(); i++) {
                    IMGroupMsgV3 gmsg = MsgHandlerUtils.convert(resp.getMsgList(i));
                    list.add(gmsg);
                }
                listener.onResult(list);
            }

            Loger.E(TAG, resp.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
