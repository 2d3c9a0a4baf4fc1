/*
 * Lets the user pick an image from the camera or gallery, crop it, preview it, type a question,
 * and share both. Picking runs through onActivityResult: a camera or gallery result starts a crop,
 * and the crop result shows the image. Committing first fetches an upload token, uploads the file
 * to the returned host, and then posts the question with the image URL built from that host.
 * localImagePath holds the path being picked or cropped, and shownImagePath holds the last one
 * that was shown, so a cancelled step can roll back to it.
 */
package com.prinebex.xpro.ui.sharequestion;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.model.qiniu.QiniuModel;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.view.ClickButton;
import com.prinebex.xpro.view.CommonTitle;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateQuestionActivity extends BaseActivity {

    /**
     * The three codes tell onActivityResult which step returned: camera, gallery, or crop.
     */
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_ALBUM = 2;
    private static final int REQUEST_CODE_CROP = 3;

    private CommonTitle commonTitle;
    private ViewGroup imageLayout;
    private ImageView image;
    private EditText question;
    private ClickButton commit;

    /**
     * This may hold a path that has not been confirmed yet, such as the camera target or the crop
     * output, until the crop result arrives.
     */
    private String localImagePath;
    /**
     * This is set only after a successful crop, and it is restored into localImagePath whenever
     * the camera or crop step is cancelled.
     */
    private String shownImagePath;

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_question);

        commonTitle = (CommonTitle) findViewById(R.id.commonTitle);
        imageLayout = (ViewGroup) findViewById(R.id.imageLayout);
        image = (ImageView) findViewById(R.id.image);
        question = (EditText) findViewById(R.id.question);
        commit = (ClickButton) findViewById(R.id.commit);

        // An upload starts only when an image path is set and the trimmed description is not
        // blank; otherwise a toast names what is missing.
        commit.setOnClickListener(view -> {
            if (TextUtils.isEmpty(localImagePath)) {
                ToastUtils.show("请选择图片");
                return;
            }
            if (TextUtils.isEmpty(question.getText().toString().trim())) {
                ToastUtils.show("请输入问题描述");
                return;
            }
            uploadImage();
        });
        commonTitle.setTitle("分享题目");

        initEvent();
    }

    /* 上传图片 */
    private void uploadImage() {
        // The request body is built from alternating key and value strings, here a single "type"
        // pair.
        getApiServer().getUploadToken(HttpRequest.getReuqestBody(new String[]{"type", "2"})).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String result) throws JSONException {
                if (NetUtils.isSuccess(result)) {
                    // The token, host and key all come from the uploadToken object inside the
                    // response data.
                    JSONObject jsonObject = NetUtils.getJsonDataObject(result).getJSONObject("uploadToken");
                    String token = jsonObject.getString("token");
                    String host = jsonObject.getString("host");
                    String key = jsonObject.getString("key");

                    QiniuModel.getInstance().setHost(host);
                    QiniuModel.getInstance().put(new File(localImagePath), key, token);
                    // The shared URL is the host joined directly to the key, so host "h/" and key
                    // "k.jpg" give "h/k.jpg".
                    createQuestion(host + key);
                } else {
                    ToastUtils.show(NetUtils.getErrMsg(result));
                }
            }

            @Override
            public void onFail(Throwable ex) {
                ToastUtils.show("出现错误:" + ex.toString());
            }
        });
    }

    private void createQuestion(String imgurl) {
        // Sends the image URL together with the trimmed description, matching the check made
        // before uploading.
        getApiServer().shareQuestion(HttpRequest.getReuqestBody(new String[]{"imgUrl", imgurl, "content", question.getText().toString().trim()})).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String result) throws JSONException {
                if (NetUtils.isSuccess(result)) {
                    ToastUtils.show("问题分享成功!");
                    // The screen closes only on success, so after an error the user can press
                    // commit again.
                    finish();
                } else {
                    ToastUtils.show(NetUtils.getErrMsg(result));
                }
            }

            @Override
            public void onFail(Throwable ex) {
                ToastUtils.show("出现错误:" + ex.toString());
            }
        });
    }

    private void initEvent() {
        // This reference is used as the dialog context and as the caller that starts the camera or
        // gallery.
        CreateQuestionActivity activity = CreateQuestionActivity.this;
        imageLayout.setOnClickListener(new DontDoubleClickListener(view -> {
            final String[] items = new String[]{"摄像头", "图库"};
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("请选择图片选择方式");
            builder.setItems(items, (dialog, which) -> {
                // Index 0 is the first item, the camera; any other choice opens the gallery.
                if (which == 0) {
                    // The camera helper returns the file path it will write to, and that path is
                    // stored now so the camera result can crop it.
                    localImagePath = AppUtils.startCamera(activity, REQUEST_CODE_CAMERA);
                } else {
                    AppUtils.startAlbum(activity, REQUEST_CODE_ALBUM);
                }
            });

            builder.show();
        }));
        // Returning true for every Enter key event consumes it, so the description gets no line
        // breaks from the keyboard's Enter key.
        question.setOnKeyListener((view, i, keyEvent) -> {
            if (i == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /*
         * 图片选择结束后，裁切图片然后显示到页面
         */
        if (REQUEST_CODE_CAMERA == requestCode) {
            if (resultCode != Activity.RESULT_OK) {
                // A cancelled capture drops the camera target path and goes back to the image
                // already shown.
                localImagePath = shownImagePath;
                return;
            }
            // The crop output path replaces the source path and is confirmed only when the crop
            // result comes back.
            localImagePath = AppUtils.startCrop(CreateQuestionActivity.this, REQUEST_CODE_CROP, new File(localImagePath));
        } else if (REQUEST_CODE_ALBUM == requestCode) {
            if (resultCode != Activity.RESULT_OK) {
                // The gallery flow changed nothing before this result, so a cancel leaves the
                // state as it is.
                return;
            }
            Uri uri = data.getData();
            if (uri != null) {
                // The DATA column maps the returned content URI to a file path.
                String[] projections = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, projections, null, null, null);
                if (cursor != null) {
                    int column_index = cursor.getColumnIndex(projections[0]);
                    // The path is null when the column is missing or the cursor has no rows, and
                    // then nothing changes.
                    String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
                    cursor.close();
                    if (path == null) {
                        return;
                    }
                    localImagePath = path;

                    if (localImagePath.endsWith(".gif")) {
                        // GIFs skip cropping by feeding a successful crop result straight back
                        // into this method, which shows the file directly.
                        onActivityResult(REQUEST_CODE_CROP, Activity.RESULT_OK, null);
                    } else {
                        localImagePath = AppUtils.startCrop(this, REQUEST_CODE_CROP, new File(localImagePath));
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            if (resultCode != Activity.RESULT_OK) {
                // A cancelled crop rolls back to the previously shown image.
                localImagePath = shownImagePath;
                return;
            }
            shownImagePath = localImagePath;
            Glide.with(this).load(localImagePath).into(image);
            // Once an image is shown, the layout's second child is hidden.
            imageLayout.getChildAt(1).setVisibility(View.GONE);
        }
    }
}
