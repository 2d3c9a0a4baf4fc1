/*
 * Uploads local files to Aliyun OSS buckets through one shared client that is built on first use.
 * Before the first upload, init makes a blocking token request to the app's API server. When the
 * response reports success, it builds an STS credential provider and the OSS client. The provider
 * later repeats the same request whenever the SDK asks it for a federation token. upload blocks
 * and returns any failure, while asyncPutObject reports through an optional listener, and both
 * call init again while the client is still missing.
 */
package com.prinebex.xpro.manager;

import android.annotation.SuppressLint;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.prinebex.xpro.base.BaseApp;
import com.prinebex.xpro.interfaces.OnOSSUploadListener;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import okhttp3.ResponseBody;

public class AliyunOssManager {
    /**
     * Created lazily by get(); the private constructor leaves get() as the only way to obtain it.
     */
    private static AliyunOssManager instance;
    private OSSCredentialProvider credentialProvider;
    /**
     * Stays null until init succeeds; both upload methods test it to decide whether init must run.
     */
    private OSS oss;
    private String endpoint = "oss-cn-hangzhou.aliyuncs.com";

    public static AliyunOssManager get() {
        if (instance == null) {
            instance = new AliyunOssManager();
        }
        return instance;
    }

    private AliyunOssManager() {
    }

    /**
     * Blocks until the put finishes and returns null on success, otherwise the exception instead
     * of throwing it, so callers must check the result. synchronized serializes concurrent
     * callers, including their lazy init.
     */
    public synchronized Exception upload(String bucket, String objectKey, File file) {
        if (oss == null) {
            init();
            // init catches its own errors, so a still-null client is the only sign that it failed.
            if (oss == null) {
                return new RuntimeException("oss创建失败");
            }
        }
        // The file is read from its absolute path and stored under objectKey in the bucket.
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, file.getAbsolutePath());
        try {
            oss.putObject(put);
            return null;
        } catch (ClientException e) {
            e.printStackTrace();
            return e;
        } catch (ServiceException e) {
            e.printStackTrace();
            return e;
        }
    }

    /**
     * Returns as soon as the request is queued; the result reaches the listener, which may be
     * null, from the SDK's callback. Any lazy init here still performs a blocking network call on
     * the calling thread.
     */
    public void asyncPutObject(String bucket, String objectKey, File file, OnOSSUploadListener listener) {
        if (oss == null) {
            init();
            if (oss == null) {
                if (listener != null) {
                    listener.onFail(new RuntimeException("oss创建失败"));
                }
                return;
            }
        }
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, file.getAbsolutePath());
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                  ServiceException serviceException) {
                if (listener != null) {
                    // The client-side exception is passed on when present, otherwise the
                    // service-side one.
                    listener.onFail(clientExcepion != null ? clientExcepion : serviceException);
                }
            }
        });
    }


    private void init() {
        try {
            String response = NetManager.getInstance().getApiServer().getOssToken(HttpRequest.getReuqestBody())
                    .execute().body().string();
            // If the request throws or isSuccess rejects the response, oss is left null and
            // nothing is thrown to the caller.
            if (NetUtils.isSuccess(response)) {
                final String token = NetUtils.getJsonDataObject(response).getString("securityToken");
                final String accessSecret = NetUtils.getJsonDataObject(response).getString("accessSecret");
                final String accessKeyId = NetUtils.getJsonDataObject(response).getString("accessKeyId");
                // getFederationToken is overridden, so each token the SDK requests comes from a
                // fresh server call, not only from the values given to the constructor.
                credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessSecret, token) {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public OSSFederationToken getFederationToken() {
                        // Stays null if the request, the success check or date parsing fails, and
                        // null is then returned.
                        OSSFederationToken token = null;
                        try {
                            String stokens = NetManager.getInstance().getApiServer()
                                    .getOssToken(HttpRequest.getReuqestBody())
                                    .execute().body().string();
                            if (NetUtils.isSuccess(stokens)) {
                                final String stoken = NetUtils.getJsonDataObject(stokens).getString("securityToken");
                                final String saccessSecret = NetUtils.getJsonDataObject(stokens).getString
                                        ("accessSecret");
                                final String saccessKeyId = NetUtils.getJsonDataObject(stokens).getString
                                        ("accessKeyId");
                                // An ISO form such as yyyy-MM-ddTHH:mm:ssZ becomes "yyyy-MM-dd
                                // HH:mm:ss " with a trailing space, which parse ignores because it
                                // reads only from the start of the string.
                                final String expiration=NetUtils.getJsonDataObject(stokens).getString("expiration").replace("T", " ").replace("Z", " ");
                                // expiration is UTC, parsed in the UTC time zone
                                SimpleDateFormat expirationFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                expirationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                long expireTime = expirationFormat.parse(expiration).getTime();
                                token = new OSSFederationToken(saccessKeyId, saccessSecret, stoken, expireTime);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return token;
                    }
                };
                // Assigned only after the provider exists, so a non-null oss always has
                // credentials attached.
                oss = new OSSClient(BaseApp.getAppContext(), endpoint, credentialProvider);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
