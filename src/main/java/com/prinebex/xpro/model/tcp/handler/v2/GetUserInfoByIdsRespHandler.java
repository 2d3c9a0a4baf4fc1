/*
 * Resolves simple user-info lookups. A caller registers a listener per request id, and handler
 * parses SimpleUserInfoGetResp, removes that id's listener and gives it the user-info list
 * straight from the response.
 */
package com.prinebex.xpro.model.tcp.handler.v2;

import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.model.tcp.handler.TCPBaseHandler;

import iron.im.sj.imcloud.codec.PackageRawData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.lanrorix.sweet.im.protocol.IMBase;
import me.lanrorix.sweet.im.protocol.IMUser;

public class GetUserInfoByIdsRespHandler extends TCPBaseHandler {

    /**
     * Static synchronized map shared by every instance; a later put with the same id replaces the
     * earlier listener.
     */
    private static Map<Long, OnResultDataListener<List<IMBase.IMSimpleUserInfo>>> listeners = Collections.synchronizedMap(new HashMap<>());

    public static void putListener(long commandRequestId, OnResultDataListener<List<IMBase.IMSimpleUserInfo>> listener) {
        listeners.put(commandRequestId, listener);
    }

    @Override
    protected PackageRawData handler(PackageRawData raw, byte[] body) throws Exception {
        try {
            IMUser.SimpleUserInfoGetResp resp = IMUser.SimpleUserInfoGetResp.parseFrom(body);
            // remove keeps each listener to one callback; with no match nothing is called, but the
            // response is still logged.
            OnResultDataListener<List<IMBase.IMSimpleUserInfo>> listener = listeners.remove(raw.GetRequestId());
            if (listener != null) {
                listener.onResult(resp.getUserInfoListList());
            }

            Loger.E(TAG, resp.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
