/*
 * Upserts and reads the UserExtendInfo record for one user, opening and closing a Realm for each
 * call.
 */
package com.prinebex.xpro.model.realm.dao.userdao;

import com.prinebex.xpro.bean.userinfo.UserExtendInfo;
import com.prinebex.xpro.model.realm.XProRealmModel;

import io.realm.Realm;

import java.util.List;

public class UserExtendDAO {
    private static final String TAG = "UserExtendDAO";

    public static void put(UserExtendInfo userExtendInfo){
        Realm realm =  XProRealmModel.get();
        realm.executeTransaction((re)->{
            // Replaces any stored record that has the same primary key.
            re.copyToRealmOrUpdate(userExtendInfo);
        });
        realm.close();
    }

    public static UserExtendInfo get(long userId){
        Realm realm =  XProRealmModel.get();
        // Copies all rows for userId out of Realm so the result survives close. The first row is
        // returned, or null when none match.
        List<UserExtendInfo> extendInfoList = realm.copyFromRealm(realm.where(UserExtendInfo.class).equalTo("userId",userId).findAll());
        UserExtendInfo userExtendInfo = null;
        if(extendInfoList!=null && !extendInfoList.isEmpty())
            userExtendInfo = extendInfoList.get(0);
        realm.close();
        return userExtendInfo;
    }
}
