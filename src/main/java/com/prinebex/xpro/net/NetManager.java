package com.prinebex.xpro.net;

import android.os.Build;
import android.text.TextUtils;

import com.prinebex.xpro.bean.V2UserInfo;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.config.AppConfig;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.Base64Utils;
import com.prinebex.xpro.utils.SPUtils;
import com.prinebex.xpro.utils.TimeUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

import retrofit2.Retrofit;

/**
 * HTTP 客户端：OkHttp + Retrofit，地址来自 AppConfig。
 * 每个请求带 client 头；登录后带 token、userId、timestamp、signature（与 IM 登录同一签名 AppUtils.getSignature）；
 * setUseSecret 标记过的请求体以 Base64 发送并带 secret 头。
 */
public class NetManager {
    private static final String TAG = "NetManager";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static volatile NetManager instance;

    private final ApiServer mApiServer;
    /** 需要加密发送的请求体（HttpRequest.uploadDataCreate 生成的 json） */
    private final Set<String> mSecretBodies = Collections.synchronizedSet(new HashSet<>());

    public static NetManager getInstance() {
        if (instance == null) {
            synchronized (NetManager.class) {
                if (instance == null) instance = new NetManager();
            }
        }
        return instance;
    }

    private NetManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // 头和加密在 enqueue 时（调用线程上）加上：退出登录时请求发出前令牌已被清除
        mApiServer = new Retrofit.Builder()
                .baseUrl(AppConfig.getApiBaseUrl())
                .callFactory(request -> client.newCall(sign(request)))
                .build()
                .create(ApiServer.class);
    }

    public ApiServer getApiServer() {
        return mApiServer;
    }

    /** 标记此请求体需要加密发送 */
    public void setUseSecret(String jsonBody, boolean useSecret) {
        if (jsonBody == null) return;
        if (useSecret) {
            mSecretBodies.add(jsonBody);
        } else {
            mSecretBodies.remove(jsonBody);
        }
    }

    /** 客户端标识：平台;机型;系统版本;应用版本 */
    public String getClientTag() {
        return "android;" + Build.MODEL + ";" + Build.VERSION.RELEASE + ";" + AppUtils.getAppVersionCode();
    }

    private Request sign(Request request) {
        Request.Builder builder = request.newBuilder().header("client", getClientTag());

        String token = SPUtils.getToken();
        V2UserInfo user = UserManager.get().getLoginUser();
        if (!TextUtils.isEmpty(token) && user != null) {
            long timestamp = TimeUtils.getCurrentTimeMillis();
            builder.header("token", token)
                    .header("userId", String.valueOf(user.getUserId()))
                    .header("timestamp", String.valueOf(timestamp))
                    .header("signature", AppUtils.getSignature(user.getUserId(), timestamp));
        }

        RequestBody body = request.body();
        if (body != null) {
            Buffer buffer = new Buffer();
            try {
                body.writeTo(buffer);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            String json = buffer.readUtf8();
            if (mSecretBodies.remove(json)) {
                builder.header("secret", "base64")
                        .method(request.method(), RequestBody.create(JSON, Base64Utils.getBase64(json)));
            }
        }
        Request out = builder.build();
        Loger.E(TAG, out.method() + " " + out.url());
        return out;
    }
}
