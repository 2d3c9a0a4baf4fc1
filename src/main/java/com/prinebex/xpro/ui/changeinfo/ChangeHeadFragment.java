/*
 * Fragment version of the avatar editing screen: it shows the avatar URL from its arguments and
 * uploads a newly picked image as the profile picture. onCreate(Bundle) reads the avatar argument.
 * The view hook then finds the views, registers on EventBus, loads the image, and wires the more
 * button to open the picker with tag 100. A SelectHeaderMsg tagged 100 starts the same chain as
 * ChangeHeadActivity: upload token, putDirect, put as fallback on IOException, then updateUser.
 * Unlike the activity, it never closes on a fling and reports success through getModifyFlag()
 * rather than a result code.
 */
package com.prinebex.xpro.ui.changeinfo;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseFragment;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人头像
 */
public class ChangeHeadFragment extends BaseFragment {
    /**
     * Shows the avatar and, after a successful save, the picked local image.
     */
    private ZoomableImageView iv_header;
    private CommonTitle commonTitle;
    private ImageView iv_more;
    /**
     * Set after updateUser succeeds; read by the host through getModifyFlag().
     */
    private boolean isModify;
    /**
     * Filled from the "avatar" argument in onCreate(Bundle), which must have run before the view
     * hook loads it.
     */
    private String avatar;


    /**
     * Registers with EventBus here and unregisters in onDestroy, so selection messages arrive only
     * between those two points.
     */
    @Override
    protected void onCreate(View rootView) {
        iv_header = rootView.findViewById(R.id.iv_header);
        commonTitle = rootView.findViewById(R.id.commonTitle);
        iv_more = rootView.findViewById(R.id.iv_more);
        EventBus.getDefault().register(this);
        commonTitle.setTitle("修改头像");
        commonTitle.setBackVisibility(true);
        // Glide is bound to the fragment, so the request follows its lifecycle; the target sets
        // the drawable into iv_header directly.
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
        // Every gesture callback returns false, so, unlike ChangeHeadActivity, a fling does not
        // close this screen.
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
                return false;
            }
        });
        iv_more.setOnClickListener(new DontDoubleClickListener(v -> {
            // The picker is started from the host activity with tag 100, the value onSelectHeader
            // checks.
            SelectHeaderTransActivity.start(ChangeHeadFragment.this.getActivity(), 100);
        }));

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set before the fragment is created; a null getArguments() would
        // throw here.
        avatar = getArguments().getString("avatar");
    }

    /**
     * Main-thread subscriber; only selections tagged 100 store the path and start the upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectHeader(SelectHeaderMsg msg) {
        if (msg.handleobj == 100) {
            localImagePath = msg.path;
            getUpLoadToken();
        }
    }


    /**
     * Requests upload credentials for type "1" and uploads the stored file with putDirect; a
     * response body that is not a success skips the upload.
     */
    private void getUpLoadToken() {
        NetManager.getInstance().getApiServer().getUploadToken(HttpRequest.getReuqestBody(
                "type", "1")).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String json) throws JSONException {
                if (NetUtils.isSuccess(json)) {
                    String uploadToken = NetUtils.getJsonDataObject(json).getJSONObject("uploadToken").getString("token");
                    String host = NetUtils.getJsonDataObject(json).getJSONObject("uploadToken").getString("host");
                    String key = NetUtils.getJsonDataObject(json).getJSONObject("uploadToken").getString("key");

                    QiniuModel qiniuModel = QiniuModel.getInstance();
                    qiniuModel.setHost(host);

                    // The dialog is built on getActivity(), so this path needs the fragment to
                    // still be attached when the token arrives.
                    ProgressDialog dialog = new ProgressDialog(ChangeHeadFragment.this.getActivity());
                    dialog.setMessage("正在上传头像");
                    dialog.show();
                    // OkHttp callbacks run on a background thread, so both outcomes are posted
                    // through getHandler() before touching the dialog.
                    qiniuModel.putDirect(new File(localImagePath), key, uploadToken, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A transport failure dismisses this dialog, then falls back to
                            // handImageAnotherWay with the same key and token.
                            getHandler().post(()->{
                                dialog.dismiss();
                                handImageAnotherWay(key, uploadToken);
                            });

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            getHandler().post(()->{
                                dialog.dismiss();
                                if (response.isSuccessful()){
                                    // Saves host plus key as the avatar; an HTTP error status only
                                    // shows a toast and does not retry.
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
     * Last picked file path, written by onSelectHeader and read by both upload paths.
     */
    String localImagePath;

    /**
     * Sends the name/value pairs in ss to updateUser and, on success, shows the local file in
     * iv_header.
     */
    final void changeInfo(final String localImagePath, String... ss) {
        NetManager.getInstance().getApiServer().updateUser(HttpRequest.getReuqestBody(ss)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String json) throws JSONException {
                if (NetUtils.isSuccess(json)) {
                    // The image is reloaded only while the fragment is attached, but the toast and
                    // isModify are set either way.
                    if (ChangeHeadFragment.this.getActivity() != null) {
                    Glide.with(ChangeHeadFragment.this.getActivity()).load(localImagePath).apply(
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
                    ToastUtils.show("头像修改成功");
                    isModify = true;
                } else {
                    // Error 100104 maps to a fixed message; other errors show the server's text.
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
     * 换种方式上传图片
     */
    final void handImageAnotherWay(final String key, String token) {
        // A ProgressDialog needs a live activity, so the whole fallback is skipped when the host
        // is gone or finishing.
        if (getActivity()==null||getActivity().isFinishing()){
            return;
        }
        ProgressDialog dialogProcess = new ProgressDialog(ChangeHeadFragment.this.getActivity());
        Loger.E("localImagePath=================" + new File(localImagePath));
        dialogProcess.setMessage("正在上传头像");
        dialogProcess.show();
        QiniuModel.getInstance().put(new File(localImagePath), key, token, new QiniuModel.OnUploadListener() {
            @Override
            public void onUploading(String host, String key, double percent) {
                // Upload progress is only logged.
                Loger.E("host===" + host + "====key===" + key + "===percent===" + percent);
            }

            @Override
            public void complete(String host, String key, ResponseInfo statusCode, JSONObject response) {
                Loger.E("dialogProcess==dismiss==");
                // Checked again because the upload may finish after the host activity has closed,
                // in which case nothing further runs.
                if (getActivity()==null||getActivity().isFinishing()){
                    return;
                }
                dialogProcess.dismiss();
                // Only status 200 goes on to save the URL; otherwise the ResponseInfo error text
                // is shown.
                if (200 == statusCode.statusCode) {
                    changeInfo(localImagePath, "type",ChangeUserInfoType.UPDATE_AVATAR + "", "avatar", host + key);
                } else {
                    ToastUtils.show(statusCode.error);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Same layout that ChangeHeadActivity inflates.
        return R.layout.fragment_change_head;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Lets the host read whether a save succeeded while this fragment was alive.
     */
    public boolean getModifyFlag() {
        return isModify;
    }
}
