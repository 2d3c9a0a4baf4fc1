/*
 * Runs story uploads through one shared instance. Each upload asks the API for a Qiniu upload
 * token, sends the local file to Qiniu with it, then registers the resulting address (hostname +
 * key) through the addStory endpoint. The set upLoadList holds the stories in flight: each entry
 * point adds the story first, and each completion or failure branch removes it. Progress and
 * outcome go out as EventBus ProgressMsg posts with a stage code: 1 while uploading, 2 on success,
 * 3 on failure, 4 while a video is processed locally. Failed stories are saved through
 * LocalStoryDAO.put so upLoadLocalStory can send them again.
 */
package com.prinebex.xpro.ui.stroy;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.gloomyer.threadppl.ThreadPool;
import com.prinebex.xpro.bean.LocalStoryInfo;
import com.prinebex.xpro.bean.TouchAreaPoint;
import com.prinebex.xpro.eventbusmsg.ProgressMsg;
import com.prinebex.xpro.model.qiniu.QiniuModel;
import com.prinebex.xpro.model.realm.dao.localstory.LocalStoryDAO;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.TimeUtils;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.wysaid.nativePort.CGEFFmpegNativeLibrary;
import org.wysaid.nativePort.CGENativeLibrary;

/**
 * 上传故事管理
 */
public class UpLoadStoryManage {
    //故事添加错误
    public final static String MSG_STORY_ADD_ERROR = "story_add_error";

    //获取token错误
    public final static String MSG_GETTOKEN_ERROR = "token_error";

    //七牛上传错误
    public final static String MSG_QINIU_ERROR = "qiniu_error";

    /**
     * Created lazily on the first getInstance call; there is no constructor, so callers share this
     * one instance and its upLoadList.
     */
    private static UpLoadStoryManage instance;
    /**
     * No comparator is given, so the TreeSet orders and de-duplicates by LocalStoryInfo's natural
     * ordering: add ignores a story that compares equal to one already present, and remove finds
     * entries by that same comparison.
     */
    private TreeSet<LocalStoryInfo> upLoadList = new TreeSet<>();

    /**
     * Creates the instance on first use and returns the same object on every later call.
     */
    public static UpLoadStoryManage getInstance() {
        if (instance == null) {
            instance = new UpLoadStoryManage();
        }

        return instance;
    }

    /**
     * 是否没有正在上传的任务
     */
    public boolean isEmptyUpload() {
        return upLoadList.isEmpty();
    }

    /**
     * 是否上传当中
     *
     * @param path 文件的path
     * @return true 上传当中 , false 没有上传
     */
    public boolean isUpload(String path) {
        // The loop below compares each entry's path with equals, so every story in the set must
        // have a non-null path or this throws.
        if (upLoadList.isEmpty()) {
            return false;
        }

        for (LocalStoryInfo storyInfo : upLoadList) {
            if (storyInfo.getPath().equals(path)) {
                return true;
            }
        }

        return false;
    }


    /**
     * 获取上传列表
     */
    public TreeSet<LocalStoryInfo> getUpLoadList() {
        // Returns the live set, not a copy, so changes made by the caller change what isUpload and
        // isEmptyUpload report.
        return upLoadList;
    }

