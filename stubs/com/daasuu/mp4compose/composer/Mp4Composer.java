// Stand-in for daasuu Mp4Composer (GL + MediaCodec transcoder, device only; not served): called members only.
// Without a codec the rotation, size, fill mode and flips can't be applied: the output is a copy of the
// source, written on a worker thread with progress, like the real composer's listener calls.
package com.daasuu.mp4compose.composer;

import android.util.Log;

import com.daasuu.mp4compose.FillMode;
import com.daasuu.mp4compose.Rotation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Mp4Composer {
    private static final String TAG = "Mp4Composer";

    public interface Listener {
        void onProgress(double progress);

        void onCompleted();

        void onCanceled();

        void onFailed(Exception exception);
    }

    private final String srcPath;
    private final String destPath;
    private Rotation rotation = Rotation.NORMAL;
    private FillMode fillMode = FillMode.PRESERVE_ASPECT_FIT;
    private int width;
    private int height;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private Listener listener;
    private ExecutorService executorService;

    public Mp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public Mp4Composer rotation(Rotation rotation) {
        this.rotation = rotation;
        return this;
    }

    public Mp4Composer size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public Mp4Composer fillMode(FillMode fillMode) {
        this.fillMode = fillMode;
        return this;
    }

    public Mp4Composer flipHorizontal(boolean flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
        return this;
    }

    public Mp4Composer flipVertical(boolean flipVertical) {
        this.flipVertical = flipVertical;
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Mp4Composer start() {
        if (executorService == null) executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            Log.i(TAG, "compose " + srcPath + " -> " + destPath + " rotation=" + rotation.getRotation() + " size="
                    + width + "x" + height + " fill=" + fillMode + " flipH=" + flipHorizontal + " flipV=" + flipVertical);
            File src = new File(srcPath);
            File dst = new File(destPath);
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                long total = Math.max(1, src.length());
                long done = 0;
                byte[] buf = new byte[64 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    if (listener != null) listener.onProgress((double) done / total);
                }
            } catch (Exception e) {
                dst.delete();
                if (listener != null) listener.onFailed(e);
                executorService.shutdown();
                return;
            }
            if (listener != null) listener.onCompleted();
            executorService.shutdown();
        });
        return this;
    }
}
