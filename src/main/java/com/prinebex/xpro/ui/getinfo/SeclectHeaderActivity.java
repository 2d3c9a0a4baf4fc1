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
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.RegisterCloseHandler;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.eventbusmsg.SelectHeaderMsg;
import com.prinebex.xpro.manager.RegisterManager;
import com.prinebex.xpro.model.qiniu.QiniuModel;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.changeinfo.SelectHeaderTransActivity;
import com.prinebex.xpro.view.ClickButton;
import com.prinebex.xpro.view.CommonTitle;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SeclectHeaderActivity extends BaseActivity {


    private CommonTitle commonTitle;
    private ImageView mHeaderSelect;
    private ClickButton cbNext;
    private String localImagePath;//本地上传的图片路径


    public static void start(Activity activity) {

        Intent intent = new Intent(activity, SeclectHeaderActivity.class);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_header);
        commonTitle = findViewById(R.id.commonTitle);
        mHeaderSelect = findViewById(R.id.iv_camera);
        cbNext = findViewById(R.id.cb_next);

        cbNext.setEnabled(false);
        cbNext.setButtonColor(getResources().getColor(R.color.Alpha50black));
        mHeaderSelect.setOnClickListener(new ChangeHeaderClick().build());

        new RegisterCloseHandler(this);


        cbNext.setOnClickListener((v) -> {
            InputPhoneNumberActivity.start(SeclectHeaderActivity.this, 0);
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectHeader(SelectHeaderMsg msg) {
        if (msg.handleobj != 100) return;
        if (!TextUtils.isEmpty(msg.path)) {
            localImagePath = msg.path;

            Glide.with(this).load(msg.path).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1)).into(mHeaderSelect);

            getUpLoadToken();
        }


    }


    private class ChangeHeaderClick implements View.OnClickListener {
        DontDoubleClickListener build() {
            return new DontDoubleClickListener(this);
        }

        @Override
        public void onClick(View v) {
            SelectHeaderTransActivity.start(SeclectHeaderActivity.this, 100);

        }
    }

    private void getUpLoadToken() {

        getApiServer().getUploadToken(HttpRequest.getReuqestBody(true, "type", "1")).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String body) throws JSONException {

                if (NetUtils.isSuccess(body)) {
                    JSONObject jsonObject = NetUtils.getJsonDataObject(body);
                    jsonObject = jsonObject.getJSONObject("uploadToken");
                    final String token = jsonObject.getString("token");
                    final String host = jsonObject.getString("host");
                    final String key = jsonObject.getString("key");
                    QiniuModel.getInstance().setHost(host);
                    final ProgressDialog dialogProcess = new ProgressDialog(SeclectHeaderActivity.this);
                    dialogProcess.setMessage("正在上传头像");
                    dialogProcess.show();
                    // Direct upload first; on network failure fall back to the SDK upload
                    QiniuModel.getInstance().putDirect(new File(localImagePath), key, token, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            SeclectHeaderActivity.this.getHandler().post(() -> {
                                if (SeclectHeaderActivity.this.isFinishing()) return;
                                dialogProcess.dismiss();
                                SeclectHeaderActivity.this.changetoAnotherWay(key, token);
                            });
                        }

                        @Override
                        public void onResponse(final Call call, final Response response) {
                            SeclectHeaderActivity.this.getHandler().post(() -> {
                                if (SeclectHeaderActivity.this.isFinishing()) return;
                                dialogProcess.dismiss();
                                if (response.isSuccessful()) {
                                    RegisterManager.get().setAvatar(host + key);
                                    cbNext.setEnabled(true);
                                    cbNext.setButtonColor(getResources().getColor(R.color.black), getResources().getColor(R.color.Alpha50black));
                                } else {
                                    ToastUtils.show("上传失败");
                                }
                            });

                        }
                    });

                }
            }

            @Override
            public void onFail(Throwable t) {

            }
        });

    }

    private void changetoAnotherWay(String key, String token) {
        final ProgressDialog dialogProcess = new ProgressDialog(this);
        dialogProcess.setMessage("正在上传头像");
        dialogProcess.show();

        QiniuModel.getInstance().put(new File(localImagePath), key, token, new QiniuModel.OnUploadListener() {
            @Override
            public void complete(String host, String key, ResponseInfo info, JSONObject response) {
                dialogProcess.dismiss();
                if (200 == info.statusCode) {
                    RegisterManager.get().setAvatar(host + key);
                    cbNext.setEnabled(true);
                    cbNext.setButtonColor(getResources().getColor(R.color.black), getResources().getColor(R.color.Alpha50black));
                } else {
                    ToastUtils.show(info.error);
                }
            }

            @Override
            public void onUploading(String host, String key, double percent) {

            }
        });
    }

}
