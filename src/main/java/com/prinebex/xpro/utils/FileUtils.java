package com.prinebex.xpro.utils;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.prinebex.xpro.common.Loger;

import java.io.File;
import java.util.HashMap;

/**
 * 文件工具
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.isFile() && !file.delete()) {
            Loger.E(TAG, "delete failed:" + path);
        }
    }

    /**
     * 清空目录（保留目录本身）
     */
    public static void deleteFilesInDir(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFilesInDir(file.getAbsolutePath());
            }
            if (!file.delete()) {
                Loger.E(TAG, "delete failed:" + file.getAbsolutePath());
            }
        }
    }

    /**
     * 同目录下改名
     *
     * @param newName 新文件名（不含目录）
     */
    public static void rename(String path, String newName) {
        File file = new File(path);
        File dest = new File(file.getParentFile(), newName);
        if (!file.renameTo(dest)) {
            Loger.E(TAG, "rename failed:" + path + " -> " + newName);
        }
    }

    /**
     * 视频信息：duration(ms)、rotation、width、height；读取失败返回 null
     */
    public static HashMap<String, String> getVideoInfo(String path) {
        if (!isFileExists(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            HashMap<String, String> map = new HashMap<>();
            put(map, "duration", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            put(map, "rotation", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            put(map, "width", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            put(map, "height", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            return map;
        } catch (Exception e) {
            Loger.E(TAG, "getVideoInfo failed:" + e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static void put(HashMap<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
