// Stand-in for wysaid's native CGEFrameRecorder (GL + native encoder, can't run on the JVM): called members only.
// No GL frames reach it here, so a recording is the video the owning view plays (copied whole), or, with no
// source (a camera), an empty MP4 whose header holds the recorded length.
package org.wysaid.nativePort;

import android.os.SystemClock;
import android.util.Log;

import org.wysaid.myUtils.FileUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CGEFrameRecorder {
    private static final String TAG = "libCGE_java";

    private String mSourcePath;
    private String mOutputPath;
    private long mStartTime;

    // The video the owning view renders; the frames a recording would receive.
    public void setSourceVideo(String path) {
        mSourcePath = path;
    }

    public synchronized boolean startRecording(int fps, String filename) {
        if (filename == null || filename.isEmpty() || fps <= 0) return false;
        File parent = new File(filename).getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        mOutputPath = filename;
        mStartTime = SystemClock.elapsedRealtime();
        return true;
    }

    public synchronized void endRecording(boolean shouldSave) {
        String out = mOutputPath;
        mOutputPath = null;
        if (out == null || !shouldSave) return;
        if (mSourcePath != null && new File(mSourcePath).isFile()) {
            FileUtils.copyFile(mSourcePath, out);
            return;
        }
        try {
            writeEmptyMp4(out, SystemClock.elapsedRealtime() - mStartTime);
        } catch (IOException e) {
            Log.e(TAG, "endRecording: " + e);
        }
    }

    // ftyp + moov(mvhd) with the duration in ms: a valid MP4 without tracks.
    private static void writeEmptyMp4(String path, long durationMs) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path))) {
            out.writeInt(24);
            out.writeBytes("ftyp");
            out.writeBytes("isom");
            out.writeInt(0x200);
            out.writeBytes("isom");
            out.writeBytes("mp41");

            out.writeInt(8 + 108);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.writeInt(0);                    // version 0, flags
            out.writeInt(0);                    // creation time
            out.writeInt(0);                    // modification time
            out.writeInt(1000);                 // timescale: ms
            out.writeInt((int) Math.max(0, durationMs));
            out.writeInt(0x00010000);           // rate 1.0
            out.writeShort(0x0100);             // volume 1.0
            out.writeShort(0);
            out.writeLong(0);
            int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
            for (int m : matrix) out.writeInt(m);
            for (int i = 0; i < 6; i++) out.writeInt(0);
            out.writeInt(1);                    // next track id
        }
    }
}
