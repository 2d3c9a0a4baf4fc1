/*
 * Final step of sign-up: the user picks an avatar, it is uploaded to Qiniu storage, and then a
 * registration request sends the data held in RegisterManager. A picked image arrives as a
 * SelectHeaderMsg, which starts an upload-token fetch and then a direct upload. If that upload
 * fails, changetoAnotherWay retries with the same key and token. Only a successful upload fills
 * headUrl and the RegisterManager avatar, and the next button will not register until headUrl is
 * set.
 */
package com.prinebex.xpro.ui.getinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.bean.V2UserInfo;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.RegisterCloseHandler;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.eventbusmsg.RegisterMsg;
import com.prinebex.xpro.eventbusmsg.SelectHeaderMsg;
import com.prinebex.xpro.manager.RegisterManager;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.manager.UserSettingManager;
import com.prinebex.xpro.model.qiniu.QiniuModel;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.changeinfo.SelectHeaderTransActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.utils.SPUtils;
import com.prinebex.xpro.view.ClickButton;
import com.prinebex.xpro.view.CommonTitle;
import com.qiniu.android.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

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
 * 选择头像，注册
 */
public class SelectHeaderActivity extends BaseActivity {

    private CommonTitle commonTitle;
    private ImageView mHeaderSelect;
    private ClickButton cbNext;
    /**
     * Read from the launch intent, defaulting to 0 when no extra was passed.
     */
    private int type = 0;


    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, SelectHeaderActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_header);
        type = getIntent().getIntExtra("type", 0);
        commonTitle = (CommonTitle) findViewById(R.id.commonTitle);
        mHeaderSelect = (ImageView) findViewById(R.id.iv_camera);
        cbNext = (ClickButton) findViewById(R.id.cb_next);
        // The 100 passed to the picker here is the value onSelectHeader checks in handleobj before
        // it accepts a path.
        mHeaderSelect.setOnClickListener(new ChangeHeaderClick().build());

        new RegisterCloseHandler(this);
        cbNext.setOnClickListener((view) -> {
            // headUrl is set only after an upload succeeds, so tapping next while the upload is
            // running, or after it failed, only shows the toast.
            if (TextUtils.isEmpty(headUrl)) {
                ToastUtils.show("请上传头像");
                return;
            }
            // Registration sends the phone number and SMS code from RegisterManager, so if either
            // is empty the user is sent to phone entry with type 0 instead.
            if (TextUtils.isEmpty(RegisterManager.get().getPhoneNumber()) || TextUtils.isEmpty(RegisterManager.get().getSmsCode())) {
                InputPhoneNumberActivity.start(this, 0);
                return;
            }
            register();
        });

    }

    /**
     * 头像上传成功后的路径，
     */
    String headUrl;

    /**
     * Local file of the last picked image; both upload paths read it, so a new pick replaces what
     * any later retry uploads.
     */
    String localImagePath;

    /**
     * Runs on the main thread and ignores messages with another handleobj or an empty path; each
     * accepted pick shows a circular preview at once and starts a fresh token fetch and upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectHeader(SelectHeaderMsg msg) {
        if (100 == msg.handleobj && !TextUtils.isEmpty(msg.path)) {
            localImagePath = msg.path;
            Glide.with(this)
                    .load(msg.path).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1)).into(mHeaderSelect);
            getUpLoadToken();

        }

    }

    /**
     * build() wraps this listener in a DontDoubleClickListener, which is what gets attached to the
     * avatar view; onClick opens the picker screen with code 100.
     */
    private class ChangeHeaderClick implements View.OnClickListener {
        DontDoubleClickListener build() {
            return new DontDoubleClickListener(this);
        }

        @Override
        public void onClick(View v) {
            SelectHeaderTransActivity.start(SelectHeaderActivity.this, 100);
        }
    }

    private void getUpLoadToken() {
        getApiServer().getUploadToken(HttpRequest.getReuqestBody(true, "type", "1"))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String response) throws JSONException {
                        if (NetUtils.isSuccess(response)) {
                            JSONObject jsonObject = NetUtils.getJsonDataObject(response);
                            // getJSONObject and getString throw JSONException when a field is
                            // missing, so a response without token, host or key stops here before
                            // any upload starts.
                            JSONObject uploadToken = jsonObject.getJSONObject("uploadToken");
                            String token = uploadToken.getString("token");
                            String host = uploadToken.getString("host");
                            String key = uploadToken.getString("key");
                            // The host is stored on QiniuModel before uploading, and the final
                            // avatar URL is host and key joined with no separator added, e.g. host
                            // "a/" and key "b.jpg" give "a/b.jpg".
                            QiniuModel.getInstance().setHost(host);
                            ProgressDialog dialog = new ProgressDialog(SelectHeaderActivity.this);
                            dialog.setMessage("正在上传头像");
                            dialog.show();
                            QiniuModel.getInstance().putDirect(new File(localImagePath), key, token, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // Upload callbacks are posted to the activity handler so the
                                    // dialog and fields are changed there, and nothing happens if
                                    // the activity is finishing; a failed direct upload falls back
                                    // to changetoAnotherWay.
                                    getHandler().post(() -> {
                                        if (SelectHeaderActivity.this.isFinishing()) {
                                            return;
                                        }
                                        dialog.dismiss();
                                        changetoAnotherWay(key, token);
                                    });

                                }

                                @Override
                                public void onResponse(Call call, Response response) {
                                    getHandler().post(() -> {
                                        if (SelectHeaderActivity.this.isFinishing()) {
                                            return;
                                        }
                                        dialog.dismiss();
                                        // Only a 2xx HTTP status counts as success; any other
                                        // status shows a toast and leaves headUrl unchanged, so
                                        // the next button still blocks.
                                        if (response.isSuccessful()) {
                                            RegisterManager.get().setAvatar(host + key);
                                            headUrl = host + key;
                                        } else {
                                            ToastUtils.show("上传失败");
                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {

                    }
                });
    }

    /**
     * Second upload path, using QiniuModel.put with a listener instead of an OkHttp callback; it
     * shows its own progress dialog and does nothing once the activity is finishing.
     */
    final void changetoAnotherWay(String key, String token) {
        if (isFinishing()) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在上传头像");
        dialog.show();
        QiniuModel.getInstance().put(new File(localImagePath), key, token, new QiniuModel.OnUploadListener() {
            @Override
            public void onUploading(String key, String uploadToken, double percent) {
            }

            @Override
            public void complete(String host, String key, ResponseInfo info, JSONObject response) {
                dialog.dismiss();
                // Only status code 200 is accepted here, narrower than the 2xx check on the direct
                // path; on failure the upload's error text is shown.
                if (200 == info.statusCode) {
                    RegisterManager.get().setAvatar(host + key);
                    headUrl = host + key;
                } else {
                    ToastUtils.show(info.error);
                }
            }
        });
    }

    /**
     * Sends a login call with register set to true, building the body from fields held in
     * RegisterManager, such as the sex set by SelectSexActivity; gender goes as that int turned
     * into text, e.g. 2 becomes "2".
     */
    private void register() {
        getApiServer().v2login(HttpRequest.getReuqestBody(true,
                HttpRequest.BuildRequetBody.create()
                        .put("phone", RegisterManager.get().getPhoneNumber())
                        .put("smsCode", RegisterManager.get().getSmsCode())
                        .put("register", "true")
                        .put("universityName", RegisterManager.get().getUniversityName(), true)
                        .put("collegeName", RegisterManager.get().getCollegeName(), true)
                        .put("enrollment", RegisterManager.get().getEnrollment(), true)
                        .put("nickname", RegisterManager.get().getName(), true)
                        .put("avatar", RegisterManager.get().getAvatar(), true)
                        .put("gender", RegisterManager.get().getSex()+"",true)
                        .build()
        )).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)) {
                    JSONObject jsonDataObject = NetUtils.getJsonDataObject(response);
                    // The token is saved before the user fields are parsed, so a JSONException
                    // further down still leaves it stored.
                    SPUtils.put("token", jsonDataObject.getString("token"));
                    boolean register = jsonDataObject.getBoolean("register");
                    // The user object is parsed again with Gson into V2UserInfo, logged in through
                    // UserManager, and its id is reported to the Umeng profile sign-in.
                    V2UserInfo v2UserInfo = GsonUtils.getGson().fromJson(jsonDataObject.getJSONObject("user").toString(), V2UserInfo.class);
                    UserManager.get().loginUser(v2UserInfo);
                    MobclickAgent.onProfileSignIn(v2UserInfo.getId() + "");
                    boolean contactsUpload = jsonDataObject.getBoolean("contactsUpload");
                    JSONObject setting = jsonDataObject.getJSONObject("setting");
                    boolean autoPlay = setting.getBoolean("autoPlay");
                    UserSettingManager.get().setAutoPlay(autoPlay);
                    boolean showMsg = setting.getBoolean("showMsg");
                    UserSettingManager.get().setShowMsg(showMsg);
                    // The contacts screen gets the server's contactsUpload flag and whether the
                    // account is new; posting RegisterMsg afterwards tells any subscribers that
                    // registration finished.
                    AppUtils.startActivity( SelectHeaderActivity.this, GetContactsActivity.class, new Object[]{"isContactsUpload", contactsUpload, "isNew", register});
                    EventBus.getDefault().post(new RegisterMsg());
                } else {
                    // A non-success response shows the server's error message and leaves the user
                    // on this screen.
                    ToastUtils.show(NetUtils.getErrMsg(response));
                }
            }

            @Override
            public void onFail(Throwable throwable) {

            }
        });
    }

}
