/*
 * Hosts the story recording screen: onCreated reads an optional "tag" extra, hides the bottom view
 * according to ViewUtils.isLarge169, then checks runtime permissions. With all four granted, it
 * installs a RecordedFragment and, after a short delay, hooks the fragment's camera view so the
 * camera opens once its GL surface is created, and passes the tag on. Missing permissions are
 * requested in two groups under one request code, camera and microphone first and storage second.
 * EasyPermissions calls initView again after a grant, and any denial closes the activity.
 */
package com.prinebex.xpro.ui.stroy;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.utils.ViewUtils;

import org.wysaid.view.CameraGLSurfaceView;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class RecordedActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private static final int RC_CAMERA_PERM = 123;
    RecordedFragment fragment;
    String tag;

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {

        boolean isSmallScreen = !ViewUtils.isLarge169(this);
        setContentView(R.layout.activity_fragment_container);
        if (getIntent() != null) {
            tag = getIntent().getStringExtra("tag");
        }
        ViewUtils.hideBottomView(this,isSmallScreen);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment only exists once all permissions were granted. It is made visible again
        // after any returned result, whatever the request code.
        if (fragment != null) {
            fragment.setVisable(true);
        }
    }

    @AfterPermissionGranted(RC_CAMERA_PERM)
    private void initView() {

        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Have permissions, do the thing!
            fragment  = new RecordedFragment();
            // commitAllowingStateLoss lets the transaction go through even when the activity state
            // is already saved, for example when initView is re-run from a permission callback.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_container, fragment)
                    .commitAllowingStateLoss();

            // The 500 ms delay lets the committed fragment build its views first. If getCameraView
            // is still null then, no camera callback is installed, but the tag is still forwarded.
            getHandler().postDelayed(() -> {


                if (fragment.getCameraView() != null) {
                    fragment.getCameraView().setOnCreateCallback(new CameraGLSurfaceView.OnCreateCallback() {
                        @Override
                        public void createOver(boolean bSuccess) {
                            fragment.getCameraView().setVisibility(View.VISIBLE);
                            fragment.getCameraView().initOpenCamera();
                            fragment.setLayoutParam();
                        }
                    });
                }
                if (!TextUtils.isEmpty(tag)) {
                    fragment.setTagString(tag);
                }
            }, 500);
        } else if (!EasyPermissions.hasPermissions(this,perms[0],perms[1])) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "拍摄小故事将会使用到摄像头/麦克风权限，是否开启？",
                    RC_CAMERA_PERM, perms[0],perms[1]);
        }else {
            // Reached only when camera and microphone are already granted, so just the storage
            // pair is requested.
            EasyPermissions.requestPermissions(this, "拍摄小故事将会使用到文件权限，是否开启？",
                    RC_CAMERA_PERM, perms[2],perms[3]);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding is what lets EasyPermissions dispatch onPermissionsGranted/Denied and
        // re-invoke the annotated initView.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Any denial under any request code ends the screen.
        RecordedActivity.this.finish();

    }
}
