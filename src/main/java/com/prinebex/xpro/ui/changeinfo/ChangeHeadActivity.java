/*
 * Shows the user's avatar full-screen and, unless opened view-only, lets the user replace it.
 * onCreated reads the avatar URL and a view-only flag from the intent, sets up the title bar and a
 * downward-fling gesture that closes the screen, and loads the image. Once a shared-element enter
 * transition ends, the image is loaded again. The picker is opened with request value 100, and a
 * SelectHeaderMsg carrying handleobj 100 and a file path starts the upload chain. That chain
 * fetches an upload token, uploads with putDirect, falls back to put on an IOException, then calls
 * updateUser with host plus key. A successful update sets isModify, so finish() reports RESULT_OK.
 */
package com.prinebex.xpro.ui.changeinfo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.bean.userinfo.ChangeUserInfoType;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.eventbusmsg.SelectHeaderMsg;
import com.prinebex.xpro.model.qiniu.QiniuModel;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.view.CommonTitle;
import com.prinebex.xpro.view.ZoomableImageView;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人头像
 */
public class ChangeHeadActivity extends BaseActivity {
    /**
     * Shows the avatar and is also the shared-element target and the view that receives the fling
     * gesture.
     */
    private ZoomableImageView iv_header;
    private CommonTitle commonTitle;
    private ImageView iv_more;
    /**
     * Set only after updateUser reports success; finish() reads it to choose the result code.
     */
    private boolean isModify;
    /**
     * Remote avatar URL from the intent extra "avatar", loaded into iv_header by initData.
     */
    private String avatar;
    /**
     * Intent extra "unmodify"; when true the screen is view-only, with an empty title and no
     * picker button.
     */
    private boolean unmodify;


    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        // Without an intent there is no avatar to show, so the activity closes before inflating
        // any layout.
        if (getIntent() != null) {
            avatar = getIntent().getStringExtra("avatar");
            // Defaults to false, so callers that omit the extra get the editable screen.
            unmodify = getIntent().getBooleanExtra("unmodify", false);
        } else {
            finish();
            return;
        }
        setContentView(R.layout.fragment_change_head);
        iv_header = findViewById(R.id.iv_header);
        commonTitle = findViewById(R.id.commonTitle);
        iv_more = findViewById(R.id.iv_more);
        commonTitle.setBackVisibility(true);
        if (!unmodify) {
            commonTitle.setTitle("修改头像");
            iv_more.setVisibility(View.VISIBLE);
            iv_more.setOnClickListener(new DontDoubleClickListener(v -> {
                // Request value 100 is the tag onSelectHeader later checks in the incoming
                // message.
                SelectHeaderTransActivity.start(ChangeHeadActivity.this, 100);
            }));
        } else {
            iv_more.setVisibility(View.GONE);
            commonTitle.setTitle("");
        }
        commonTitle.setBackClickListener(new DontDoubleClickListener(v -> {
            onBackPressed();
        }));
        // Shared-element transitions pair views by name, so a screen animating into this one has
        // to use "view_name_image" for its view.
        ViewCompat.setTransitionName(iv_header,"view_name_image");
        loadItem();

