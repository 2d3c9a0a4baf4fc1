/*
 * Answers a fetch of group messages. It parses GroupMessageGetResp and removes the listener stored
 * under the packet's request id. If a listener was waiting, it converts each IMGroupMsg into a
 * V1GroupIMBaseMsg in response order and delivers the whole list in one call. When no listener
 * matches, the conversion is skipped entirely, so an unclaimed response costs only parsing and
 * logging.
 */
package com.prinebex.xpro.model.tcp.handler.v1;

import com.telrinix.mx.im.protocol.Base;
import com.telrinix.mx.im.protocol.IMGroupMessage;
import com.prinebex.xpro.bean.im.group.v1.V1GroupIMBaseMsg;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.interfaces.OnResultListListener;
import com.prinebex.xpro.model.tcp.handler.TCPBaseHandler;

import iron.im.sj.imcloud.codec.PackageRawData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据群消息的id列表获取群消息
 */
public class GetGroupMsgListByIdsHandler extends TCPBaseHandler {
    /**
     * Pending list listeners keyed by the request id echoed in PackageRawData.
     */
    public static Map<Long, OnResultListListener<V1GroupIMBaseMsg>> queue = new HashMap<>();

    @Override
    protected PackageRawData handler(PackageRawData rawData, byte[] msgBodyProto) throws Exception {
        IMGroupMessage.GroupMessageGetResp groupIMMessageResp = IMGroupMessage.GroupMessageGetResp.parseFrom(msgBodyProto);
        Loger.E(TAG, Thread.currentThread().getName() + ":" + groupIMMessageResp.toString());

        OnResultListListener<V1GroupIMBaseMsg> resultListener = queue.remove(rawData.GetRequestId());
        if (resultListener != null) {
            // An empty message list still reaches the listener, as an empty list, so the caller
            // always learns that the request finished.
            List<V1GroupIMBaseMsg> v1GroupIMBaseMsgs = new ArrayList<>();
            for (Base.IMGroupMsg groupMsg : groupIMMessageResp.getMsgListList()) {
                V1GroupIMBaseMsg v1GroupIMBaseMsg = new V1GroupIMBaseMsg();
                v1GroupIMBaseMsg.setId(groupMsg.getId());
                v1GroupIMBaseMsg.setGroupId(groupMsg.getGroupId());
                // Status is fixed at 1 for every converted message, the same value the
                // direct-message handlers in this package set.
                v1GroupIMBaseMsg.setStatus(1);
                v1GroupIMBaseMsg.setContent(groupMsg.getContent());
                v1GroupIMBaseMsg.setSendTime(groupMsg.getSendTime());
                // Type takes the numeric value of the protocol content-type enum, not the enum
                // constant itself.
                v1GroupIMBaseMsg.setType(groupMsg.getContentTypeValue());
                v1GroupIMBaseMsg.setFrom(groupMsg.getFrom());
                v1GroupIMBaseMsgs.add(v1GroupIMBaseMsg);
            }
            resultListener.onResult(v1GroupIMBaseMsgs);
        }
        return null;
    }
}
