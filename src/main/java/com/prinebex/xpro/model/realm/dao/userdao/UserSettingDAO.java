/*
 * Upserts and reads the UserSetting record for one user; each call opens and closes its own Realm.
 */
package com.prinebex.xpro.model.realm.dao.userdao;

import com.prinebex.xpro.bean.userinfo.UserSetting;
import com.prinebex.xpro.model.realm.XProRealmModel;

import io.realm.Realm;

import java.util.List;

public class UserSettingDAO {
    private static final String TAG = "UserSettingDAO";

    public static void put(UserSetting userSetting){
        Realm realm =  XProRealmModel.get();
        realm.executeTransaction((re)->{
            // Upsert by primary key, so an existing setting is overwritten.
            re.copyToRealmOrUpdate(userSetting);
        });
        realm.close();
    }

    public static UserSetting get(long userId){
        Realm realm =  XProRealmModel.get();
        // The rows are detached copies. When several share the userId only the first is returned,
        // and no match gives null.
        List<UserSetting> settings = realm.copyFromRealm(realm.where(UserSetting.class).equalTo("userId",userId).findAll());
        UserSetting userSetting = null;
        if(settings!=null && !settings.isEmpty())
            userSetting = settings.get(0);
        realm.close();
        return userSetting;
    }
}