        // Only onFling acts; every other callback does nothing and returns false.
        iv_header.setOnGestureListener(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                    float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                //Y轴方向向上滑动，velocityY为正值
                if (Math.abs(velocityY) > Math.abs(velocityX)) {
                    // Closes only on a mostly vertical, downward fling (positive velocityY in
                    // screen coordinates). For example, velocityX 200 and velocityY 900 closes the
                    // screen, while velocityY -900 or velocityX 1200 falls through to false.
                    if (velocityY > 0) {
                        //手指往下滑
                        onBackPressed();
                        return true;
                    }
                }
                return false;
            }
        });

    }
    /**
     * Runs on the main thread. Only messages tagged 100, the value passed to the picker, start an
     * upload, so other selections posted on the bus are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectHeader(SelectHeaderMsg msg) {
        if (msg.handleobj == 100) {
            // Kept in a field because the asynchronous upload callbacks and handImageAnotherWay
            // read it later.
            localImagePath = msg.path;
            getUpLoadToken();
        }
    }

    /**
     * First step of the upload chain. It asks the server for a token, host and key for type "1",
     * then uploads with putDirect. A response body that is not a success skips the upload.
     */
    private void getUpLoadToken() {
        Loger.E("getuploadtoken=================");
        NetManager.getInstance().getApiServer().getUploadToken(HttpRequest.getReuqestBody(
                "type", "1")).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String json) throws JSONException {
                if (NetUtils.isSuccess(json)) {
                    // token, host and key all come from the data object's uploadToken node; a
                    // missing field throws JSONException out of onSuccess.
                    String uploadToken = NetUtils.getJsonDataObject(json).getJSONObject("uploadToken").getString("token");
                    String host = NetUtils.getJsonDataObject(json).getJSONObject("uploadToken").getString("host");
                    String key = NetUtils.getJsonDataObject(json).getJSONObject("uploadToken").getString("key");

                    // The shared model gets the host before uploading; handImageAnotherWay reuses
                    // the same instance through getInstance().
                    QiniuModel qiniuModel = QiniuModel.getInstance();
                    qiniuModel.setHost(host);

                    Loger.E("dialogProcess=================");
                    ProgressDialog dialog = new ProgressDialog(ChangeHeadActivity.this);
                    Loger.E("localImagePath=================" + new File(localImagePath));
                    dialog.setMessage("正在上传头像");
                    dialog.show();
                    // OkHttp runs these callbacks off the UI thread, so both outcomes are posted
                    // through getHandler() before touching the dialog.
                    qiniuModel.putDirect(new File(localImagePath), key, uploadToken, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // An IOException (no response at all) switches to the alternate upload
                            // with the same key and token. This dialog is dismissed first because
                            // handImageAnotherWay shows its own.
                            getHandler().post(()->{
                                dialog.dismiss();
                                handImageAnotherWay(key, uploadToken);
                            });

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            getHandler().post(()->{
                                dialog.dismiss();
                                // An HTTP error status counts as a failed upload and does not fall
                                // back; only a successful status goes on to save the URL.
                                if (response.isSuccessful()){
                                    // Arguments alternate name and value. The stored avatar is
                                    // host and key concatenated, so host "H/" and key "k" give
                                    // "H/k".
                                    changeInfo(localImagePath, "type",ChangeUserInfoType.UPDATE_AVATAR + "", "avatar", host + key);
                                }else {
                                    ToastUtils.show("上传失败");
                                }
                            });
                        }
                    });

                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    /**
     * Path of the last picked image, set by onSelectHeader before any upload starts and read by
     * both upload paths.
     */
    String localImagePath;

    /**
     * Saves the profile change, with ss as the flat name/value list built by the callers. On
     * success the local file, not the uploaded copy, is shown in iv_header.
     */
    final void changeInfo(final String localImagePath, String... ss) {
        NetManager.getInstance().getApiServer().updateUser(HttpRequest.getReuqestBody(ss)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String json) throws JSONException {
                if (NetUtils.isSuccess(json)) {
                    Glide.with(ChangeHeadActivity.this).load(localImagePath).apply(
                            RequestOptions.placeholderOf(R.mipmap.ic_bitmap2).fitCenter()
                    ).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            iv_header.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                        }
                    });
                    ToastUtils.show("头像修改成功");
                    // Lets finish() return RESULT_OK.
                    isModify = true;
                } else {
                    // Error code 100104 gets its own fixed message; any other failure shows the
                    // server's error message.
                    if (NetUtils.getErrCode(json) == 100104) {
                        ToastUtils.show("修改次数已用完，保存失败");
                    } else {
                        ToastUtils.show(NetUtils.getErrMsg(json));
                    }

                }

            }

            @Override
            public void onFail(Throwable e) {
                ToastUtils.show("修改失败");
            }
        });
    }

    /**
     * Both branches call initData, so the image starts loading at once. On Lollipop and later,
     * when an enter transition exists, addTransitionListener also schedules another initData for
     * when the transition ends or is cancelled.
     */
    private void loadItem() {
        // The SDK check comes first, so short-circuiting keeps the API 21 transition call from
        // running on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && addTransitionListener()) {
            initData();
        } else {
            initData();
        }
    }

    /**
     * Loads the avatar URL with a placeholder and fit-center scaling. The target copies the loaded
     * drawable into iv_header by hand, and a failed load runs only the default handling.
     */
    private void initData() {
        Glide.with(this).load(avatar).apply(
                RequestOptions.placeholderOf(R.mipmap.ic_bitmap2).fitCenter()
        ).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                iv_header.setImageDrawable(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        });
    }

    /**
     * Returns true when a shared-element enter transition exists and the listener was attached,
     * and false otherwise.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean addTransitionListener() {
        android.transition.Transition transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new android.transition.Transition.TransitionListener() {
                @Override
                public void onTransitionStart(android.transition.Transition transition) {

                }

                @Override
                public void onTransitionEnd(android.transition.Transition transition) {
                    // The listener removes itself so it runs once. End and cancel both reload, so
                    // the image is refreshed however the transition stops.
                    transition.removeListener(this);
                    initData();
                }

                @Override
                public void onTransitionCancel(android.transition.Transition transition) {
                    transition.removeListener(this);
                    initData();
                }

                @Override
                public void onTransitionPause(android.transition.Transition transition) {

                }

                @Override
                public void onTransitionResume(android.transition.Transition transition) {

                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        // Without a successful change the result is left unset, so the caller receives the default
        // RESULT_CANCELED.
        if (isModify) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();

    }

    /**
     * 换种方式上传图片
     */
    final void handImageAnotherWay(final String key, String token) {
        // Fallback upload through the model's put method, reached only after putDirect failed with
        // an IOException; it shows its own progress dialog.
        ProgressDialog dialogProcess = new ProgressDialog(ChangeHeadActivity.this);
        Loger.E("localImagePath=================" + new File(localImagePath));
        dialogProcess.setMessage("正在上传头像");
        dialogProcess.show();
        QiniuModel.getInstance().put(new File(localImagePath), key, token, new QiniuModel.OnUploadListener() {
            @Override
            public void onUploading(String host, String key, double percent) {
                // Progress is only logged; the dialog shows no percentage.
                Loger.E("host===" + host + "====key===" + key + "===percent===" + percent);
            }

            @Override
            public void complete(String host, String key, ResponseInfo statusCode, JSONObject response) {
                Loger.E("dialogProcess==dismiss==");
                dialogProcess.dismiss();
                // Status 200 saves host plus key through changeInfo; any other status shows the
                // ResponseInfo error text and stops.
                if (200 == statusCode.statusCode) {
                    changeInfo(localImagePath, "type",ChangeUserInfoType.UPDATE_AVATAR + "", "avatar", host + key);
                } else {
                    ToastUtils.show(statusCode.error);
                }
            }
        });
    }

}
