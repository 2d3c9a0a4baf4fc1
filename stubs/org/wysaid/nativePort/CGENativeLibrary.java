// Stand-in for wysaid's native CGENativeLibrary (native CGE filters, can't run on the JVM): called members only.
// Of the filter language only "@blur" is rendered (a box blur in Java); other effects leave the image as it is.
package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CGENativeLibrary {
    private static final String TAG = "libCGE_java";
    private static final Pattern BLUR = Pattern.compile("@blur(?:\\s+lerp\\s+([0-9.]+))?");

    public enum TextureBlendMode {
        CGE_BLEND_ADDREV
    }

    // Applies the filter config to bmp in place.
    public static void cgeFilterImage_MultipleEffectsWriteBack(Bitmap bmp, String config, float intensity) {
        if (bmp == null || config == null) return;
        Matcher m = BLUR.matcher(config);
        if (!m.find()) {
            Log.e(TAG, "filter not rendered without CGE: " + config);
            return;
        }
        float lerp = m.group(1) == null ? 1f : Float.parseFloat(m.group(1));
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int radius = Math.round(Math.min(w, h) * 0.02f * lerp * intensity);
        if (radius < 1) return;
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxBlur(pixels, tmp, w, h, radius, true);
        boxBlur(tmp, pixels, w, h, radius, false);
        bmp.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? src[line * w + k] : src[k * w + line];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int idx = horizontal ? line * w + i : i * w + line;
                dst[idx] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
