/*
 * Parses a recent-relations response and calls TCPManager.getNetWorkChatInfos once for each user
 * id in it, in response order, on the thread that runs the handler.
 */
package com.prinebex.xpro.model.tcp.handler.v1;

import com.telrinix.mx.im.protocol.Relation;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.model.tcp.TCPManager;
import com.prinebex.xpro.model.tcp.handler.TCPBaseHandler;

import iron.im.sj.imcloud.codec.PackageRawData;

import java.util.ArrayList;
import java.util.List;

public class GetIMListHandler extends TCPBaseHandler {
    @Override
    protected PackageRawData handler(PackageRawData rawData, byte[] msgBodyProto) throws Exception {
        Relation.RelationGetRecentResp relationGetRecentResp = Relation.RelationGetRecentResp.parseFrom(msgBodyProto);
        List<Long> ids = new ArrayList<>();
        ids.addAll(relationGetRecentResp.getUserIdListList());
        Loger.E(TAG, Thread.currentThread().getName() + ":" + relationGetRecentResp.toString());
        // No deduplication happens, so an id listed twice in the response triggers two calls.
        for(Long longs : relationGetRecentResp.getUserIdListList()){
            TCPManager.getNetWorkChatInfos(longs);
        }

        return null;
    }
}