    /**
     * 上传图片故事
     */
    public void upLoadStory(final LocalStoryInfo storyInfo, final HttpResponse userResponse) {
        // Added before the token request so that isUpload(path) reports true at once, even while
        // the token call is still pending.
        upLoadList.add(storyInfo);

        //开始上传
        EventBus.getDefault().post(new ProgressMsg(storyInfo, 0.01, 1));

        //获取token
        getQiniuToken(storyInfo.getUplodType(), new HttpResponse() {
            @Override
            public void onSuccess(String result) throws JSONException {
                // The token reply must hold a data object with uploadToken.token, host and key; a
                // missing field throws JSONException here before the Qiniu upload starts.
                JSONObject data = NetUtils.getJsonDataObject(result).getJSONObject("uploadToken");
                String token = data.getString("token");
                String host = data.getString("host");
                String key = data.getString("key");

                //上传七牛
                uploadtoQiniu(token, host, key, storyInfo.getPath(), new QiniuModel.OnUploadListener() {
                    @Override
                    public void onUploading(String key, String percent, double progress) {
                        //上传进度
                        EventBus.getDefault().post(new ProgressMsg(storyInfo, progress, 1));
                    }

                    @Override
                    public void complete(final String hostname, final String key, ResponseInfo info, JSONObject response) {
                        // Full progress is posted before the status check, so listeners see 100
                        // with stage 1 even when the upload then fails.
                        EventBus.getDefault().post(new ProgressMsg(storyInfo, 100, 1));
                        // Only HTTP 200 from Qiniu counts as uploaded; the stored content address
                        // is hostname + key concatenated, e.g. hostname "h/" and key "k1" give
                        // "h/k1".
                        if (info.statusCode == 200) {
                            //上传成功
                            sendAddStory(storyInfo.getStoryType(), hostname + key, storyInfo.getTouchArea(), new HttpResponse() {
                                @Override
                                public void onSuccess(String result) throws JSONException {
                                    // The caller's callback runs before the story leaves
                                    // upLoadList, so during userResponse.onSuccess isUpload still
                                    // reports true for this path.
                                    if (null != userResponse) {
                                        userResponse.onSuccess(result);
                                    }
                                    upLoadList.remove(storyInfo);
                                    EventBus.getDefault().post(new ProgressMsg(storyInfo, 0, 2));
                                }

                                @Override
                                public void onFail(Throwable throwable) {
                                    if (null != userResponse) {
                                        userResponse.onFail(throwable);
                                    }
                                    // A rejected or failed addStory call keeps the file already on
                                    // Qiniu but saves the story locally so it can be registered
                                    // again later.
                                    upLoadList.remove(storyInfo);
                                    //存到本地
                                    LocalStoryDAO.put(storyInfo);
                                    EventBus.getDefault().post(new ProgressMsg(storyInfo, 0, 3));
                                }
                            }, getConfigParams(storyInfo));
                        } else {
                            //上传失败
                            if (null != userResponse) {
                                // Qiniu failures carry MSG_QINIU_ERROR as the Throwable message,
                                // which lets callers tell them apart from token and addStory
                                // errors.
                                userResponse.onFail(new Throwable(MSG_QINIU_ERROR));
                            }
                            LocalStoryDAO.put(storyInfo);
                            EventBus.getDefault().post(new ProgressMsg(storyInfo, 0, 3));
                            upLoadList.remove(storyInfo);
                        }
                    }
                });

            }

            @Override
            public void onFail(Throwable throwable) {
                if (null != userResponse) {
                    userResponse.onFail(throwable);
                }
                // A token failure never reaches Qiniu; the story is saved locally and the failure
                // stage is posted.
                LocalStoryDAO.put(storyInfo);
                EventBus.getDefault().post(new ProgressMsg(storyInfo, 0, 3));
                upLoadList.remove(storyInfo);
            }
        });


    }

