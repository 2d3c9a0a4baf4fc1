package com.prinebex.xpro.utils;

import android.os.Handler;
import android.os.Looper;

import com.prinebex.xpro.common.Loger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载（OkHttp）
 */
public class DownloadUtils {
    private static final String TAG = "DownloadUtils";
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 下载回调，均在主线程
     */
    public interface ResultCallback {
        void onError(Request request, Exception e);

        /**
         * @param response 下载好的文件路径
         */
        void onResponse(Object response);

        /**
         * @param total   总字节数（未知时为 -1）
         * @param current 已下载字节数
         */
        void onProgress(double total, double current);
    }

    /**
     * 异步下载到 path
     */
    public static void downloadFile(String url, String path, ResultCallback callback) {
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Loger.E(TAG, "bad url:" + url);
            mHandler.post(() -> callback.onError(null, e));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Loger.E(TAG, "download failed:" + e);
                mHandler.post(() -> callback.onError(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    save(response, path, callback);
                    mHandler.post(() -> callback.onResponse(path));
                } catch (IOException e) {
                    Loger.E(TAG, "download failed:" + e);
                    new File(path).delete();
                    mHandler.post(() -> callback.onError(request, e));
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * 同步下载到 path，成功返回 true（不可在主线程调用）
     */
    public static boolean downloadFileSync(String url, String path) {
        try {
            Request request = new Request.Builder().url(url).build();
            try (Response response = client.newCall(request).execute()) {
                save(response, path, null);
                return true;
            }
        } catch (Exception e) {
            Loger.E(TAG, "download failed:" + e);
            new File(path).delete();
            return false;
        }
    }

    private static void save(Response response, String path, ResultCallback callback) throws IOException {
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("http " + response.code());
        }
        ResponseBody body = response.body();
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        final long total = body.contentLength();
        long current = 0;
        long posted = 0;
        long step = total > 0 ? Math.max(total / 100, 8192) : 64 * 1024;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                current += len;
                if (callback != null && (current - posted >= step || current == total)) {
                    posted = current;
                    final long done = current;
                    mHandler.post(() -> callback.onProgress(total, done));
                }
            }
            out.flush();
        }
    }
}
