/*
 * Handles a group info response. It parses GroupInfoGetResp, takes the listener stored under the
 * packet's request id out of the static queue, and gives it the single IMGroupInfo. A response
 * with no matching entry is only logged.
 */
package com.prinebex.xpro.model.tcp.handler.v1;

import com.telrinix.mx.im.protocol.Base;
import com.telrinix.mx.im.protocol.IMGroup;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.model.tcp.handler.TCPBaseHandler;

import iron.im.sj.imcloud.codec.PackageRawData;

import java.util.HashMap;
import java.util.Map;

public class GetGroupInfoHandler extends TCPBaseHandler {
    /**
     * Pending listeners keyed by request id; an entry is removed when its response arrives.
     */
    public static Map<Long, OnResultDataListener<Base.IMGroupInfo>> queue = new HashMap<>();

    @Override
    protected PackageRawData handler(PackageRawData rawData, byte[] msgBodyProto) throws Exception {
        IMGroup.GroupInfoGetResp groupInfoGetResp = IMGroup.GroupInfoGetResp.parseFrom(msgBodyProto);
        Loger.E(TAG, Thread.currentThread().getName() + ":" + groupInfoGetResp.toString());

        // Taking the entry out means a repeated response with the same id finds nothing and is
        // ignored.
        OnResultDataListener<Base.IMGroupInfo> resultListener = queue.remove(rawData.GetRequestId());
        if (resultListener != null) {
            resultListener.onResult(groupInfoGetResp.getGroupInfo());
        }
        return null;
    }
}
