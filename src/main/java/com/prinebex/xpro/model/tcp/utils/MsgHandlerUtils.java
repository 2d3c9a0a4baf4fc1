/*
 * Converts protobuf direct and group messages into the app's V3 message objects, copying fields
 * one to one. Both converters mark the result READED and set its flow by comparing the sender with
 * the logged-in user id, which is cached in a shared static field.
 */
package com.prinebex.xpro.model.tcp.utils;

import com.prinebex.xpro.bean.im.v3.V3IMBaseGroupMsg;
import com.prinebex.xpro.bean.im.v3.V3IMBaseMsg;
import com.prinebex.xpro.interfaces.IMGroupMsgV3;
import com.prinebex.xpro.interfaces.IMMsgV3;
import com.prinebex.xpro.manager.UserManager;

import me.lanrorix.sweet.im.protocol.IMBase;

public class MsgHandlerUtils {
    /**
     * Refreshed under the class lock on every convert call, so a change of login user is picked up
     * before flow is decided.
     */
    private static long loginUserId;

    public static IMMsgV3 convert(IMBase.IMMessage t) {
        synchronized (MsgHandlerUtils.class) {
            if (loginUserId != UserManager.get().getLoginUser().getId())
                loginUserId = UserManager.get().getLoginUser().getId();
        }

        IMMsgV3 msg = new V3IMBaseMsg();
        msg.setId(t.getId());
        msg.setFrom(t.getFrom());
        msg.setTo(t.getTo());
        msg.setType(t.getTypeValue());
        msg.setContent(t.getContent());
        msg.setCreateTs(t.getCreated());
        msg.setSendTime(t.getSendTime());
        // Status is set to READED whatever the source message says.
        msg.setStatus(IMMsgV3.V3IMEnum.State.READED.value());
        // For example, with login id 42 a message from 42 becomes Send and one from 7 becomes
        // Obtion.
        msg.setFlow((t.getFrom() == loginUserId ? IMMsgV3.V3IMEnum.FLOW.Send : IMMsgV3.V3IMEnum.FLOW.Obtion).value());
        return msg;
    }

    public static IMGroupMsgV3 convert(IMBase.IMGroupMsg t) {
        synchronized (MsgHandlerUtils.class) {
            if (loginUserId != UserManager.get().getLoginUser().getId())
                loginUserId = UserManager.get().getLoginUser().getId();
        }

        IMGroupMsgV3 msg = new V3IMBaseGroupMsg();
        msg.setId(t.getId());
        msg.setGroupId(t.getGroupId());
        msg.setFrom(t.getFrom());
        msg.setType(t.getTypeValue());
        msg.setContent(t.getContent());
        msg.setCreateTs(t.getCreated());
        msg.setSendTime(t.getSendTime());
        msg.setExtra(t.getExtra());
        msg.setStatus(IMMsgV3.V3IMEnum.State.READED.value());
        msg.setFlow((t.getFrom() == loginUserId ? IMMsgV3.V3IMEnum.FLOW.Send : IMMsgV3.V3IMEnum.FLOW.Obtion).value());
        return msg;
    }
}
