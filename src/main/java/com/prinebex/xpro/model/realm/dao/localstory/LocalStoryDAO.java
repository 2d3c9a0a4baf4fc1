/*
 * Keeps LocalStoryInfo records in Realm and reconciles them with files on disk. Each method opens
 * its own Realm from XProRealmModel and closes it before returning. findAll hands its results out
 * as detached copies, so they stay usable after the Realm is closed.
 */
package com.prinebex.xpro.model.realm.dao.localstory;

import com.prinebex.xpro.bean.LocalStoryInfo;
import com.prinebex.xpro.interfaces.OnResultListListener;
import com.prinebex.xpro.model.realm.XProRealmModel;
import com.prinebex.xpro.utils.FileUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class LocalStoryDAO {
    private static final String TAG = LocalStoryDAO.class.getSimpleName();

    /**
     * Upserts by primary key. An exception from the copy is printed and swallowed inside the
     * transaction, so the transaction still commits and the caller sees no error.
     */
    public static void put(final LocalStoryInfo info) {
        Realm realm = XProRealmModel.get();
        realm.executeTransaction((r) -> {
            try {
                r.copyToRealmOrUpdate(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        realm.close();
    }

    public static void delete(String path){
        Realm realm = XProRealmModel.get();
        // Only the first record with this path is deleted. With no match, no transaction is
        // opened.
        LocalStoryInfo storyInfo = realm.where(LocalStoryInfo.class).equalTo("path",path)
                .findFirst();
        if(storyInfo !=null) {
            realm.executeTransaction((r)->{
                storyInfo.deleteFromRealm();
            });
        }
        realm.close();
    }

    public static void findAll(final OnResultListListener<LocalStoryInfo> listener) {
        Realm realm = XProRealmModel.get();
        RealmResults<LocalStoryInfo> results = realm.where(LocalStoryInfo.class).findAll();
        // File checks run outside the write transaction. Rows whose file is missing are gathered
        // here and then removed together in one write.
        List<LocalStoryInfo> deletedLocalVideos = new ArrayList<>();
        int size = results.size();
        for(int i=0;i<size;i++){
            if(!FileUtils.isFileExists(results.get(i).getPath())){
                deletedLocalVideos.add(results.get(i));
            }
        }
        if(!deletedLocalVideos.isEmpty()) {
            realm.executeTransaction((r) -> {
                int size2 =deletedLocalVideos.size();
                for(int i=0;i<size2;i++){
                    deletedLocalVideos.get(i).deleteFromRealm();
                }
            });
            // Re-queries so the list reflects the deletions. For example, three records with one
            // missing file yield a two-item list.
            results = realm.where(LocalStoryInfo.class).findAll();
        }
        // The listener runs on the calling thread before close. With a null listener the pruning
        // still happens.
        if (listener != null) {
            listener.onResult(realm.copyFromRealm(results));
        }
        realm.close();
    }
}
