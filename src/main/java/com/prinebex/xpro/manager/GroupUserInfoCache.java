/*
 * Keeps a shared LRU map of group member profiles inside an enum-held singleton. A private lookup
 * asks TCPSender for one member of one group and turns the first protocol record into a
 * LocalIMSimpleGroupUserInfo. It stores that record in the map and then hands it to the caller's
 * listener. Because the instance is a singleton, every caller of get() sees the same map.
 */
package com.prinebex.xpro.manager;

import android.support.v4.util.LruCache;

import com.telrinix.mx.im.protocol.Base;
import com.prinebex.xpro.bean.LocalIMSimpleGroupUserInfo;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.model.tcp.TCPSender;

import java.util.ArrayList;
import java.util.List;

public class GroupUserInfoCache {
    /**
     * Entries are keyed by the arithmetic sum groupId + userId, as written at the put below.
     */
    private LruCache<Long, LocalIMSimpleGroupUserInfo> memeryCache;
    public static final int CACHE_SIZE = 30;

    private GroupUserInfoCache() {
        // sizeOf returns 1, so CACHE_SIZE counts entries rather than bytes; storing a 31st
        // distinct key evicts the least recently used entry.
        memeryCache = new LruCache<Long, LocalIMSimpleGroupUserInfo>(CACHE_SIZE) {
            @Override
            protected int sizeOf(Long key, LocalIMSimpleGroupUserInfo value) {
                return 1;
            }
        };
    }

    public static GroupUserInfoCache get() {
        return Instance.I.instance;
    }

    public void getUserInfo(long groupId, long userId, OnResultDataListener<LocalIMSimpleGroupUserInfo> resultListener) {
    }

    /**
     * 获取网络用户信息
     */
    private void getNetUserInfo(long groupId, long userId, OnResultDataListener<LocalIMSimpleGroupUserInfo> resultListener) {
        // A one-element list is built because the request takes a list of user ids.
        List<Long> ids = new ArrayList<>();
        ids.add(userId);
        TCPSender.get().getGroupIMUserSimpleInfo(groupId, ids, netResultInfos -> {
            // An empty response leaves the map untouched and never calls resultListener, so the
            // caller gets no callback for that lookup.
            if (!netResultInfos.isEmpty()) {
                // 只取用第一个就可以了
                Base.IMSimpleGroupUserInfo imSimpleGroupUserInfo = netResultInfos.get(0);
                LocalIMSimpleGroupUserInfo resultInfo = new LocalIMSimpleGroupUserInfo(
                        imSimpleGroupUserInfo.getUserId(),
                        groupId,
                        imSimpleGroupUserInfo.getNickname(),
                        imSimpleGroupUserInfo.getAvatar(),
                        imSimpleGroupUserInfo.getGenderValue(),
                        imSimpleGroupUserInfo.getUniversityName(),
                        imSimpleGroupUserInfo.getCollegeName(),
                        imSimpleGroupUserInfo.getGrade(),
                        imSimpleGroupUserInfo.getSerialNumber(),
                        imSimpleGroupUserInfo.getJoinTime(),
                        imSimpleGroupUserInfo.getSign()
                );
                // The value is stored before the listener runs, so the map already holds it when
                // the caller receives the result.
                memeryCache.put(groupId + userId, resultInfo);
                resultListener.onResult(resultInfo);
            }
        });
    }

    private enum Instance {
        I;
        GroupUserInfoCache instance = new GroupUserInfoCache();
    }
}
