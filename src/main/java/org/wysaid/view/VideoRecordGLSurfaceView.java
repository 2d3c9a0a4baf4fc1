/*
 * Records a filtered video and adds the matching slice of the source audio. startRecording saves
 * paths and clip bounds in fields, starts the frame recorder on the queued-event thread, reports
 * success, then starts a background copy of the audio samples in the clip window into a separate
 * MP4. endRecording, queued on the same thread, stops the frame recorder and combines the two
 * files into outPath using those saved fields, falling back to the video alone. mShouldRecord,
 * written under mRecordStateLock, reports whether recording is active.
 */
package org.wysaid.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.AttributeSet;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.wysaid.myUtils.FileUtils;
import org.wysaid.myUtils.MediaUtil;

@TargetApi(18)
public class VideoRecordGLSurfaceView extends OriVideoPlayerGLSurfaceView {

    /**
     * Shared by every instance of this class, with a fixed two-thread pool.
     */
    static ExecutorService executorService = Executors.newFixedThreadPool(2);

    public VideoRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Thread mAudioThread;
    MediaMuxer mediaMuxer;
    /**
     * Set true after the frame recorder starts; cleared by endRecording and by release.
     */
    private boolean mShouldRecord = false;

    public synchronized boolean isRecording() {
        return mShouldRecord;
    }

    private final Object mRecordStateLock = new Object(); // 锁


    public interface StartRecordingCallback {
        void startRecordingOver(boolean success);
    }

    public interface EndRecordingCallback {
        void endRecordingOK();
    }

    /**
     * Saved by startRecording for the queued end task; a later start overwrites them.
     */
    String outPath;
    String videoPath;
    String audioPath;
    long start;
    long end;

