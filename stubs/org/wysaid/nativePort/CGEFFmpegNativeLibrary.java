// Stand-in for wysaid's native CGEFFmpegNativeLibrary (ffmpeg + GL, can't run on the JVM): called members only.
// Without a decoder/encoder the filter and blend image can't be burnt in: the output is the source video.
package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.util.Log;

import org.wysaid.myUtils.FileUtils;

public class CGEFFmpegNativeLibrary {
    private static final String TAG = "libCGE_java";

    public static boolean generateVideoWithFilter(String outputFilename, String inputFilename, String filterConfig,
                                                  float filterIntensity, Bitmap blendImage,
                                                  CGENativeLibrary.TextureBlendMode blendMode,
                                                  float blendIntensity, boolean mute) {
        Log.i(TAG, "generateVideoWithFilter " + inputFilename + " -> " + outputFilename + " (" + filterConfig + ")");
        return FileUtils.copyFile(inputFilename, outputFilename);
    }
}
