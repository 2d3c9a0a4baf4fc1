/*
 * Singleton held by a one-constant enum; get(groupId, listener) passes each group lookup straight
 * to TCPSender.getGroupInfo and keeps nothing locally, so every call goes through TCPSender.
 */
package com.prinebex.xpro.manager;

import com.telrinix.mx.im.protocol.Base;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.model.tcp.TCPSender;

public class GroupInfoCache {
    private GroupInfoCache() {
    }

    public static GroupInfoCache get() {
        return Instance.I.instance;
    }

    public void get(long groupId, OnResultDataListener<Base.IMGroupInfo> resultListener) {
        TCPSender.get().getGroupInfo(groupId, resultListener);
    }

    private enum Instance {
        I;
        GroupInfoCache instance = new GroupInfoCache();
    }
}
