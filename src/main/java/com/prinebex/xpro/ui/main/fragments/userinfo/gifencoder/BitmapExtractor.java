package com.prinebex.xpro.ui.main.fragments.userinfo.gifencoder;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.prinebex.xpro.common.Loger;

/**
 * 取视频帧
 */
public class BitmapExtractor {
    private static final String TAG = "BitmapExtractor";

    /**
     * 视频封面：第一个关键帧，失败返回 null
     */
    public Bitmap getVideoCover(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            Loger.E(TAG, "getVideoCover failed:" + e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
