/*
 * Treats the stored V2UserInfo rows as the logged-in user. update writes the user, getLoginUser
 * reads the first row, and loginOut removes every row.
 */
package com.prinebex.xpro.model.realm.dao.user;

import com.prinebex.xpro.bean.V2UserInfo;
import com.prinebex.xpro.model.realm.XProRealmModel;

import io.realm.Realm;
import io.realm.RealmResults;

public class UserDAO {
    private static final String TAG = UserDAO.class.getSimpleName();

    public static void update(V2UserInfo loginUserInfo){
        Realm realm = XProRealmModel.get();
        // The write is queued to run on a background thread, so update returns before the row is
        // stored.
        realm.executeTransactionAsync((realm1)->{
            realm1.copyToRealmOrUpdate(loginUserInfo);
        });
        realm.close();
    }

    public static V2UserInfo getLoginUser(){
        Realm realm = XProRealmModel.get();
        RealmResults<V2UserInfo> results =  realm.where(V2UserInfo.class).findAll();
        V2UserInfo user = null;
        // Null when no row exists; otherwise a detached copy of the first row.
        if(!results.isEmpty())
            user =  realm.copyFromRealm(results.get(0));
        realm.close();
        return user;
    }

    public static void loginOut(){
        Realm realm = XProRealmModel.get();
        RealmResults<V2UserInfo> results =  realm.where(V2UserInfo.class).findAll();
        // Once this commits, getLoginUser returns null.
        realm.executeTransaction((realm1)->{
            results.deleteAllFromRealm();
        });
        realm.close();
    }
}
