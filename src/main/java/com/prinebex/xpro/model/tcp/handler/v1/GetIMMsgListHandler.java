/*
 * Handles one page of recent direct messages. Each IMMessage becomes a V2IMBaseMsg whose direction
 * depends on the logged-in user, and then the user info for that message's target is requested
 * from UserInfoCache. When the page is full, the handler asks TCPSender for the next page, reusing
 * the request id and the id of the first message in the list.
 */
package com.prinebex.xpro.model.tcp.handler.v1;

import com.telrinix.mx.im.protocol.Base;
import com.telrinix.mx.im.protocol.Msg;
import com.prinebex.xpro.bean.V2UserInfo;
import com.prinebex.xpro.bean.im.v2.V2IMBaseMsg;
import com.prinebex.xpro.bean.userinfo.UserTypeEnum;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.config.AppConfig;
import com.prinebex.xpro.manager.UserInfoCache;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.model.tcp.TCPSender;
import com.prinebex.xpro.model.tcp.handler.TCPBaseHandler;
import com.prinebex.xpro.utils.TimeUtils;

import iron.im.sj.imcloud.codec.PackageRawData;

public class GetIMMsgListHandler extends TCPBaseHandler {
    private V2UserInfo mUserInfo;

    @Override
    protected PackageRawData handler(PackageRawData rawData, byte[] msgBodyProto) throws Exception {
        if (mUserInfo == null) {
            mUserInfo = UserManager.getInstance().getLoginUser();
        }

        Msg.MsgRecentGetResp msgRecentGetResp = Msg.MsgRecentGetResp.parseFrom(msgBodyProto);
        Loger.E(TAG, Thread.currentThread().getName() + ":" + msgRecentGetResp.toString());

        for (Base.IMMessage imMessage : msgRecentGetResp.getMsgListList()) {
            final V2IMBaseMsg v2IMBaseMsg = new V2IMBaseMsg();
            v2IMBaseMsg.setId(imMessage.getId());
            v2IMBaseMsg.setFromUserId(imMessage.getFrom());
            v2IMBaseMsg.setToUserId(imMessage.getTo());
            // Flow is 0 when the logged-in user sent the message and 1 otherwise; for example,
            // from equal to the own id gives 0.
            v2IMBaseMsg.setFlow(imMessage.getFrom() == UserManager.getInstance().getLoginUser().getId() ?
                    0 : 1);
            v2IMBaseMsg.setType(imMessage.getTypeValue());
            v2IMBaseMsg.setCreateTs(imMessage.getCreated());
            v2IMBaseMsg.setStatus(1);
            v2IMBaseMsg.setContent(imMessage.getContent());
            // 首先判断是否需要使用后台信息
            UserInfoCache.get().get(v2IMBaseMsg.getTargetId(), v2UserInfo -> {
                if (v2UserInfo.getType() != UserTypeEnum.OPERATIONS_MANAGER.intValue()) {
                    imMessage.getCreated();
                    TimeUtils.getOverdueTime();
                }
            });
        }
        // 如果消息数大于有效值，则需要继续拉取
        if (msgRecentGetResp.getMsgListList().size() >= AppConfig.GET_MSG_MAX_COUNT) {
            TCPSender.get().getDirectionIMMessage(
                    rawData.GetRequestId(),
                    msgRecentGetResp.getMsgListList().get(0).getId());
        }
        return null;
    }
}