    /**
     * Returns at once; the queued task reports through recordingCallback, which may be null,
     * whether the frame recorder started.
     */
    public void startRecording(String outPath, String videoPath, String audioPath, long start, long end, final StartRecordingCallback recordingCallback) {
        this.outPath = outPath;
        this.videoPath = videoPath;
        this.audioPath = audioPath;
        this.start = start;
        this.end = end;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mFrameRecorder == null) {
                    Log.e("libCGE_java", "Error: startRecording after release!!");
                    if (recordingCallback != null)
                        recordingCallback.startRecordingOver(false);
                    return;
                }
                // A false result from the frame recorder stops here with a failed callback, so no
                // audio copy begins.
                if (!mFrameRecorder.startRecording(30, videoPath)) {
                    Log.e("libCGE_java", "start recording failed!");
                    if (recordingCallback != null)
                        recordingCallback.startRecordingOver(false);
                    return;
                }
                synchronized (mRecordStateLock) {
                    mShouldRecord = true;
                }
                // Success is reported before the audio copy is launched, so the audio file may
                // still be incomplete when the callback runs.
                if (recordingCallback != null)
                    recordingCallback.startRecordingOver(true);
                // start and end are multiplied by 1000 to match the extractor's microseconds:
                // start 1500 and end 4500 give 1,500,000 and a clip length of 3,000,000.
                startPosition = start * 1000;
                clipDur = (end - start) * 1000;
                getAudioFromVideo(mVideoUri.getPath(), audioPath, startPosition, clipDur, null);

            }
        });
    }

    public void endRecording() {
        endRecording(null, true);
    }

    public void endRecording(EndRecordingCallback callback) {
        endRecording(callback, true);
    }

    /**
     * The flag drops immediately; stopping and combining are queued behind events queued earlier.
     * shouldSave goes to the frame recorder, and combining happens regardless.
     */
    public void endRecording(final EndRecordingCallback callback, final boolean shouldSave) {
        Log.i("libCGE_java", "notify quit...");
        synchronized (mRecordStateLock) {
            mShouldRecord = false;
        }

        // Nothing is queued here, so the callback is never called.
        if (mFrameRecorder == null) {
            Log.e("libCGE_java", "Error: endMediaRecording after release!!");
            return;
        }

        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mFrameRecorder != null) {
                    mFrameRecorder.endRecording(shouldSave);
                }
                // On a failed combine the soundless video is copied to outPath and the audio file
                // stays on disk; on success both source files are removed.
                if (!MediaUtil.getInstance().combineMedia(videoPath, audioPath, outPath)) {
                    //合并失败
                    FileUtils.copyFile(videoPath, outPath);
                    FileUtils.deleteFile(videoPath);
                } else {
                    //合并成功
                    FileUtils.deleteFile(audioPath);
                    FileUtils.deleteFile(videoPath);
                }
                if (callback != null) {
                    callback.endRecordingOK();
                }
            }
        });
    }

    /**
     * Clears the flag and joins any mAudioThread before passing callback to the parent release.
     */
    @Override
    public synchronized void release(ReleaseOKCallback callback) {
        synchronized (mRecordStateLock) {
            mShouldRecord = false;
        }

        joinAudioRecording();
        super.release(callback);
    }

    /**
     * Waits for the thread, then clears the reference; if the join throws, the trace is printed
     * and the reference kept.
     */
    public void joinAudioRecording() {
        if (mAudioThread != null) {
            try {
                mAudioThread.join();
                mAudioThread = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set by clipVideo from the first audio track; audioTrackIndex keeps -1 if none exists.
     */
    MediaExtractor mAudioExtractor;
    long startPosition;
    long clipDur;
    int audioTrackIndex = -1;
    int audioMaxInputSize;
    MediaFormat audioFormat;

    /**
     * Exceptions are swallowed, including a missing max-input-size entry, leaving the fields
     * unchanged.
     */
    @TargetApi(18)
    public void clipVideo() {
        try {
            mAudioExtractor = new MediaExtractor();
            mAudioExtractor.setDataSource(mVideoUri.getPath());
            for (int index = 0; index < mAudioExtractor.getTrackCount(); index++) {
                MediaFormat format = mAudioExtractor.getTrackFormat(index);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    audioMaxInputSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                    audioTrackIndex = index;
                    audioFormat = format;
                    break;
                }
            }
        } catch (Exception e) {
        }
    }



    /**
     * Picks the audio track on the calling thread and copies samples on a new thread; start and
     * during are microseconds from the first sample's time.
     */
    public void getAudioFromVideo(String videoPath, final String audioSavePath, final long start, final long during, final AudioDecodeListener listener) {
        final MediaExtractor extractor = new MediaExtractor();
        try {
            //设置视频源
            extractor.setDataSource(videoPath);

            //获取音频轨道
            int audioTrackIndex = -1;
            boolean hasAudioTrack = false;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {

                    audioTrackIndex = i;
                    hasAudioTrack = true;
                    break;
                }
            }

            if (hasAudioTrack) {
                //视频中有音频轨道
                extractor.selectTrack(audioTrackIndex);
            } else {
                //没有音频轨道
                Log.e("hero", " extractor failed !!!! 没有音频信道");
                if (listener != null)
                    listener.decodeFail();
                return;
            }
            final int finalAudioTrackIndex = audioTrackIndex;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //视频中有音频轨道
                        //新建复用器，音频保存路径
                        MediaMuxer muxer = new MediaMuxer(audioSavePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                        MediaFormat format = extractor.getTrackFormat(finalAudioTrackIndex);
                        int audioIndex = muxer.addTrack(format);
                        muxer.start();
                        // Sized from the track's maximum input size so one sample always fits.
                        int maxBufferSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                        ByteBuffer byteBuffer = ByteBuffer.allocate(maxBufferSize);
                        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                        //跳转到起始时间
                        long startOri = extractor.getSampleTime();
                        // A previous-sync seek may start slightly before the window, so early
                        // samples can have a negative whenDur and are still written.
                        extractor.seekTo(startOri + start, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                        //循环读取帧
                        while (true) {
                            int readSampleSize = extractor.readSampleData(byteBuffer, 0);
                            // For startOri 0, start 1,500,000 and during 3,000,000, a sample at
                            // 4,480,000 gives whenDur 2,980,000 and is written; one at 4,523,000
                            // gives 3,023,000 and stops the loop.
                            long whenDur = extractor.getSampleTime() - startOri - start;
                            Log.e("hero", "---读取音频数据，当前读取到的大小-----：：："  + readSampleSize);
                            if (readSampleSize < 0 || whenDur > during) {
                                //读完了或者达到指定时长
                                break;
                            }
                            //写入数据
                            bufferInfo.size = readSampleSize;
                            bufferInfo.flags = extractor.getSampleFlags();
                            bufferInfo.offset = 0;
                            // The written timestamp is the source time, not shifted to zero.
                            bufferInfo.presentationTimeUs = extractor.getSampleTime();
                            Log.e("hero", "----写入音频数据---当前的时间戳：：："  + extractor.getSampleTime());
                            muxer.writeSampleData(audioIndex, byteBuffer, bufferInfo);
                            extractor.advance();
                        }
                        // Skipped when an exception is thrown, in which case decodeFail is
                        // reported instead.
                        muxer.release();
                        extractor.release();
                        if (listener != null)
                            listener.decodeOver();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null)
                            listener.decodeFail();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("hero", " extractor failed !!!!");
            if (listener != null)
                listener.decodeFail();
        }

    }

    public interface AudioDecodeListener {
        void decodeOver();

        void decodeFail();
    }


}
