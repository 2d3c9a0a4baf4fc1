/*
 * Stores and looks up the UserTypeInfo record for a user in Realm, with one Realm opened and
 * closed per call.
 */
package com.prinebex.xpro.model.realm.dao.userdao;

import com.prinebex.xpro.bean.userinfo.UserTypeInfo;
import com.prinebex.xpro.model.realm.XProRealmModel;

import io.realm.Realm;

import java.util.List;

public class UserTypeDAO {
    private static final String TAG = "UserTypeDAO";

    public static void put(UserTypeInfo userTypeInfo){
        Realm realm =  XProRealmModel.get();
        realm.executeTransaction((re)->{
            // Inserts, or overwrites by primary key.
            re.copyToRealmOrUpdate(userTypeInfo);
        });
        realm.close();
    }

    public static UserTypeInfo get(long userId){
        Realm realm =  XProRealmModel.get();
        // Detached copies survive close. The first match is returned, or null for an unknown
        // userId.
        List<UserTypeInfo> typeInfos = realm.copyFromRealm(realm.where(UserTypeInfo.class).equalTo("userId",userId).findAll());
        UserTypeInfo userType = null;
        if(typeInfos!=null && !typeInfos.isEmpty())
            userType = typeInfos.get(0);
        realm.close();
        return userType;
    }
}
