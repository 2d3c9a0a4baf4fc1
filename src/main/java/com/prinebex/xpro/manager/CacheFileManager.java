/*
 * Resolves a named folder under a directory named after the app package. The base is external
 * storage when it is mounted, or else the app's internal files directory, and the folder is
 * created when it is absent. clearCacheFiles finds its folder the same way and deletes the files
 * inside it.
 */
package com.prinebex.xpro.manager;

import android.os.Environment;

import com.prinebex.xpro.base.BaseApp;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.FileUtils;

import java.io.File;

public class CacheFileManager {
    private static CacheFileManager instance;

    public static CacheFileManager get() {
        if (instance == null) {
            instance = new CacheFileManager();
        }
        return instance;
    }

    private CacheFileManager() {
    }

    public File getFile(String dirName) {
        // Example: with storage mounted and dirName "img", the result is <external storage
        // root>/<package name>/img.
        File sdCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory() : BaseApp.getAppContext().getFilesDir();
        File packageDir = new File(sdCard, AppUtils.getPackageName());
        File dir = new File(packageDir, dirName);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Goes through getFile, so clearing a folder that does not exist first creates it, and it is
     * left empty.
     */
    public void clearCacheFiles(String dirName) {
        File dir = getFile(dirName);
        FileUtils.deleteFilesInDir(dir.getAbsolutePath());
    }
}
