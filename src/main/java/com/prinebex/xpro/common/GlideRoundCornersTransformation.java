package com.prinebex.xpro.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换，可指定哪些角为圆角
 */
public class GlideRoundCornersTransformation extends BitmapTransformation {
    private static final String ID = "com.prinebex.xpro.common.GlideRoundCornersTransformation";

    public enum CornerType {
        ALL,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
        LEFT_TOP,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_BOTTOM
    }

    private final int radius;
    private final CornerType cornerType;

    public GlideRoundCornersTransformation(Context context, int radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawPath(createPath(width, height), paint);
        canvas.setBitmap(null);
        return result;
    }

    private Path createPath(int width, int height) {
        float r = radius;
        float lt = 0, rt = 0, rb = 0, lb = 0;
        switch (cornerType) {
            case ALL:
                lt = rt = rb = lb = r;
                break;
            case TOP:
                lt = rt = r;
                break;
            case BOTTOM:
                lb = rb = r;
                break;
            case LEFT:
                lt = lb = r;
                break;
            case RIGHT:
                rt = rb = r;
                break;
            case LEFT_TOP:
                lt = r;
                break;
            case LEFT_BOTTOM:
                lb = r;
                break;
            case RIGHT_TOP:
                rt = r;
                break;
            case RIGHT_BOTTOM:
                rb = r;
                break;
        }
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height),
                new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideRoundCornersTransformation)) {
            return false;
        }
        GlideRoundCornersTransformation other = (GlideRoundCornersTransformation) o;
        return other.radius == radius && other.cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 31 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + cornerType).getBytes(Charset.forName("UTF-8")));
    }
}
