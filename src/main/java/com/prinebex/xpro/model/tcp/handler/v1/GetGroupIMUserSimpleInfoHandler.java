/*
 * Handles a group member info response. It parses GroupUserInfoGetResp, takes out the listener
 * registered under the packet's request id, and passes that listener the member list. Responses
 * whose id has no entry are parsed and logged, then dropped.
 */
package com.prinebex.xpro.model.tcp.handler.v1;

import com.telrinix.mx.im.protocol.Base;
import com.telrinix.mx.im.protocol.IMGroup;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.interfaces.OnResultListListener;
import com.prinebex.xpro.model.tcp.handler.TCPBaseHandler;

import iron.im.sj.imcloud.codec.PackageRawData;

import java.util.HashMap;
import java.util.Map;

public class GetGroupIMUserSimpleInfoHandler extends TCPBaseHandler {
    /**
     * Pending listeners keyed by the request id that the response carries back through
     * PackageRawData.GetRequestId().
     */
    public static Map<Long, OnResultListListener<Base.IMSimpleGroupUserInfo>> queue = new HashMap<>();

    @Override
    protected PackageRawData handler(PackageRawData rawData, byte[] msgBodyProto) throws Exception {
        IMGroup.GroupUserInfoGetResp groupUserInfoGetResp = IMGroup.GroupUserInfoGetResp.parseFrom(msgBodyProto);
        Loger.E(TAG, Thread.currentThread().getName() + ":" + groupUserInfoGetResp.toString());

        // remove rather than get, so each registered listener is answered at most once and the map
        // doesn't grow with completed requests.
        OnResultListListener<Base.IMSimpleGroupUserInfo> resultListener = queue.remove(rawData.GetRequestId());
        if (resultListener != null) {
            resultListener.onResult(groupUserInfoGetResp.getGroupUserInfoListList());
        }
        return null;
    }
}
