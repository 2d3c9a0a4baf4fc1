package com.prinebex.xpro.model.tcp.handler.v1;

import com.telrinix.mx.im.protocol.Relation;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.eventbusmsg.UserRelationGetMsg;
import com.prinebex.xpro.model.tcp.handler.TCPBaseHandler;

import iron.im.sj.imcloud.codec.PackageRawData;

import org.greenrobot.eventbus.EventBus;

public class GetUserRelationHandler extends TCPBaseHandler {

    @Override
    protected PackageRawData handler(PackageRawData rawData, byte[] body) throws Exception {
        Relation.RelationStatusResp resp = Relation.RelationStatusResp.parseFrom(body);
        Loger.E(TAG, rawData.GetRequestId() + ":" + resp.toString());
        EventBus.getDefault().post(new UserRelationGetMsg(rawData.GetRequestId(), resp.getStatus(), resp.getFrom(), resp.getTo()));
        return null;
    }
}
