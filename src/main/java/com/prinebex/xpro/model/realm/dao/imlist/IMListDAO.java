/*
 * Keeps the chat list in Realm, with private and group chats in two separate tables that are
 * merged when read. Each method opens its own Realm from XProRealmModel.get() and closes it before
 * returning. Reads use copyFromRealm, so callers get detached objects that stay usable after the
 * close. A row is found by targetId plus the isGroup flag, which picks the table to use.
 */
package com.prinebex.xpro.model.realm.dao.imlist;

import com.prinebex.xpro.bean.GroupChatListInfo;
import com.prinebex.xpro.bean.PrivateChatListInfo;
import com.prinebex.xpro.interfaces.IMListLocalInfo;
import com.prinebex.xpro.model.realm.XProRealmModel;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IMListDAO {
    private final static String TAG = "IMListDAO";

    /**
     * Any info that is not a PrivateChatListInfo is cast to GroupChatListInfo. copyToRealmOrUpdate
     * replaces a stored row with the same primary key instead of adding a second one.
     */
    public static void put(IMListLocalInfo imListLocalInfo){
        Realm realm = XProRealmModel.get();
        realm.executeTransaction(realm1 -> {
            if(imListLocalInfo instanceof PrivateChatListInfo){
                realm1.copyToRealmOrUpdate((PrivateChatListInfo)imListLocalInfo);
            }else {
                realm1.copyToRealmOrUpdate((GroupChatListInfo) imListLocalInfo);
            }
        });
        realm.close();
    }
    public static List<IMListLocalInfo> getAll(){
        List<IMListLocalInfo> tmp;
        Realm realm = XProRealmModel.get();
        try {
            // Both tables are copied out in full and joined into one list, private chats first,
            // before sorting.
            List<PrivateChatListInfo> privateChatListInfos = realm.copyFromRealm(realm.where(PrivateChatListInfo.class).findAll());
            List<GroupChatListInfo> groupChatListInfos = realm.copyFromRealm(realm.where(GroupChatListInfo.class).findAll());
            tmp = new ArrayList<>();
            tmp.addAll(privateChatListInfos);
            tmp.addAll(groupChatListInfos);
            if (!tmp.isEmpty()) {
                // 按发送时间倒序排序
                Collections.sort(tmp, (o1, o2) -> o1.getSendTime() > o2.getSendTime() ? -1 : (o1.getSendTime() < o2.getSendTime() ? 1 : 0));
            }
        }catch (Exception e){
            // Any failure in the queries or copies gives an empty list; the finally block still
            // closes the Realm.
            return new ArrayList<>();
        }
        finally {
            realm.close();
        }
        return tmp;
    }

    /**
     * 查询单聊或群
     * @param localInfo
     * @return
     */
    public static IMListLocalInfo get(IMListLocalInfo localInfo){
        // Uses the entry's own targetId and type, so only those two fields of localInfo matter.
        return get(localInfo.getTargetId(),localInfo.isGroup());
    }
    /**
     * Returns only the first match, or null when the table has no row for targetId.
     */
    public static IMListLocalInfo get(long targetId,boolean isGroup){
        IMListLocalInfo imListLocalInfo = null;
        Realm realm = XProRealmModel.get();
        if(isGroup){
            List<GroupChatListInfo> groupChatListInfos = realm.copyFromRealm(realm.where(GroupChatListInfo.class).equalTo("targetId",targetId).findAll());
            if(!groupChatListInfos.isEmpty()){
                imListLocalInfo = groupChatListInfos.get(0);
            }
        }else {
            List<PrivateChatListInfo> privateChatListInfos = realm.copyFromRealm(realm.where(PrivateChatListInfo.class).equalTo("targetId",targetId).findAll());
            if(!privateChatListInfos.isEmpty()){
                imListLocalInfo = privateChatListInfos.get(0);
            }
        }
        realm.close();
        return imListLocalInfo;
    }
    public static void delete(long targetId,boolean isGroup){
        Realm realm = XProRealmModel.get();
        if(isGroup){
            final RealmResults<GroupChatListInfo> groupChatListInfos =
                    realm.where(GroupChatListInfo.class).equalTo("targetId",targetId).findAll();
            // The query runs outside the transaction but the delete runs inside it, removing every
            // row that matches targetId.
            realm.executeTransaction(realm1 -> groupChatListInfos.deleteAllFromRealm());
        }else {
            final RealmResults<PrivateChatListInfo> privateChatListInfos =
                    realm.where(PrivateChatListInfo.class).equalTo("targetId",
                            targetId).findAll();
            realm.executeTransaction(realm1 -> privateChatListInfos.deleteAllFromRealm());
        }
        realm.close();
    }
    public static void clear(){
        Realm realm = XProRealmModel.get();
        final RealmResults<GroupChatListInfo> groupChatListInfos = realm.where(GroupChatListInfo.class).findAll();
        // Groups and private chats are cleared in two separate transactions, so the group rows are
        // already deleted before the private delete runs.
        realm.executeTransaction(realm1 -> groupChatListInfos.deleteAllFromRealm());
        final RealmResults<PrivateChatListInfo> privateChatListInfos = realm.where(PrivateChatListInfo.class).findAll();
        realm.executeTransaction(realm1 -> privateChatListInfos.deleteAllFromRealm());
        realm.close();
    }
}
