/*
 * Enum-held singleton, marked deprecated, whose methods take group, message or request ids, and
 * most of them also take a result listener. GroupInfoCache, GroupUserInfoCache and the v1 handlers
 * reach it through get(). Results are typed either as OnResultDataListener for a single value or
 * as OnResultListListener for lists.
 */
package com.prinebex.xpro.model.tcp;

import com.telrinix.mx.im.protocol.Base;
import com.telrinix.mx.im.protocol.CommandTypes;
import com.prinebex.xpro.bean.im.group.v1.V1GroupIMBaseMsg;
import com.prinebex.xpro.interfaces.GroupIMInterface;
import com.prinebex.xpro.interfaces.IMMsgInterface;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.interfaces.OnResultListListener;

import java.util.List;

@Deprecated
public class TCPSender {
    private static final String TAG = "TCPSender";

    private TCPSender() {
    }

    public static TCPSender get() {
        return InstanceEnum.INSTANCE.instance;
    }

    public void getGroupInfo(long groupId, OnResultDataListener<Base.IMGroupInfo> resultListener) {

    }

    public void getGroupMsgListByIds(long groupId, List<Long> ids, OnResultListListener<V1GroupIMBaseMsg> resultListener) {

    }

    public void getDirectionGroupMessage(long id, long groupId, long msgId, CommandTypes.MsgDirection direction) {

    }

    public void getDirectionIMMessage(long id, long msgId) {

    }

    public void getGroupIMUserSimpleInfo(long groupId, List<Long> ids, OnResultListListener<Base.IMSimpleGroupUserInfo> resultListener) {

    }

    public void sendGroupMessageNotifyAck(long id) {

    }

    public void getGroupMessageGetUnreadCount(List<Long> ids) {

    }

    public void getGroupMessage(long id, OnResultListListener<V1GroupIMBaseMsg> resultListener) {

    }

    /**
     * Convenience overload that passes null as the listener, for callers that don't need the
     * outcome of the send.
     */
    public void sendV2IMMsg(IMMsgInterface msg) {
        sendV2IMMsg(msg, null);
    }

    public void sendV2IMMsg(IMMsgInterface msg, OnResultDataListener<Long> resultListener) {

    }

    public void sendGroupMsg(GroupIMInterface msg, OnResultDataListener<Long> resultListener) {

    }

    /**
     * The enum constructor runs once, when the enum class initializes, so every get() returns the
     * same TCPSender.
     */
    private enum InstanceEnum {
        INSTANCE;

        TCPSender instance;

        InstanceEnum() {
            instance = new TCPSender();
        }
    }
}
