/*
 * Reads, upserts and clears SimplerUserInfo rows in Realm, opening and closing a Realm for each
 * call.
 */
package com.prinebex.xpro.model.realm.dao.simpleuserinfo;

import com.prinebex.xpro.bean.userinfo.SimplerUserInfo;
import com.prinebex.xpro.model.realm.XProRealmModel;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class SimplerUserInfoDAO {
    public static List<SimplerUserInfo> findById(long userId){
        Realm realm = XProRealmModel.get();
        // Returns detached copies of every row with this id, so the list survives close. No match
        // gives an empty list.
        List<SimplerUserInfo> result = realm.copyFromRealm(realm.where(SimplerUserInfo.class).equalTo("id",userId).findAll());
        realm.close();
        return result;
    }

    public static void put(SimplerUserInfo info){
        Realm realm = XProRealmModel.get();
        realm.executeTransaction(realm1 -> {
            realm1.copyToRealmOrUpdate(info);
        });
        realm.close();
    }

    public static void deleteAll(){
        Realm realm = XProRealmModel.get();
        // The query is built before the transaction, and all matched rows are removed in one
        // write.
        RealmResults result = realm.where(SimplerUserInfo.class).findAll();
        realm.executeTransaction(realm1 -> {
            result.deleteAllFromRealm();
        });
        realm.close();
    }
}
