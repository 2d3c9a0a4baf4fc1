// Stand-in for shizhefei LargeImageView (not served): called members only.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.shizhefei.view.largeimage.factory.BitmapDecoderFactory;

import java.io.IOException;

/**
 * Shows the image of a BitmapDecoderFactory fitted to the view's width (sampled down to about that width),
 * centred when shorter than the view, and scrolled vertically by dragging when taller.
 */
public class LargeImageView extends View {

    private static final String TAG = "LargeImageView";

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();
    private final int touchSlop;
    private BitmapDecoderFactory factory;
    private Bitmap bitmap;
    private int imageWidth;
    private int imageHeight;
    private float lastY;
    private float downY;
    private boolean dragging;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setImage(BitmapDecoderFactory factory) {
        this.factory = factory;
        this.bitmap = null;
        int[] info = factory.getImageInfo();
        imageWidth = info[0];
        imageHeight = info[1];
        scrollTo(0, 0);
        decode();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap == null) {
            decode();
        }
        scrollTo(0, Math.min(getScrollY(), maxScrollY()));
    }

    private void decode() {
        if (factory == null || getWidth() <= 0 || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        int sample = 1;
        while (imageWidth / (sample * 2) >= getWidth()) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        BitmapRegionDecoder decoder = null;
        try {
            decoder = factory.made();
            bitmap = decoder.decodeRegion(new Rect(0, 0, imageWidth, imageHeight), options);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "decode failed: " + e);
        } finally {
            if (decoder != null) {
                decoder.recycle();
            }
        }
    }

    private int scaledHeight() {
        if (imageWidth <= 0) {
            return 0;
        }
        return (int) ((long) imageHeight * getWidth() / imageWidth);
    }

    private int maxScrollY() {
        return Math.max(0, scaledHeight() - getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        int height = scaledHeight();
        int top = Math.max(0, (getHeight() - height) / 2);
        dst.set(0, top, getWidth(), top + height);
        canvas.drawBitmap(bitmap, null, dst, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    cancelLongPress();
                }
                if (dragging) {
                    int target = getScrollY() + (int) (lastY - y);
                    scrollTo(0, Math.max(0, Math.min(target, maxScrollY())));
                }
                lastY = y;
                break;
            default:
                break;
        }
        return true;
    }
}
