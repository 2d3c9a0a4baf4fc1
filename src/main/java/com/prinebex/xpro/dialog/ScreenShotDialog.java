/*
 * Shows a screenshot file in a full-screen preview and offers to share it through ShareUtils to
 * SHARE_MEDIA.WEIXIN or WEIXIN_CIRCLE. After layout, the image is sized to its parent's height
 * minus a 30 margin converted by DPManager, and then loaded with Glide. The file is deleted
 * whenever the dialog is dismissed or cancelled, including after a successful share, so each
 * instance uses its file once.
 */
package com.prinebex.xpro.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prinebex.xpro.R;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.model.push.NotifyHandler;
import com.prinebex.xpro.utils.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

public class ScreenShotDialog extends AlertDialog implements View.OnClickListener {
    private final Activity mContext;
    private final File mFile;

    public static ScreenShotDialog create(@NonNull Activity context, File file) {
        return new ScreenShotDialog(context, file);
    }

    private ScreenShotDialog(@NonNull Activity context, File file) {
        super(context, R.style.FullScreenDialogStyle2);

        mFile = file;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpro_dialog_screen_shot);

        ImageView ivContent = findViewById(R.id.id_content);
        findViewById(R.id.ll_background).setOnClickListener(new DontDoubleClickListener(v -> this.dismiss()));
        // A no-op handler makes the image consume taps, so only taps outside it reach the
        // dismissing background.
        ivContent.setOnClickListener(v -> {});
        ivContent.post(() -> {
            // Example: if the parent is 1600 pixels tall and getPx(30) returns 90, the image
            // height becomes 1510.
            int height = ((View) ivContent.getParent()).getHeight()-DPManager.get().getPx(30);
            ivContent.getLayoutParams().height = height;
            ivContent.setLayoutParams(ivContent.getLayoutParams());
            Glide.with(mContext).load(mFile).into(ivContent);
        });
        findViewById(R.id.ll_share_wx).setOnClickListener(new DontDoubleClickListener(this));
        findViewById(R.id.ll_share_pyq).setOnClickListener(new DontDoubleClickListener(this));
        findViewById(R.id.fl_bottom).setOnClickListener(v -> {
        });
    }
    
    @Override
    public void dismiss() {
        // Deleting here covers every exit path, including the dismiss that follows a successful
        // share.
        deleteFile();
        super.dismiss();
    }

    @Override
    public void cancel() {
        // Dialog.cancel also ends in dismiss, so the delete runs a second time, and deleting a
        // file that is already gone just returns false.
        deleteFile();
        super.cancel();
    }

    private void deleteFile() {
        // Failures, including a null file, are swallowed, so closing the dialog never throws from
        // here.
        try {
            mFile.delete();
        } catch (Exception ignored) {
            
        }
    }
    
    @Override
    public void onClick(View v) {
        // Any view other than ll_share_wx shares to the circle target; only the two share views
        // use this listener.
        if (v.getId() == R.id.ll_share_wx) {
            share(SHARE_MEDIA.WEIXIN);
        } else {
            share(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
    }

    private void share(SHARE_MEDIA media) {
        ShareUtils.shareWithImg(mContext, media, mFile, new ShareUtils.UMShareAdapter() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                // After a share result, the user is notified and the dialog closes, which deletes
                // the file.
                NotifyHandler.get().appNotify("分享成功");
                ScreenShotDialog.this.dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // 设置宽度充满全屏
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // As in the other dialogs, the window is stretched to the full screen and the IME flag is
        // cleared.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }
}
