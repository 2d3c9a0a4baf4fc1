/*
 * Turns a directional group-message page reply into V1GroupIMBaseMsg objects and hands them to the
 * listener stored for the reply's request id. The listener is taken out of the shared static map
 * when the reply arrives, so each reply reaches it once. When the page is full, the listener goes
 * back under the same request id and the next page is requested in the same direction, so one
 * listener can receive several pages in turn.
 */
package com.prinebex.xpro.model.tcp.handler.v1;

import com.telrinix.mx.im.protocol.Base;
import com.telrinix.mx.im.protocol.CommandTypes;
import com.telrinix.mx.im.protocol.IMGroupMessage;
import com.prinebex.xpro.bean.im.group.v1.V1GroupIMBaseMsg;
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

public class GetDirectionGroupMsgListHandler extends TCPBaseHandler {
    /**
     * Pending listeners keyed by request id, filled here and by the recent-list handler before a
     * direction request is sent.
     */
    public static Map<Long, OnResultListListener<V1GroupIMBaseMsg>> queue = new HashMap<>();

    @Override
    protected PackageRawData handler(PackageRawData rawData, byte[] msgBodyProto) throws Exception {
        IMGroupMessage.GroupMessageDirectionResp groupMessageDirectionResp = IMGroupMessage.GroupMessageDirectionResp.parseFrom(msgBodyProto);
        Loger.E(TAG, Thread.currentThread().getName() + ":" + groupMessageDirectionResp.toString());

        // Removing rather than reading means a reply with an unknown or already used request id is
        // ignored.
        OnResultListListener<V1GroupIMBaseMsg> resultListener = queue.remove(rawData.GetRequestId());
        if (resultListener != null) {
            List<V1GroupIMBaseMsg> v2GroupIMBaseMsgs = new ArrayList<>();
            for (Base.IMGroupMsg groupMsg : groupMessageDirectionResp.getMsgListList()) {
                V1GroupIMBaseMsg v2GroupIMBaseMsg = new V1GroupIMBaseMsg();
                v2GroupIMBaseMsg.setId(groupMsg.getId());
                v2GroupIMBaseMsg.setGroupId(groupMsg.getGroupId());
                v2GroupIMBaseMsg.setStatus(groupMsg.getStatus());
                v2GroupIMBaseMsg.setContent(groupMsg.getContent());
                v2GroupIMBaseMsg.setSendTime(groupMsg.getSendTime());
                v2GroupIMBaseMsg.setType(groupMsg.getContentTypeValue());
                v2GroupIMBaseMsg.setFrom(groupMsg.getFrom());
                v2GroupIMBaseMsgs.add(v2GroupIMBaseMsg);
            }
            // Each page is delivered before the next one is requested, so the listener gets one
            // call per page.
            resultListener.onResult(v2GroupIMBaseMsgs);
            // 如果当前获取的消息数量是最大值，那么就继续拉取更多消息
            if (groupMessageDirectionResp.getMsgListCount() >= AppConfig.GET_MSG_MAX_COUNT) {
                // 获取最新的id
                long lastId;
                // The anchor is the first message for an upward request and the last one
                // otherwise; with a full page of ids 105, 106, 107, up gives 105 and any other
                // direction gives 107.
                if (groupMessageDirectionResp.getDirection() == CommandTypes.MsgDirection.MSG_DIRECTION_UP) {
                    lastId = groupMessageDirectionResp.getMsgList(0).getId();
                } else {
                    lastId = groupMessageDirectionResp.getMsgList(groupMessageDirectionResp.getMsgListCount() - 1).getId();
                }
                // The listener must be back in the map before the request is sent, or the next
                // reply would find nothing under its id.
                queue.put(rawData.GetRequestId(), resultListener);
                TCPSender.get().getDirectionGroupMessage(
                        rawData.GetRequestId(),
                        groupMessageDirectionResp.getGroupId(),
                        lastId,
                        groupMessageDirectionResp.getDirection());
            }
        }
        return null;
    }
}
