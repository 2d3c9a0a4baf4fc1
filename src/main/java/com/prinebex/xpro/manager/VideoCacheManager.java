/*
 * Rewrites video URLs through an HttpProxyCacheServer so playback goes via a local proxy that
 * caches downloads in the "videoCache" directory, keeping at most 20 files named by the MD5 of the
 * URL. The process-wide instance builds the proxy in its constructor. If that build throws, a pool
 * thread retries once a second until it succeeds, and until then getPlayUrl hands back the
 * original URL. A nested SQLiteOpenHelper defines a table of cached-video records keyed by server
 * URL and can list them or insert new ones.
 */
package com.prinebex.xpro.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;
import com.gloomyer.threadppl.ThreadPool;
import com.prinebex.xpro.base.BaseApp;
import com.prinebex.xpro.bean.LocalVideoCacheInfo;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.utils.MD5Utils;

import java.util.ArrayList;
import java.util.List;

public class VideoCacheManager {

    /**
     * Volatile because the retry thread may write it while other threads read it in getPlayUrl;
     * null means the proxy is not available yet.
     */
    private volatile HttpProxyCacheServer mProxyCacheServer;
    private VideoCacheSqlite mHelper;
    private static final String TAG = "VideoCacheManager";
    private static VideoCacheManager instance;

    /**
     * The first call creates the instance, which also starts building the proxy server.
     */
    public static VideoCacheManager get() {
        if (instance == null) {
            instance = new VideoCacheManager();
        }
        return instance;
    }

    private VideoCacheManager() {
        createCacheServer();
    }

    private void createCacheServer() {
        try {
            mProxyCacheServer = new HttpProxyCacheServer.Builder(BaseApp.getAppContext())
                    .cacheDirectory(CacheFileManager.get().getFile("videoCache"))
                    .maxCacheFilesCount(20)
                    .fileNameGenerator(new MyNameGenerator()).build();
        } catch (Exception e) {
            // A failed build leaves the field null so that the retry path below runs.
            mProxyCacheServer = null;
        }
        if (mProxyCacheServer == null) {
            ThreadPool.get().execute(() -> {
                // The loop ends once a build succeeds; the volatile write makes the new server
                // visible to later getPlayUrl calls.
                while (mProxyCacheServer == null) {
                    try {
                        mProxyCacheServer = new HttpProxyCacheServer.Builder(BaseApp.getAppContext())
                                .cacheDirectory(CacheFileManager.get().getFile("videoCache"))
                                .maxCacheFilesCount(20)
                                .fileNameGenerator(new MyNameGenerator()).build();
                    } catch (Exception e) {
                        try {
                            // Waits one second between attempts. An interrupt restores the flag
                            // and ends the retry task, leaving the field null, so raw URLs keep
                            // being returned.
                            Thread.sleep(1000);
                        } catch (InterruptedException ie) {
                            Thread.currentThread().interrupt();
                            return;
                        }
                    }

                }
            });

        }
    }

    /**
     * Delegates to getPlayUrl(url), so the result depends only on url.
     */
    public String getPlayUrl(String url, long start, long end) {
        return getPlayUrl(url);
    }

    public String getPlayUrl(String url) {
        // Before the proxy exists, the network URL is returned unchanged, so playback still works,
        // just without caching.
        return mProxyCacheServer != null ? mProxyCacheServer.getProxyUrl(url) : url;
    }

    public String getPlayUrl(String url, long start) {
        return getPlayUrl(url);
    }

    /**
     * The whole URL is hashed, so the same URL always maps to the same cache file name and URLs
     * differing only in their query get separate files.
     */
    private static String gennerateFileName(String url) {
        return MD5Utils.encrypt(url);
    }


    private class MyNameGenerator implements FileNameGenerator {

        @Override
        public String generate(String url) {
            return gennerateFileName(url);
        }
    }


    /**
     * Helper for the database "VideoCacheManager.db", schema version 1, with a single table
     * t_cache.
     */
    private static class VideoCacheSqlite extends SQLiteOpenHelper {
        static final String DB_NAME = VideoCacheManager.TAG + ".db";
        static final int DB_VERSION = 1;
        static final String TABLE_NAME = "t_cache";

        public VideoCacheSqlite() {
            super(BaseApp.getAppContext(), DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // The primary key on videoServerUrl allows one row per URL, and "if not exists" keeps
            // a repeated create from failing.
            String sql = "create table  if not exists " + TABLE_NAME + "(" +
                    "videoServerUrl text primary key, " +
                    "videoLocalFileName text, " +
                    "videoCreateTime integer, " +
                    "videoCreateUserId integer" +
                    ")";

            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        /**
         * Rows are read in table column order. If the query or a read throws, the rows gathered so
         * far are returned, possibly an empty list, and the cursor is closed in every case.
         */
        public List<LocalVideoCacheInfo> getAll() {
            List<LocalVideoCacheInfo> list = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = getReadableDatabase().rawQuery("select * from "
                        + TABLE_NAME + " where 1 = 1", null);
                while (cursor != null && cursor.moveToNext()) {
                    // Indexes 0 to 3 follow the create statement: server URL, local file name,
                    // create time, user id.
                    LocalVideoCacheInfo localVideoCacheInfo = new LocalVideoCacheInfo(cursor.getString(0),
                            cursor.getString(1), cursor.getLong(2), cursor.getLong(3));
                    list.add(localVideoCacheInfo);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return list;
        }

        /**
         * Looks up the URL first and inserts only when no row matches. If the lookup throws,
         * isSave stays false and the insert is still attempted; a clash with the primary key then
         * fails inside the caught execSQL and is only printed.
         */
        public void insert(LocalVideoCacheInfo localVideoCacheInfo) {

            String sql = "select * from " + TABLE_NAME + " where " + "videoServerUrl" + " = ?";
            Cursor cursor = null;
            boolean isSave = false;
            try {
                cursor = getReadableDatabase().rawQuery(sql,
                        new String[]{String.valueOf(localVideoCacheInfo.videoServerUrl)});
                while (cursor != null && cursor.moveToNext()) {
                    isSave = true;
                    Loger.E(TAG, "已经存在了:" + localVideoCacheInfo.toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (!isSave) {
                sql = "insert into " + TABLE_NAME + " values(?, ?, ?, ?)";
                try {
                    getWritableDatabase().execSQL(sql, new Object[]{
                            String.valueOf(localVideoCacheInfo.videoServerUrl),
                            String.valueOf(localVideoCacheInfo.videoLocalFileName),
                            localVideoCacheInfo.videoCreateTime,
                            localVideoCacheInfo.videoCreateUserId});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            delete();
        }

        private void delete() {

            getAll();

        }
    }

}
