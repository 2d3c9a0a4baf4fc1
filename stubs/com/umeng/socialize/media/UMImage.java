// Stand-in for Umeng share's UMImage (share SDK not served): called members only.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    private Bitmap bitmap;
    private int resId;
    private File file;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public UMImage(Context context, File file) {
        this.file = file;
    }

    @Override
    public String toString() {
        if (bitmap != null) return "UMImage[bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]";
        if (file != null) return "UMImage[" + file + "]";
        return "UMImage[res " + resId + "]";
    }
}
