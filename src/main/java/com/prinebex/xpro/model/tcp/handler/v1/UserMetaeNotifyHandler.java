package com.prinebex.xpro.model.tcp.handler.v1;

import com.telrinix.mx.im.protocol.User;
import com.prinebex.xpro.manager.UserMetaManager;
import com.prinebex.xpro.model.tcp.handler.TCPBaseHandler;

import iron.im.sj.imcloud.codec.PackageRawData;

public class UserMetaeNotifyHandler extends TCPBaseHandler {
    @Override
    protected PackageRawData handler(PackageRawData rawData, byte[] body) throws Exception {
        User.UserMetaResp resp = User.UserMetaResp.parseFrom(body);
        UserMetaManager.get().setGem_change_count(resp.getMeta().getGemChangeCount());
        resp.getMeta().getQuestionStatus();
        rawData.GetRequestId();
        UserMetaManager.get().notifyTitle();
        return null;
    }
}
