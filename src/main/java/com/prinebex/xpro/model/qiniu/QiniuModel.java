/*
 * Uploads files to Qiniu storage, either through the Qiniu SDK's UploadManager or as a plain
 * multipart POST sent with OkHttp. One shared instance holds the upload manager, which is set to
 * plain HTTP and a fixed zone built from AppConfig.getUploadHost(), along with a host prefix and a
 * cancel flag. Each SDK put clears the flag, and the SDK polls it through the cancellation signal,
 * so cancel() stops running uploads. One put variant posts progress and completion as EventBus
 * messages, and the other calls an OnUploadListener. If setHost was never called, the keys in the
 * messages start with the text "null", because that is how Java joins a null string.
 */
package com.prinebex.xpro.model.qiniu;

import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.config.AppConfig;
import com.prinebex.xpro.model.qiniu.msg.QiNiuFinishMessage;
import com.prinebex.xpro.model.qiniu.msg.QiNiuProgressMessage;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class QiniuModel {
    private static final String TAG = "QiniuModel";

    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static QiniuModel instance;
    public static QiniuModel getInstance() {
        if(instance == null) {
            instance = new QiniuModel();
        }
        return instance;
    }
    private final UploadManager mUploadManager;
    private String host;
    /**
     * A single flag shared by every SDK upload started here, so cancel() stops all of them that
     * are still running, and the next put clears it again.
     */
    private boolean isCancel;
    private QiniuModel() {
        mUploadManager = new UploadManager(new com.qiniu.android.storage.Configuration.Builder().useHttps(false)
                .zone(new com.qiniu.android.common.FixedZone(new String[]{AppConfig.getUploadHost()})).build());
    }
    /**
     * The options pass null params and mime type, turn on the CRC check, and supply the progress
     * handler and a cancellation signal that reads isCancel.
     */
    public void put(final File file, final String key, String token) {
        isCancel = false;
        mUploadManager.put(file, key, token, (s, info, response) -> {
            Loger.E(TAG, "key:" + s + ",info:" + info.toString() + ",resp:" + String.valueOf(response));
            EventBus.getDefault().post(new QiNiuFinishMessage(getHost() + s, info, response, file));
        }, new UploadOptions(null, null, true, (s, v) -> {
            Loger.E(TAG, "key:" + s + ",percent:" + v);
            EventBus.getDefault().post(new QiNiuProgressMessage(getHost() + s, v));
        }, () -> isCancel));
    }
    /**
     * The listener must not be null, because both callbacks call it without a check. Completion
     * passes the host field and the key the SDK reports, while progress passes getHost() and the
     * key argument that was given.
     */
    public void put(final File file, final String key, String token,OnUploadListener listener) {
        isCancel = false;
        mUploadManager.put(file, key, token, (s, info, response) -> {
            Loger.E(TAG, "key:" + s + ",info:" + info.toString() + ",resp:" + String.valueOf(response));
            listener.complete(host,s,info,response);
        }, new UploadOptions(null, null, true, (s, v) -> {
            Loger.E(TAG, "key:" + s + ",percent:" + v);
            listener.onUploading(getHost(),key,v);
        }, () -> isCancel));
    }
    public interface OnUploadListener{
        void complete(String host, String key, ResponseInfo info, JSONObject response);
        void onUploading(String host, String key, double percent);
    }
    /**
     * Sends the file as the "file" part of a multipart form with key and token fields to
     * AppConfig.getUploadUrl(), using a new OkHttpClient each time. The call runs asynchronously
     * and its result goes to callback only if callback is not null. The isCancel flag does not
     * affect this path.
     */
    public void putDirect(File file, String key, String token, Callback callback) {
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"file\""), requestBody)
                .addFormDataPart("key", key)
                .addFormDataPart("token", token)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.getUploadUrl())
                .addHeader("User-Agent", "android")
                .header("Content-Type", " multipart/form-data")
                .post(multipartBody) //参数为上面构造的RequestBody对象
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(callback != null) callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(callback != null) callback.onResponse(call,response);
            }
        });
    }
    public void cancel() {
        isCancel = true;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }
}
