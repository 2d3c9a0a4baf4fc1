/*
 * Saves, reads and deletes private and group chat messages in the XProRealmModel database. Each
 * method opens its own Realm and closes it before it returns. Reads use copyFromRealm so the lists
 * they return still work after the close. Writes use copyToRealmOrUpdate, so a message whose
 * primary key already exists replaces the stored one. A private chat with a user means the
 * messages sent to them (to equals user, flow Send) plus the messages received from them (from
 * equals user, flow Obtion). Reads and deletes use the same two queries.
 */
package com.prinebex.xpro.model.realm.dao.immsg;

import com.prinebex.xpro.bean.im.v3.V3IMBaseGroupMsg;
import com.prinebex.xpro.bean.im.v3.V3IMBaseMsg;
import com.prinebex.xpro.interfaces.IMGroupMsgV3;
import com.prinebex.xpro.interfaces.IMMsgV3;
import com.prinebex.xpro.model.realm.XProRealmModel;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class IMDAO {
    private final static String TAG = "IMDAO";

    /**
     * getBaseMsg supplies the Realm object that is stored, and the write runs in its own
     * transaction.
     */
    public static void put(IMMsgV3 imMsg){
        Realm realm = XProRealmModel.createRealm();
        realm.executeTransaction(realm1 -> realm1.copyToRealmOrUpdate(imMsg.getBaseMsg()));
        realm.close();
    }
    public static void put(IMGroupMsgV3 imGroupMsg){
        Realm realm = XProRealmModel.createRealm();
        realm.executeTransaction(realm1 -> realm1.copyToRealmOrUpdate(imGroupMsg.getBaseMsg()));
        realm.close();
    }

    /**
     * The whole list is written in one transaction, so either every message is saved or none is.
     */
    public static void putPrivateChatMsgs(List<V3IMBaseMsg> baseMsgList){
        Realm realm = XProRealmModel.createRealm();
        realm.executeTransaction(realm1 -> realm1.copyToRealmOrUpdate(baseMsgList));
        realm.close();
    }

    public static void putGroupChatMsgs(List<V3IMBaseGroupMsg> baseGroupMsgList){
        Realm realm = XProRealmModel.createRealm();
        realm.executeTransaction(realm1 -> realm1.copyToRealmOrUpdate(baseGroupMsgList));
        realm.close();
    }

    /**
     * Returns a list because the query is a findAll. The list is empty when no message has that
     * id.
     */
    public static List<V3IMBaseMsg> getByMsgId(long msgId){
        Realm realm = XProRealmModel.get();
        List<V3IMBaseMsg> retList = realm.copyFromRealm(realm.where(V3IMBaseMsg.class).equalTo("id",msgId).findAll());
        realm.close();
        return retList;
    }
    /**
     * 根据用户获取聊天消息，不包括群聊
     * @param userId
     * @return
     */
    public static List<V3IMBaseMsg> getByUserId(long userId){
        // Sent messages come first, then received ones, and no sorting is applied. Callers that
        // need time order must sort the list themselves.
        List<V3IMBaseMsg> retList;
        Realm realm = XProRealmModel.get();
        retList = new ArrayList<>();
        retList.addAll(realm.copyFromRealm(realm.where(V3IMBaseMsg.class)
                .equalTo("to",userId)
                .equalTo("flow", IMMsgV3.V3IMEnum.FLOW.Send.value())
                .findAll()));
        retList.addAll(realm.copyFromRealm(realm.where(V3IMBaseMsg.class)
                .equalTo("from",userId)
                .equalTo("flow", IMMsgV3.V3IMEnum.FLOW.Obtion.value())
                .findAll()));
        realm.close();
        return retList;
    }
    /**
     * Returns every stored group message whose groupId matches, as detached copies. The list is
     * empty when there are none.
     */
    public static List<V3IMBaseGroupMsg> getByGroupId(long groupId){
        Realm realm = XProRealmModel.get();
        List<V3IMBaseGroupMsg> retList = new ArrayList<>();
            retList.addAll(realm.copyFromRealm(realm.where(V3IMBaseGroupMsg.class)
                    .equalTo("groupId",groupId)
                    .findAll()));
        realm.close();
        return retList;
    }

    /**
     * The query runs outside a transaction, and a write transaction opens only when something
     * matched, because deleteAllFromRealm needs one.
     */
    public static void deleteById(long msgId){
        Realm realm = XProRealmModel.get();
        final RealmResults<V3IMBaseMsg> imMsg =
                realm.where(V3IMBaseMsg.class).equalTo("id",msgId).findAll();
        if(!imMsg.isEmpty()){
            realm.executeTransaction(realm1 -> imMsg.deleteAllFromRealm());
        }
        realm.close();
    }


    /**
     * The two directions are deleted in separate transactions. If the second one fails, the sent
     * messages that were already deleted stay deleted.
     */
    public static void deleteByUserId(long userId){
        Realm realm = XProRealmModel.get();
        final RealmResults<V3IMBaseMsg> imMsg =
                realm.where(V3IMBaseMsg.class).equalTo("to",userId)
                        .equalTo("flow",IMMsgV3.V3IMEnum.FLOW.Send.value())
                        .findAll();
        if(!imMsg.isEmpty()){
            realm.executeTransaction(realm1 -> imMsg.deleteAllFromRealm());
        }
        final RealmResults<V3IMBaseMsg> imMsg2 =
                realm.where(V3IMBaseMsg.class).equalTo("from",userId)
                        .equalTo("flow",IMMsgV3.V3IMEnum.FLOW.Obtion.value())
                        .findAll();
        if(!imMsg2.isEmpty()){
            realm.executeTransaction(realm1 -> imMsg2.deleteAllFromRealm());
        }
        realm.close();
    }
    /**
     * Deletes all messages of the group in one transaction, and does nothing when none match.
     */
    public static void deleteByGroupId(long groupId){
        Realm realm = XProRealmModel.get();
        final RealmResults<V3IMBaseGroupMsg> imMsg =
                realm.where(V3IMBaseGroupMsg.class).equalTo("groupId",groupId)
                        .findAll();
        if(!imMsg.isEmpty()){
            realm.executeTransaction(realm1 -> imMsg.deleteAllFromRealm());
        }
        realm.close();
    }
    /**
     * 清空所有单聊消息
     */
    public static void clear(){
        Realm realm = XProRealmModel.get();
        final RealmResults<V3IMBaseMsg> imMsg = realm.where(V3IMBaseMsg.class).findAll();
        realm.executeTransaction(realm1 -> imMsg.deleteAllFromRealm());
        realm.close();
    }
}