    /**
     * 上传本地图标
     */
    public void upLoadLocalStory(final LocalStoryInfo storyInfo, final HttpResponse userResponse) {
        // Same pipeline as upLoadStory, but for a story read back from local storage; it also
        // chooses the large-image request when isHasAchieve is set.
        upLoadList.add(storyInfo);
        // The local record is removed before uploading; each failure branch below calls
        // LocalStoryDAO.put to store it again.
        LocalStoryDAO.delete(storyInfo.getPath());

        //开始上传
        EventBus.getDefault().post(new ProgressMsg(storyInfo, 0.01, 1));

        //获取token
        getQiniuToken(storyInfo.getUplodType(), new HttpResponse() {
            @Override
            public void onSuccess(String result) throws JSONException {
                JSONObject data = NetUtils.getJsonDataObject(result).getJSONObject("uploadToken");
                String token = data.getString("token");
                String host = data.getString("host");
                String key = data.getString("key");

                //上传七牛
                uploadtoQiniu(token, host, key, storyInfo.getPath(), new QiniuModel.OnUploadListener() {
                    @Override
                    public void onUploading(String key, String percent, double progress) {
                        //上传进度
                        EventBus.getDefault().post(new ProgressMsg(storyInfo, progress, 1));
                    }

                    @Override
                    public void complete(final String hostname, final String key, ResponseInfo info, JSONObject response) {
                        EventBus.getDefault().post(new ProgressMsg(storyInfo, 100, 1));
                        if (info.statusCode == 200) {

                            //判断大图
                            if (storyInfo.isHasAchieve()) {
                                // Stories with isHasAchieve go through sendAddStoryAchieve (type
                                // 4, with tag and x/y); the others go through sendAddStory with
                                // their own type and the optional config fields. The token here
                                // still comes from getUplodType, unlike upLoadStoryAchieve, which
                                // always asks for type 12.
                                sendAddStoryAchieve(hostname + key, storyInfo.getTag(),
                                        storyInfo.getX(), storyInfo.getY(),
                                        storyInfo.getTouchArea(), new HttpResponse() {
                                            @Override
                                            public void onSuccess(String result) throws JSONException {
                                                //上传成功
                                                upLoadList.remove(storyInfo);
                                                if (null != userResponse) {
                                                    userResponse.onSuccess(result);
                                                }
                                                EventBus.getDefault().post(new ProgressMsg(storyInfo, 0, 2));
                                            }

                                            @Override
                                            public void onFail(Throwable throwable) {
                                                if (null != userResponse) {
                                                    userResponse.onFail(throwable);
                                                }
                                                //上传失败
                                                upLoadList.remove(storyInfo);
                                                LocalStoryDAO.put(storyInfo);
                                                EventBus.getDefault().post(new ProgressMsg(storyInfo, 0, 3));
                                            }
                                        });
                            } else {
                                sendAddStory(storyInfo.getStoryType(), hostname + key, storyInfo.getTouchArea(), new HttpResponse() {
                                    @Override
                                    public void onSuccess(String result) throws JSONException {
                                        upLoadList.remove(storyInfo);

                                        if (null != userResponse) {
                                            userResponse.onSuccess(result);
                                        }
                                        EventBus.getDefault().post(new ProgressMsg(storyInfo, 0, 2));
                                    }

                                    @Override
                                    public void onFail(Throwable throwable) {
                                        if (null != userResponse) {
                                            userResponse.onFail(throwable);
                                        }

                                        //上传失败
                                        upLoadList.remove(storyInfo);
                                        LocalStoryDAO.put(storyInfo);
                                        EventBus.getDefault().post(new ProgressMsg(storyInfo, 0, 3));
                                    }
                                }, getConfigParams(storyInfo));
                            }
                        } else {
                            //失败
                            if (null != userResponse) {
                                userResponse.onFail(new Throwable(MSG_QINIU_ERROR));
                            }
                            LocalStoryDAO.put(storyInfo);

                            upLoadList.remove(storyInfo);
                            EventBus.getDefault().post(new ProgressMsg(storyInfo, 0, 3));
                        }
                    }
                });

            }

            @Override
            public void onFail(Throwable throwable) {
                //获取token失败
                if (null != userResponse) {
                    userResponse.onFail(throwable);
                }
                upLoadList.remove(storyInfo);
                LocalStoryDAO.put(storyInfo);
                EventBus.getDefault().post(new ProgressMsg(storyInfo, 0, 3));
            }
        });


    }

