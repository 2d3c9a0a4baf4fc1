// Stand-in for wysaid's org.wysaid.myUtils.FileUtils (library not served): called members only.
package org.wysaid.myUtils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private static final String TAG = "libCGE_java";

    public static boolean copyFile(String srcPath, String dstPath) {
        if (srcPath == null || dstPath == null) return false;
        File src = new File(srcPath);
        if (!src.isFile()) {
            Log.e(TAG, "copyFile: no such file " + srcPath);
            return false;
        }
        File dst = new File(dstPath);
        if (dst.getParentFile() != null) dst.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "copyFile failed: " + e);
            dst.delete();
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        if (path == null) return false;
        return new File(path).delete();
    }
}
