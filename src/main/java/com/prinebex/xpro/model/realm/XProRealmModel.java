/*
 * Opens the encrypted Realm database "xpro.realm" at schema version 1. get() is a synchronized
 * wrapper around createRealm. Each call initialises Realm with the app context and returns an
 * instance that the caller must close.
 */
package com.prinebex.xpro.model.realm;

import com.prinebex.xpro.base.BaseApp;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class XProRealmModel {
    private final static String DB_NAME = "xpro.realm";
    /**
     * If a schema change needs a migration, deleteRealmIfMigrationNeeded deletes the whole file,
     * so every stored message is lost.
     */
    private final static long DB_VERSION = 1;
    private static ThreadLocal<Realm> mThreadLocal;
    public static synchronized Realm get(){
        return createRealm();
    }
    public static Realm createRealm(){
        Realm.init(BaseApp.getAppContext());
        return Realm.getInstance(new RealmConfiguration       //这里可以进行数据库版本配置
                .Builder()
                .name(DB_NAME)                                //数据库默认名称是default，在这里设置了名称
                .encryptionKey(new byte[64])                  //加密，64位的byte[]
                .schemaVersion(DB_VERSION)                          //版本号
                .deleteRealmIfMigrationNeeded()               //如果数据库版本更改了，删除原文件新建数据库
                .build());
    }
}
