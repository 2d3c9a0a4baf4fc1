/*
 * Supplies preview images for story items: paths not ending in ".mp4" come back unchanged, and mp4
 * paths yield either a cached animated GIF or, when none exists, a background build of one. A
 * build reads the video duration from the path plus "?avinfo", downloads five PNG frames through
 * "?vframe/png/offset/" URLs, and encodes them into a GIF in the "storyVideoImageCache" directory.
 * It posts the result to the main thread only if the ImageView is still mapped to the same
 * listener. Builds run one at a time through a synchronized queue drained by a single pool worker.
 * Separate methods return a remote cover URL or extract and cache a cover image locally.
 */
package com.prinebex.xpro.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.gloomyer.threadppl.ThreadPool;
import com.prinebex.xpro.base.BaseApp;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.ui.main.fragments.userinfo.gifencoder.BitmapExtractor;
import com.prinebex.xpro.utils.AnimatedGifEncoder;
import com.prinebex.xpro.utils.BitmapUtils;
import com.prinebex.xpro.utils.DownloadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class VideoFrameGetManager {

    /**
     * Count of evenly spaced frame offsets; mp42Gif adds one more frame at the full duration,
     * making five.
     */
    private static final int DEFAULT_FRAME_COUNT = 4;   //播放一次过程中的帧分析数量
    private static final int DEFAULT_FPS = 150;         //播放快慢 ms
    /**
     * Holds the listener of each view's latest request. A newer request for the same view replaces
     * the entry, so the older build's result is dropped at the identity check in mp42Gif.
     */
    private HashMap<ImageView, OnResultDataListener<ResultInfo>> targets = new HashMap<>();
    private static final String CACHE_FILE_KEY = "storyVideoImageCache";
    private Handler mHandler;

    public static VideoFrameGetManager get() {
        return Instance.INSTANCE.singleton;
    }

    /**
     * Enum holder: the JVM creates the single instance once, on the first get() call.
     */
    private enum Instance {
        INSTANCE;

        VideoFrameGetManager singleton;

        Instance() {
            singleton = new VideoFrameGetManager();
        }
    }

    private VideoFrameGetManager() {
        // Main-looper handler, used to deliver results on the UI thread.
        mHandler = new Handler(BaseApp.getAppContext().getMainLooper());
    }

    private List<Runnable> queue = new ArrayList<>();
    private volatile boolean isRun;

    /**
     * Both putTask and pollTask lock this object, and pollTask clears isRun under that same lock
     * when the queue is empty. A task added while the worker is finishing is therefore either
     * polled by it or starts a new worker.
     */
    private synchronized void putTask(Runnable task) {
        queue.add(task);
        if (!isRun) {
            isRun = true;
            ThreadPool.getInstance().execute(9, () -> {
                Runnable next;
                while ((next = pollTask()) != null) {
                    next.run();
                }
            });
        }
    }

    private synchronized Runnable pollTask() {
        if (queue.isEmpty()) {
            isRun = false;
            return null;
        }
        // Removes from the front, so tasks run in the order they were queued.
        return queue.remove(0);
    }

    /**
     * 解析mp4的关键帧图像
     */
    private void mp42Gif(String path, ResultInfo info, OnResultDataListener<ResultInfo> onResult) {
        putTask(() -> {
            try {
                String videoInfoUrl = path + "?avinfo";
                Response response = new OkHttpClient.Builder()
                        .readTimeout(5, TimeUnit.SECONDS)
                        .build()
                        .newCall(new Request.Builder()
                                .url(videoInfoUrl)
                                .get().build()).execute();
                JSONObject json = new JSONObject(response.body().string());
                double length = json.getJSONObject("format").getDouble("duration");
                // For example, a duration of 10 gives an interval of 2.5, so slots 0 to 3 hold
                // offsets 0.0, 2.5, 5.0 and 7.5, and the last slot gets 10.0.
                double interval = length / DEFAULT_FRAME_COUNT;
                String[] offsetUrls = new String[DEFAULT_FRAME_COUNT + 1];
                int count = 0;
                for (int i = 0; i < DEFAULT_FRAME_COUNT; i++, count++) {
                    offsetUrls[count] = path + "?vframe/png/offset/" + (i * interval) + "/";
                }
                offsetUrls[offsetUrls.length - 1] = path + "?vframe/png/offset/" + length + "/";

                List<String> localPaths = new ArrayList<>();
                for (int i = 0; i < offsetUrls.length; i++) {
                    String offsetUrl = offsetUrls[i];
                    File cacheFiles = CacheFileManager.get().getFile(CACHE_FILE_KEY);
                    File imagePath = new File(cacheFiles, path.split("://")[1].replace('/', '.') + "_" + i + ".jpg");
                    if (imagePath.exists()) {
                        localPaths.add(imagePath.getAbsolutePath());
                    } else {
                        // Frames that fail to download are skipped, so the GIF may hold fewer than
                        // five frames.
                        if (DownloadUtils.downloadFileSync(offsetUrl, imagePath.getAbsolutePath())) {
                            localPaths.add(imagePath.getAbsolutePath());
                        }
                    }
                }

                File gifPath = getNetMp4LocalFile(path);
                String gifFilePath = gifPath.getAbsolutePath();
                // No callback happens when no frames were obtained or encoding failed.
                if (!localPaths.isEmpty() && createGif(localPaths, DEFAULT_FPS, gifFilePath)) {

                    //判断viewholder滚走后图片是否已经变了
                    mHandler.post(() -> {
                        // Compared by identity: if the view was rebound to another request, or the
                        // entry was already removed, the result is discarded.
                        if (targets.get(info.key) == onResult) {
                            info.isGif = true;
                            info.image = gifFilePath;

                            onResult.onResult(info);
                            targets.remove(info.key);
                        }
                    });

                }

                // Frame images are deleted after each attempt whether or not the GIF was made. The
                // exists check above only reuses frames left by an attempt that threw before
                // reaching this loop.
                for (String localPath : localPaths) {
                    new File(localPath).delete();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private File getNetMp4LocalFile(String path) {
        File cacheFiles = CacheFileManager.get().getFile(CACHE_FILE_KEY);
        if (path.contains("://")) {
            return new File(cacheFiles, path.split("://")[1].replace('/', '.') + "_" + ".gif");
        } else {
            return new File(cacheFiles, path.replace('/', '.') + "_" + ".gif");
        }
    }

    /**
     * 将列表的数据分成三类
     * 正在加载中的
     * 加载出来的gif
     * 准备加载的视频
     */
    public void getStoryImage(ImageView view, String path, OnResultDataListener<ResultInfo> onResult) {
        // For non-mp4 paths and for cached GIFs, the listener runs at once on the caller's thread.
        // Otherwise the first-frame URL is placed in resultInfo but the listener is not called
        // here; it is called later, on the main thread, with this same object once the GIF is
        // ready.
        ResultInfo resultInfo = new ResultInfo();
        //判定
        if (!path.endsWith(".mp4")) {   //说明是正常的图片
            resultInfo.isGif = false;
            resultInfo.image = path;
            onResult.onResult(resultInfo);
        } else {   //视频情况下判定本地有没有gif
            File netMp4LocalFile = getNetMp4LocalFile(path);
            if (netMp4LocalFile.exists()) {//存在
                resultInfo.isGif = true;
                resultInfo.image = netMp4LocalFile.getAbsolutePath();
                onResult.onResult(resultInfo);
            } else {
                resultInfo.isGif = false;
                resultInfo.image = path + "?vframe/png/offset/0/";
                resultInfo.key = view;
                //未加载完，初始化一张封面
                targets.put(view, onResult);
                mp42Gif(path, resultInfo, onResult);    //开始准备生成gif
            }
        }
    }

    /**
     * key records the requesting view and is used to look up and clear its entry in targets.
     */
    public class ResultInfo {
        public boolean isGif;
        public String image;
        private ImageView key;
    }

    /**
     * 生成gif方法
     *
     * @param localPaths  关键帧图片路径
     * @param holdTime    播放过程中间隔时间
     * @param gifFilePath 保存地址
     */
    private static boolean createGif(List<String> localPaths, int holdTime, String gifFilePath) {
        // Encodes into a memory buffer first and writes the file only after finish(), so an
        // encoding error before that point creates no GIF file. setRepeat(0) makes the GIF loop.
        ByteArrayOutputStream baos = null;
        OutputStream gifOs = null;
        FileOutputStream fos = null;
        boolean result = true;
        try {
            baos = new ByteArrayOutputStream();
            gifOs = baos;
            AnimatedGifEncoder localAnimatedGifEncoder = new AnimatedGifEncoder();
            localAnimatedGifEncoder.start(gifOs);
            localAnimatedGifEncoder.setRepeat(0);
            localAnimatedGifEncoder.setDelay(holdTime);//设置播放的延迟时间
            if (localPaths.size() > 0) {
                Bitmap mFrameImage = null;
                for (int i = 0; i < localPaths.size(); i++) {
                    mFrameImage = BitmapFactory.decodeFile(localPaths.get(i));
                    localAnimatedGifEncoder.addFrame(mFrameImage);
                }
            }
            localAnimatedGifEncoder.finish();

            fos = new FileOutputStream(gifFilePath);
            baos.writeTo(fos);
            baos.flush();
            fos.flush();
            Thread.sleep(50L);
        } catch (Exception e) {
            // Any exception yields false. A failure after the FileOutputStream is opened can leave
            // a partial file at gifFilePath.
            result = false;
            e.printStackTrace();
        } finally {
            try {
                if (gifOs != null) {
                    // gifOs and baos are the same stream, so closing baos covers both.
                    baos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
        return result;
    }


    /**
     * 直接获取封面
     * 通过直接拼接的方法来获取封面
     *
     * @param path 视频地址
     */
    public void getVideoCover(String path, @NonNull OnResultDataListener<String> onResult) {

        if (!path.endsWith(".mp4")) {
            onResult.onResult(path);
            return;
        }

        // Builds the cover URL from the frame at offset 0.1 and calls the listener synchronously
        // on the caller's thread.
        onResult.onResult(path + "?vframe/png/offset/0.1/");
    }

    /**
     * 从本地拿封面
     */
    public void getVideoCoverLocal(String path, @NonNull OnResultDataListener<String> onResult) {
        if (!path.endsWith(".mp4")) {
            onResult.onResult(path);
            return;
        }
        ThreadPool.getInstance().execute(10, () -> {
            File cacheFiles = CacheFileManager.get().getFile(CACHE_FILE_KEY);
            File localFile = new File(cacheFiles, path.replace('/', '.') + "_cover" + ".png");
            String coverPath = localFile.getAbsolutePath();
            if (localFile.exists()) {
                mHandler.post(() -> onResult.onResult(coverPath));
                return;
            }

            Bitmap b = new BitmapExtractor().getVideoCover(path);
            if (b == null) {
                // An empty string tells the listener that no cover could be extracted.
                mHandler.post(() -> onResult.onResult(""));
            } else {
                // The bitmap is saved before the path is posted, and for mp4 paths every result is
                // delivered on the main thread.
                BitmapUtils.saveBitmap(b, coverPath);
                mHandler.post(() -> onResult.onResult(coverPath));
            }
        });
    }

}
