/*
 * Lets the user supply an image by camera or gallery, crops it when a crop app is available,
 * compresses it and posts the result as a SelectHeaderMsg on EventBus before finishing. The static
 * start methods pass a handle and a mode. onCreated records which permissions are already granted,
 * clears the crop and compress caches and dispatches on the mode. Missing permissions are
 * requested first and resumed in onRequestPermissionsResult, while onActivityResult runs the chain
 * from capture or pick to crop and then to compresspic. localImagePath carries the current file
 * path across these separate callbacks.
 */
package com.prinebex.xpro.ui.changeinfo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.eventbusmsg.SelectHeaderMsg;
import com.prinebex.xpro.manager.CacheFileManager;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.BitmapUtils;
import com.prinebex.xpro.utils.MD5Utils;
import com.prinebex.xpro.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class SelectHeaderTransActivity extends BaseActivity {
    /**
     * Activity result codes checked in onActivityResult; the camera code shares the value 1 with
     * the camera permission code, but permission results arrive through a different callback.
     */
    protected static final int REQUEST_CODE_CAMERA = 1;
    protected static final int REQUEST_CODE_CROP = 3;
    protected static final int REQUEST_CODE_ALBUM = 4;
    private static final int REQUEST_PERMISSIONS_CAMERA = 1;
    private static final int REQUEST_PERMISSIONS_ALBUM = 2;
    /**
     * Copied unchanged from the launching intent into every SelectHeaderMsg this activity posts.
     */
    private int handle;
    private int mode = 0;
    /**
     * These flags are read once in onCreated and are not refreshed after a grant, because the
     * grant path launches the camera or album itself.
     */
    private boolean writeExtStorage;
    private boolean readExtStorage;
    private boolean hasCamera;
    /**
     * Holds the camera output path first, then the path returned by startCrop, which compresspic
     * reads when the crop result comes back.
     */
    private String localImagePath;

    /**
     * Sends no mode extra, so onCreated falls back to 0 and the chooser dialog is shown.
     */
    public static void start(Activity activity, int handle) {
        Intent intent = new Intent(activity, SelectHeaderTransActivity.class);
        intent.putExtra("handle", handle);
        activity.startActivity(intent);
    }


    public static void startCameraSelect(Activity activity, int handle) {
        Intent intent = new Intent(activity, SelectHeaderTransActivity.class);
        intent.putExtra("handle", handle);
        intent.putExtra("mode", 1);
        activity.startActivity(intent);
    }

    public static void startAlbumSelect(Activity activity, int handle) {
        Intent intent = new Intent(activity, SelectHeaderTransActivity.class);
        intent.putExtra("handle", handle);
        intent.putExtra("mode", 2);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        handle = getIntent().getIntExtra("handle", 0);
        mode = getIntent().getIntExtra("mode", 0);
        writeExtStorage = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        readExtStorage = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        hasCamera = ContextCompat.checkSelfPermission(this, CAMERA) == PackageManager.PERMISSION_GRANTED;

        // Both caches are emptied on every launch, so files from an earlier pick do not pile up;
        // compresspic writes new files into the "Compress" cache.
        CacheFileManager.get().clearCacheFiles("Compress");
        CacheFileManager.get().clearCacheFiles("Crop");

        doAction();
    }

    // mode 0: let the user choose, 1: camera, 2: album
    private void doAction() {
        if (mode == 0) {
            showHeaderSelect();
        } else if (1 == mode) {
            checkStartCamera();
        } else if (2 == mode) {
            checkStartAlbum();
        }
    }

    private void checkStartCamera() {
        // Below this version check the camera starts at once, with no runtime permission request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (writeExtStorage && readExtStorage && hasCamera) {
                localImagePath = AppUtils.startCamera(this, REQUEST_CODE_CAMERA);
            } else {
                // Only permissions still missing are requested; for example, if only CAMERA is
                // missing, the array passed on is just [CAMERA].
                List<String> permission = new ArrayList<>();
                if (!writeExtStorage) {
                    permission.add(WRITE_EXTERNAL_STORAGE);
                }
                if (!readExtStorage) {
                    permission.add(READ_EXTERNAL_STORAGE);
                }
                if (!hasCamera) {
                    permission.add(CAMERA);
                }
                String[] permission_list = new String[permission.size()];
                for (int i = 0; i < permission.size(); i++) {
                    permission_list[i] = permission.get(i);
                }
                ActivityCompat.requestPermissions(this, permission_list, REQUEST_PERMISSIONS_CAMERA);
            }
        } else {
            localImagePath = AppUtils.startCamera(this, REQUEST_CODE_CAMERA);
        }
    }

    private void checkStartAlbum() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (writeExtStorage && readExtStorage) {
                try {
                    // If no app handles the album intent, a toast is shown and the activity stays
                    // open.
                    AppUtils.startAlbum(this, REQUEST_CODE_ALBUM);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.show("无法选取相册图片");
                }
            } else {
                List<String> permission = new ArrayList<>();
                if (!writeExtStorage) {
                    permission.add(WRITE_EXTERNAL_STORAGE);
                }
                if (!readExtStorage) {
                    permission.add(READ_EXTERNAL_STORAGE);
                }
                String[] permission_list = new String[permission.size()];
                for (int i = 0; i < permission.size(); i++) {
                    permission_list[i] = permission.get(i);
                }
                // The reply comes back in onRequestPermissionsResult under
                // REQUEST_PERMISSIONS_ALBUM.
                ActivityCompat.requestPermissions(this, permission_list, REQUEST_PERMISSIONS_ALBUM);
            }
        } else {
            try {
                AppUtils.startAlbum(this, REQUEST_CODE_ALBUM);
            } catch (ActivityNotFoundException e) {
                ToastUtils.show("无法选取相册图片");
            }
        }
    }

    public void showHeaderSelect() {
        final String[] items = new String[]{"摄像头", "图库"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("请选择图片选择方式");
        // Index 0 is the camera; any other index opens the album.
        builder.setItems(items, (dialog, which) -> {
            if (which == 0) {
                checkStartCamera();
            } else {
                checkStartAlbum();
            }
        });
        // Backing out of the dialog finishes the activity, so it does not stay open with nothing
        // to show.
        builder.setOnCancelListener((dialog) -> {
            dialog.dismiss();
            finish();
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            // The crop step needs the file that startCamera named, so nothing happens without a
            // path.
            if (localImagePath == null) return;
            try {
                // When no crop app exists, the uncropped photo is compressed directly.
                localImagePath = AppUtils.startCrop(this, REQUEST_CODE_CROP, new File(localImagePath));
            } catch (ActivityNotFoundException e) {
                compresspic(localImagePath);
            }
        } else if (requestCode == REQUEST_CODE_ALBUM && resultCode == Activity.RESULT_OK) {
            // A gallery URI is turned into a file path by querying the DATA column; if the query
            // returns no cursor, the URI's own path is used instead.
            Uri uri = data.getData();
            if (uri != null) {
                String[] imgs = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, imgs, null, null, null);
                if (cursor != null) {
                    String imgPath = null;
                    int columnIndex = cursor.getColumnIndex(imgs[0]);
                    // The index check guards against a provider that has no DATA column, where
                    // getColumnIndex returns -1.
                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        imgPath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                    if (TextUtils.isEmpty(imgPath)) {
                        ToastUtils.show("选取失败");
                    } else {
                        try {
                            // startCrop's return value replaces localImagePath, so the crop result
                            // step compresses the cropped file and not the gallery original.
                            localImagePath = AppUtils.startCrop(this, REQUEST_CODE_CROP, new File(imgPath));
                        } catch (ActivityNotFoundException e) {
                            compresspic(imgPath);
                        }
                    }
                } else {
                    String imgPath = uri.getPath();
                    if (TextUtils.isEmpty(imgPath)) {
                        ToastUtils.show("选取失败");
                    } else {
                        try {
                            localImagePath = AppUtils.startCrop(this, REQUEST_CODE_CROP, new File(imgPath));
                        } catch (ActivityNotFoundException e) {
                            compresspic(imgPath);
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP && resultCode == Activity.RESULT_OK) {
            // The crop result compresses the path saved when the crop was started.
            compresspic(localImagePath);
        } else {
            // A cancelled or failed result, or any other request code, finishes without posting a
            // message.
            finish();
        }
    }

    private void compresspic(String path) {
        File compressFile = CacheFileManager.get().getFile("Compress");
        // The name is the MD5 of the current millisecond plus "_compress.jpg", which keeps
        // separate picks from overwriting each other.
        File mFile = new File(compressFile, MD5Utils.encrypt("" + TimeUtils.getCurrentTimeMillis()) + "_compress.jpg");
        try {
            // On success the subscriber gets the compressed copy; on any Throwable the catch posts
            // the source path instead, so a message is posted either way.
            BitmapUtils.compressBitmap(mFile.getAbsolutePath(), path, 3000, 800, 800);
            EventBus.getDefault().post(new SelectHeaderMsg(handle, mFile.getAbsolutePath()));
            finish();
        } catch (Throwable e) {
            EventBus.getDefault().post(new SelectHeaderMsg(handle, path));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_CAMERA || requestCode == REQUEST_PERMISSIONS_ALBUM) {
            // An empty grantResults array is treated like a denial, with the same toast and
            // finish.
            if (grantResults.length > 0) {
                // One denied permission is enough to abort: a toast matching the request is shown
                // and the activity finishes.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (requestCode == REQUEST_PERMISSIONS_CAMERA)
                            ToastUtils.show("没有摄像头权限和文件权限，无法上传头像");
                        else {
                            ToastUtils.show("没有文件权限，无法上传头像");
                        }
                        finish();
                        return;
                    }
                }
                // All requested permissions were granted, so the pending action launches directly
                // without re-checking the flags.
                if (requestCode == REQUEST_PERMISSIONS_CAMERA) {
                    localImagePath = AppUtils.startCamera(this, REQUEST_CODE_CAMERA);
                } else {
                    AppUtils.startAlbum(this, REQUEST_CODE_ALBUM);
                }
            } else {
                if (requestCode == REQUEST_PERMISSIONS_CAMERA) {
                    ToastUtils.show("没有摄像头权限和文件权限，无法上传头像");
                } else {
                    ToastUtils.show("没有文件权限，无法上传头像");
                }
                finish();
            }
        }
        // The superclass is called for every request code, including codes this activity does not
        // handle.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