    /**
     * 获取七牛token
     *
     * @param storyType    上传类型
     * @param userResponse 回调
     */
    public void getQiniuToken(int storyType, @NonNull final HttpResponse userResponse) {
        // Posts a single field "type" with the number turned into a string, e.g. 12 becomes "12".
        // userResponse is called without a null check, so it must not be null.
        NetManager.getInstance()
                .getApiServer()
                .getUploadToken(HttpRequest.getReuqestBody(new String[]{"type", storyType + ""}))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String result) throws JSONException {
                        // A reply that arrives but that NetUtils.isSuccess rejects is turned into
                        // a failure with MSG_GETTOKEN_ERROR, so callers see only successful token
                        // payloads in onSuccess.
                        if (NetUtils.isSuccess(result)) {
                            userResponse.onSuccess(result);
                        } else {
                            userResponse.onFail(new Throwable(MSG_GETTOKEN_ERROR));
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        userResponse.onFail(throwable);
                    }
                });
    }

    /**
     * 上传七牛
     */
    public void uploadtoQiniu(String token, String host, String key, String path, @NonNull QiniuModel.OnUploadListener listener) {
        // The host from the token reply is set on the shared QiniuModel instance before put is
        // called, so this order must stay.
        QiniuModel.getInstance().setHost(host);
        QiniuModel.getInstance().put(new File(path), key, token, listener);
    }


    /**
     * Builds the optional addStory fields, leaving out any that are null or empty; e.g. desc "hi",
     * comment "" and tag "t" give [("desc","hi"), ("tag","t")].
     */
    private Pair[] getConfigParams(LocalStoryInfo storyInfo) {
        List<Pair> configs = new ArrayList<>();
        if (!TextUtils.isEmpty(storyInfo.getDesc())) {
            configs.add(new Pair("desc", storyInfo.getDesc()));
        }
        if (!TextUtils.isEmpty(storyInfo.getComment())) {
            configs.add(new Pair("comment", storyInfo.getComment()));
        }
        if (!TextUtils.isEmpty(storyInfo.getUrl())) {
            configs.add(new Pair("url", storyInfo.getUrl()));
        }
        if (!TextUtils.isEmpty(storyInfo.getFromCardId())) {
            configs.add(new Pair("fromCardId", storyInfo.getFromCardId()));
        }
        if (!TextUtils.isEmpty(storyInfo.getTag())) {
            configs.add(new Pair("tag", storyInfo.getTag()));
        }

        // An empty list gives an empty array, and sendAddStory then adds no extra keys.
        return configs.toArray(new Pair[configs.size()]);
    }

    /**
     * 上传故事
     *
     * @param type         故事类型
     * @param content      内容地址
     * @param touchAreaByte 热区
     * @param userResponse 回调
     */
    public void sendAddStory(int type, String content,
                             List<TouchAreaPoint> touchAreaByte,
                             @NonNull final HttpResponse userResponse, Pair<String, String>... configs) {
        // JSON building and request setup are inside the try, so a JSONException or any other
        // exception raised here reaches userResponse.onFail and is not thrown to the caller.
        try {
            JSONObject json = new JSONObject();
            json.put("content", content);
            // The type goes out as a string, e.g. 5 becomes "5".
            json.put("type", type + "");

            //热区
            if (touchAreaByte != null) {
                // Each touch point becomes an {"x","y"} object. A null list leaves out the
                // touchArea key, while an empty list sends an empty array.
                JSONArray jsonArray = new JSONArray();
                for (TouchAreaPoint touchAreaPoint : touchAreaByte) {
                    JSONObject one = new JSONObject();
                    one.put("x", touchAreaPoint.getX());
                    one.put("y", touchAreaPoint.getY());
                    jsonArray.put(one);
                }
                json.put("touchArea", jsonArray);
            }

            // Config pairs are written after the core fields, and JSONObject.put replaces existing
            // keys, so a pair named "content" or "type" would override them.
            if (null != configs && configs.length > 0) {
                for (Pair<String, String> one : configs) {
                    json.put(one.first, one.second);
                }
            }

            // The body is sent as UTF-8 JSON text rather than the form-style body that
            // getQiniuToken uses.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

            NetManager.getInstance().getApiServer().addStory(requestBody).enqueue(new HttpResponse() {
                @Override
                public void onSuccess(String result) throws JSONException {
                    // As with the token call, a reply that arrives but fails NetUtils.isSuccess
                    // becomes a failure, here with MSG_STORY_ADD_ERROR.
                    if (NetUtils.isSuccess(result)) {
                        userResponse.onSuccess(result);
                    } else {
                        userResponse.onFail(new Throwable(MSG_STORY_ADD_ERROR));
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    userResponse.onFail(e);
                }
            });
        } catch (Exception e) {
            userResponse.onFail(e);
        }
    }

    /**
     * 上传封面大图
     */
    public void upLoadStoryAchieve(final LocalStoryInfo storyInfo, final HttpResponse userResponse) {
        // Pipeline for large cover images: the token is always requested with type 12, whatever
        // the story's upload type, and registration goes through sendAddStoryAchieve instead of
        // sendAddStory.
        upLoadList.add(storyInfo);

        //开始上传
        EventBus.getDefault().post(new ProgressMsg(storyInfo, 0.01, 1));

        //获取token
        getQiniuToken(12, new HttpResponse() {
            @Override
            public void onSuccess(String result) throws JSONException {
                JSONObject data = NetUtils.getJsonDataObject(result).getJSONObject("uploadToken");
                String token = data.getString("token");
                String host = data.getString("host");
                String key = data.getString("key");

                //上传七牛
                uploadtoQiniu(token, host, key, storyInfo.getPath(), new QiniuModel.OnUploadListener() {
                    @Override
                    public void onUploading(String key, String percent, double progress) {
                        //上传进度
                        EventBus.getDefault().post(new ProgressMsg(storyInfo, progress, 1));
                    }

                    @Override
                    public void complete(final String hostname, final String key, ResponseInfo info, JSONObject response) {
                        EventBus.getDefault().post(new ProgressMsg(storyInfo, 100, 1));
                        if (info.statusCode == 200) {
                            //上传成功
                            sendAddStoryAchieve(
                                    hostname + key,
                                    storyInfo.getTag(),
                                    storyInfo.getX(),
                                    storyInfo.getY(),
                                    storyInfo.getTouchArea(), new HttpResponse() {
                                        @Override
                                        public void onSuccess(String result) throws JSONException {
                                            // Success order matches upLoadStory: the caller is
                                            // told first, then the story is removed and stage 2 is
                                            // posted.
                                            if (null != userResponse) {
                                                userResponse.onSuccess(result);
                                            }
                                            upLoadList.remove(storyInfo);
                                            EventBus.getDefault().post(new ProgressMsg(storyInfo, 0, 2));
                                        }

                                        @Override
                                        public void onFail(Throwable throwable) {
                                            if (null != userResponse) {
                                                userResponse.onFail(throwable);
                                            }
                                            LocalStoryDAO.put(storyInfo);
                                            EventBus.getDefault().post(new ProgressMsg(storyInfo, 0, 3));
                                            upLoadList.remove(storyInfo);
                                        }
                                    });
                        } else {
                            //上传失败
                            if (null != userResponse) {
                                userResponse.onFail(new Throwable(MSG_QINIU_ERROR));
                            }
                            // Here the failure stage is posted before the local save and the
                            // removal, so a listener reacting to stage 3 may still find the story
                            // in upLoadList.
                            EventBus.getDefault().post(new ProgressMsg(storyInfo, 0, 3));
                            LocalStoryDAO.put(storyInfo);
                            upLoadList.remove(storyInfo);
                        }
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                if (null != userResponse) {
                    userResponse.onFail(e);
                }
                LocalStoryDAO.put(storyInfo);
                EventBus.getDefault().post(new ProgressMsg(storyInfo, 0, 3));
                upLoadList.remove(storyInfo);
            }
        });

    }

    /**
     * 大图
     */
    public void sendAddStoryAchieve(String content,
                                    String tag,
                                    float x,
                                    float y,
                                    List<TouchAreaPoint> touchAreaByte, @NonNull final HttpResponse userResponse) {
        try {
            JSONObject json = new JSONObject();
            json.put("content", content);
            // The type is fixed to "4" for this request, and the story's x and y go out as
            // numbers, not strings.
            json.put("type", "4");
            json.put("x", x);
            json.put("y", y);

            // The tag is sent only when it is non-empty, matching how getConfigParams treats
            // optional fields.
            if (!TextUtils.isEmpty(tag)) {
                json.put("tag", tag);
            }

            // Same touch-area encoding as sendAddStory: null leaves the key out, and an empty list
            // sends an empty array.
            if (touchAreaByte != null) {
                JSONArray jsonArray = new JSONArray();
                for (TouchAreaPoint touchAreaPoint : touchAreaByte) {
                    JSONObject one = new JSONObject();
                    one.put("x", touchAreaPoint.getX());
                    one.put("y", touchAreaPoint.getY());
                    jsonArray.put(one);
                }
                json.put("touchArea", jsonArray);
            }

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

            NetManager.getInstance().getApiServer().addStory(requestBody).enqueue(new HttpResponse() {
                @Override
                public void onSuccess(String result) throws JSONException {
                    if (NetUtils.isSuccess(result)) {
                        userResponse.onSuccess(result);
                    } else {
                        userResponse.onFail(new Throwable(MSG_STORY_ADD_ERROR));
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    userResponse.onFail(e);
                }
            });
        } catch (Exception e) {
            userResponse.onFail(e);
        }
    }


    /**
     * With no filter and no watermark bitmap the story uploads straight from its current path, and
     * dstPath and srcPath are not used. Otherwise the video is rendered to dstPath on a worker
     * thread and then uploaded.
     */
    public void dealVideo(final String dstPath, String srcPath, String filterName, Bitmap wartBitmap, final LocalStoryInfo storyInfo) {
        // Both conditions must hold to skip processing; a bitmap alone or a filter name alone is
        // enough to go through the native render.
        if ((null == wartBitmap) && TextUtils.isEmpty(filterName)) {
            if (storyInfo.isHasAchieve()) {
                upLoadStoryAchieve(storyInfo, null);
            } else {
                upLoadStory(storyInfo, null);
            }
        } else {
            // The path points at the source while processing, so isUpload(srcPath) is true from
            // now on and a failed render saves the story with its source path.
            storyInfo.setPath(srcPath);
            upLoadList.add(storyInfo);

            //开始处理
            EventBus.getDefault().post(new ProgressMsg(storyInfo, 0.01, 4));

            // The render and the upload it starts run on a ThreadPool worker, so the ProgressMsg
            // posts and the callbacks that follow start from that thread, not the caller's.
            ThreadPool.getInstance().execute(30, () -> {
                // The native call returns whether the render to dstPath succeeded; the filter name
                // and watermark bitmap are passed through together with the fixed arguments shown.
                if (CGEFFmpegNativeLibrary.generateVideoWithFilter(dstPath, srcPath, filterName, 1.0f, wartBitmap, CGENativeLibrary.TextureBlendMode.CGE_BLEND_ADDREV, 1.0f, false)) {
                    // The path is switched to the rendered output before the upload starts, so
                    // Qiniu receives the processed file rather than the source.
                    storyInfo.setPath(dstPath);
                    if (storyInfo.isHasAchieve()) {
                        upLoadStoryAchieve(storyInfo, null);
                    } else {
                        upLoadStory(storyInfo, null);
                    }
                } else {
                    // A failed render never asks for a token: the story leaves upLoadList, is
                    // saved locally with its source path and posts stage 3.
                    upLoadList.remove(storyInfo);
                    LocalStoryDAO.put(storyInfo);
                    EventBus.getDefault().post(new ProgressMsg(storyInfo, 0, 3));
                }
            });
        }
    }

    /**
     * 上传卡片
     *
     * @param storyPath    卡片显示内容图
     * @param desc         卡片描述
     * @param comment      卡片显示文字
     * @param url          卡片链接
     * @param cardId       卡片id
     * @param response     回调
     */
    public void uploadCardStory(
            String storyPath,
            String desc,
            String comment,
            String url,
            String cardId,
            HttpResponse response) {

        // Builds a story from the card fields with the fixed values 11 and 5 and the current time,
        // keeping cardId as its last argument.
        LocalStoryInfo info = new LocalStoryInfo(
                storyPath,
                11,
                5,
                desc,
                comment,
                url,
                TimeUtils.getCurrentTimeMillis(),
                cardId);

        // Card stories take the regular upLoadStory path, and the caller's response is passed
        // through as that method's userResponse.
        upLoadStory(info, response);
    }



}
