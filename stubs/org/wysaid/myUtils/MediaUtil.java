// Stand-in for wysaid's org.wysaid.myUtils.MediaUtil (library not served): called members only.
package org.wysaid.myUtils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;

public class MediaUtil {
    private static final String TAG = "libCGE_java";
    private static final MediaUtil sInstance = new MediaUtil();

    public static MediaUtil getInstance() {
        return sInstance;
    }

    // Muxes the video track of videoPath and the audio track of audioPath into outPath (MediaExtractor + MediaMuxer).
    public boolean combineMedia(String videoPath, String audioPath, String outPath) {
        if (videoPath == null || audioPath == null || outPath == null
                || !new File(videoPath).isFile() || !new File(audioPath).isFile()) {
            return false;
        }
        MediaExtractor video = new MediaExtractor();
        MediaExtractor audio = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean started = false;
        try {
            video.setDataSource(videoPath);
            audio.setDataSource(audioPath);
            int videoTrack = selectTrack(video, "video/");
            int audioTrack = selectTrack(audio, "audio/");
            if (videoTrack < 0 || audioTrack < 0) return false;
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int outVideo = muxer.addTrack(video.getTrackFormat(videoTrack));
            int outAudio = muxer.addTrack(audio.getTrackFormat(audioTrack));
            muxer.start();
            started = true;
            copySamples(video, muxer, outVideo);
            copySamples(audio, muxer, outAudio);
            muxer.stop();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "combineMedia failed: " + e);
            new File(outPath).delete();
            return false;
        } finally {
            video.release();
            audio.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception e) {
                    if (started) Log.e(TAG, "muxer release: " + e);
                }
            }
        }
    }

    private static int selectTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                extractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }

    private static void copySamples(MediaExtractor extractor, MediaMuxer muxer, int track) {
        ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int size = extractor.readSampleData(buffer, 0);
            if (size < 0) break;
            info.offset = 0;
            info.size = size;
            info.flags = extractor.getSampleFlags();
            info.presentationTimeUs = extractor.getSampleTime();
            muxer.writeSampleData(track, buffer, info);
            extractor.advance();
        }
    }
}
