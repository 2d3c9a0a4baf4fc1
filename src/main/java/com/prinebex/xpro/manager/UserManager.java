/*
 * Keeps the logged-in user in memory and mirrors it to two stores: UserDAO as the main store and a
 * one-table SQLite backup in "xproUser.db". The constructor runs on the first get() and loads the
 * user from UserDAO. If UserDAO has a user, it seeds the backup when the backup table is empty. If
 * UserDAO has none, it restores the user from the backup and writes it back to UserDAO. loginUser
 * writes to both stores, the update overloads write mUser to UserDAO only, and clear empties all
 * three.
 */
package com.prinebex.xpro.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prinebex.xpro.base.BaseApp;
import com.prinebex.xpro.bean.V2UserInfo;
import com.prinebex.xpro.bean.userinfo.UserProfileInfo;
import com.prinebex.xpro.model.realm.dao.user.UserDAO;

public class UserManager {
    private static final String TAG = "UserManager";
    // 单例
    private enum Singleton {
        /**
         * The JVM builds the enum constant once during class initialization, so the first get()
         * runs the constructor and its database reads on the calling thread.
         */
        INSTANCE;
        private UserManager singleton;
        Singleton() {
            singleton = new UserManager();
        }
        public UserManager getInstance() {
            return singleton;
        }
    }

    public static UserManager get() {
        return Singleton.INSTANCE.getInstance();
    }

    @Deprecated
    public static UserManager getInstance() {
        return get();
    }

    private UserManager() {
        // 从数据库中查询该信息
        readDatabaseUser();
    }

    /**
     * Null means logged out, which is exactly what isLogin checks.
     */
    private V2UserInfo mUser;

    private final UserSqlHelper mUserSqlHelper =  new UserSqlHelper(BaseApp.getAppContext());

    public V2UserInfo getLoginUser() {
        return mUser;
    }

    private void readDatabaseUser() {
        mUser = UserDAO.getLoginUser();
        // The backup is seeded only when its table has no rows, so an existing backup row is left
        // unchanged.
        if (mUser != null) {
            if (mUserSqlHelper.canInsert()) {
                mUserSqlHelper.insert(mUser.getUserId(), mUser.getNickname(), mUser.getAge(), mUser.getAvatar(), mUser.getPhone(), mUser.getGender(), mUser.getUniversityName(), mUser.getCollegeName(), mUser.getSignature(), mUser.getEnrollment(), mUser.getType());
            }
        } else {
            // 数据库没有读取到。我们去数据库版本读取
            mUser = mUserSqlHelper.getBackupUser();
            // A restored user is written back to UserDAO so that the main store matches the backup
            // again.
            if (mUser != null) {
                // 同步信息
                update();
            }
        }
    }

    public boolean isLogin() {
        return mUser != null;
    }

    /**
     * Unlike the constructor, this path inserts without checking canInsert. If the insert fails,
     * for example because the primary key rejects a userId already present, insert catches and
     * prints the error, and UserDAO is still updated.
     */
    public void loginUser(V2UserInfo user) {
        // 数据库版本登录用户
        mUserSqlHelper.insert(user.getUserId(), user.getNickname(), user.getAge(), user.getAvatar(), user.getPhone(), user.getGender(), user.getUniversityName(), user.getCollegeName(), user.getSignature(), user.getEnrollment(), user.getType());
        // 登录用户
        update(user);
    }

    public void update() {
        UserDAO.update(mUser);
    }

    public void update(V2UserInfo user) {
        mUser = user;
        update();
    }

    /**
     * Copies only the profile fields onto the existing mUser and keeps userId, age and type. It
     * needs a logged-in user.
     */
    public void update(UserProfileInfo userProfile) {
        mUser.setAvatar(userProfile.getAvatar());
        mUser.setCollegeName(userProfile.getCollegeName());
        // Concatenating with "" turns the enrollment value into text for setEnrollment.
        mUser.setEnrollment(userProfile.getEnrollment() + "");
        mUser.setGender(userProfile.getGender());
        mUser.setNickname(userProfile.getNickname());
        mUser.setPhone(userProfile.getPhone());
        mUser.setSignature(userProfile.getSignature());
        mUser.setUniversityName(userProfile.getUniversityName());
        update();
    }

    /**
     * Emptying the backup table as well keeps the next constructor run from restoring this user.
     */
    public void clear() {
        mUser = null;
        mUserSqlHelper.clear();
        UserDAO.loginOut();
    }

    // 用户数据库版本
    private static class UserSqlHelper extends SQLiteOpenHelper {
        static String UserSqlHelperName = "xproUser.db";
        static int UserSqlHelperVersion = 1;

        UserSqlHelper(Context context) {
            super(context, UserSqlHelperName, null, UserSqlHelperVersion);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // The column order here fixes the positional ? list in insert and the cursor indexes 0
            // to 10 in getBackupUser, so all three must change together.
            String creatSql = "CREATE TABLE xpro_user(userId LONG PRIMARY KEY,nickname TEXT,age INT,avatar TEXT,phone TEXT,gender INT,universityName TEXT,collegeName TEXT,signature TEXT,enrollment TEXT,type INT);";
            database.execSQL(creatSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        }

        void insert(long userId, String nickname, int age, String avatar, String phone, int gender, String universityName, String collegeName, String signature, String enrollment, int type) {
            // Each helper method closes the database when it finishes, so every call reopens it
            // through SQLiteOpenHelper.
            SQLiteDatabase database = getWritableDatabase();
            if (database != null) {
                String insertSql = "INSERT INTO xpro_user values(?,?,?,?,?,?,?,?,?,?,?)";
                try {
                    database.execSQL(insertSql, new Object[]{userId, nickname, age, avatar, phone, gender, universityName, collegeName, signature, enrollment, type});
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    database.close();
                }
            }
        }

        V2UserInfo getBackupUser() {
            V2UserInfo user = null;
            SQLiteDatabase database = getReadableDatabase();
            if (database != null) {
                Cursor cursor = database.rawQuery("select * from xpro_user", null);
                if (cursor != null) {
                    // Only the first row is read, and column 0 (userId) fills both id and userId.
                    if (cursor.moveToFirst()) {
                        user = new V2UserInfo();
                        user.setId(cursor.getLong(0));
                        user.setUserId(cursor.getLong(0));
                        user.setNickname(cursor.getString(1));
                        user.setAge(cursor.getInt(2));
                        user.setAvatar(cursor.getString(3));
                        user.setPhone(cursor.getString(4));
                        user.setGender(cursor.getInt(5));
                        user.setUniversityName(cursor.getString(6));
                        user.setCollegeName(cursor.getString(7));
                        user.setSignature(cursor.getString(8));
                        user.setEnrollment(cursor.getString(9));
                        user.setType(cursor.getInt(10));
                    }
                    cursor.close();
                }
                database.close();
            }
            return user;
        }

        boolean canInsert() {
            long count = 0;
            SQLiteDatabase database = getReadableDatabase();
            if (database != null) {
                Cursor cursor = database.rawQuery("select count(*) from xpro_user", null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        count = cursor.getLong(0);
                    }
                    cursor.close();
                }
                database.close();
            }
            // Returns true only when the counted rows are 0, which means no backup exists yet.
            return count == 0;
        }

        public void clear() {
            SQLiteDatabase database = getWritableDatabase();
            if (database != null) {
                try {
                    // Deletes every row but keeps the table, so later inserts need no onCreate.
                    database.execSQL("DELETE FROM xpro_user");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    database.close();
                }
            }
        }
    }
}
