/*
 * Handles the reply to a recent group-messages request. The listener waiting under the reply's
 * request id is removed from this class's map, each message is converted to a V1GroupIMBaseMsg
 * with its status set to sent, and the list is passed to that listener. A full page hands further
 * loading to the directional handler, which keeps paging upward until a page comes back short.
 */
package com.prinebex.xpro.model.tcp.handler.v1;

import com.telrinix.mx.im.protocol.Base;
import com.telrinix.mx.im.protocol.CommandTypes;
import com.telrinix.mx.im.protocol.IMGroupMessage;
import com.prinebex.xpro.bean.im.group.v1.V1GroupIMBaseMsg;
import com.prinebex.xpro.bean.im.v2.V2IMEnum;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.config.AppConfig;
import com.prinebex.xpro.interfaces.OnResultListListener;
import com.prinebex.xpro.model.tcp.TCPSender;
import com.prinebex.xpro.model.tcp.handler.TCPBaseHandler;

import iron.im.sj.imcloud.codec.PackageRawData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetGroupMsgListHandler extends TCPBaseHandler {
    /**
     * Listeners waiting for a recent-list reply, keyed by request id; each is used for one reply
     * only.
     */
    public static Map<Long, OnResultListListener<V1GroupIMBaseMsg>> queue = new HashMap<>();

    @Override
    protected PackageRawData handler(PackageRawData rawData, byte[] msgBodyProto) throws Exception {
        IMGroupMessage.GroupMessageRecentResp groupIMMessageRecentResp = IMGroupMessage.GroupMessageRecentResp.parseFrom(msgBodyProto);
        Loger.E(TAG, Thread.currentThread().getName() + ":" + groupIMMessageRecentResp.toString());

        OnResultListListener<V1GroupIMBaseMsg> resultListener = queue.remove(rawData.GetRequestId());
        if (resultListener != null) {
            List<V1GroupIMBaseMsg> v2GroupIMBaseMsgs = new ArrayList<>();
            for (Base.IMGroupMsg groupMsg : groupIMMessageRecentResp.getMsgListList()) {
                V1GroupIMBaseMsg v2GroupIMBaseMsg = new V1GroupIMBaseMsg();
                v2GroupIMBaseMsg.setId(groupMsg.getId());
                v2GroupIMBaseMsg.setGroupId(groupMsg.getGroupId());
                // Status is set to sent for every message here instead of being copied from the
                // reply, unlike in the directional handler.
                v2GroupIMBaseMsg.setStatus(V2IMEnum.State.SENDED.value());
                v2GroupIMBaseMsg.setContent(groupMsg.getContent());
                v2GroupIMBaseMsg.setSendTime(groupMsg.getSendTime());
                v2GroupIMBaseMsg.setType(groupMsg.getContentTypeValue());
                v2GroupIMBaseMsg.setFrom(groupMsg.getFrom());
                v2GroupIMBaseMsgs.add(v2GroupIMBaseMsg);
            }
            resultListener.onResult(v2GroupIMBaseMsgs);
            // 如果当前获取的消息数量是最大值，那么就继续拉取更多消息
            if (groupIMMessageRecentResp.getMsgListCount() >= AppConfig.GET_MSG_MAX_COUNT) {
                // The listener is registered in the directional handler's map, not this one,
                // because the follow-up reply is a direction response and is handled there under
                // the same request id.
                GetDirectionGroupMsgListHandler.queue.put(rawData.GetRequestId(), resultListener);
                TCPSender.get().getDirectionGroupMessage(
                        rawData.GetRequestId(),
                        groupIMMessageRecentResp.getGroupId(),
                        groupIMMessageRecentResp.getMsgList(0).getId(),
                        CommandTypes.MsgDirection.MSG_DIRECTION_UP);
            }
        }
        return null;
    }
}
