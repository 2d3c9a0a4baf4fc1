package com.prinebex.xpro.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.common.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * 友盟分享：文字、图片
 */
public class ShareUtils {
    private static final String TAG = "ShareUtils";

    public static void shareWithText(Activity activity, SHARE_MEDIA platform, String text, UMShareAdapter listener) {
        new ShareAction(activity)
                .setPlatform(platform)
                .withText(text)
                .setCallback(listener)
                .share();
    }

    public static void shareWithImg(Activity activity, SHARE_MEDIA platform, File file, UMShareAdapter listener) {
        Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            ToastUtils.show("图片不存在");
            return;
        }
        UMImage image = new UMImage(activity, bitmap);
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(image)
                .setCallback(listener)
                .share();
    }

    /**
     * 分享回调，按需重写
     */
    public static class UMShareAdapter implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Loger.E(TAG, "share error " + platform + ":" + t);
            ToastUtils.show("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    }
}
