/*
 * Lets the user pick a time span of a video and re-records just that span into a new file,
 * returning its path as the activity result. The intent extras feed both the span selector and the
 * GL player. The selector's listener writes startTime and endTime and restarts ClipHandler, which
 * loops playback over that span. The confirm button stops the loop, records while playing from the
 * span start, schedules the stop after the span's length, then hands the recorded file back
 * through setResult. startTime and endTime are shared by the listener, the handler and the confirm
 * button.
 */
package com.prinebex.xpro.ui.stroy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.manager.CacheFileManager;
import com.prinebex.xpro.utils.TimeUtils;
import com.prinebex.xpro.view.story.VideoClipView;

import org.wysaid.view.OriVideoPlayerGLSurfaceView;
import org.wysaid.view.VideoRecordGLSurfaceView;

public class VideoClipAcitivity extends BaseActivity {


    private VideoClipView view_videoclipview;
    VideoRecordGLSurfaceView view_videoView;
    ProgressDialog dialogProcess;

    private TextView tv_video_clip_during;
    private TextView tv_video_clip_sure;
    private TextView tv_video_clip_cancle;


    private String path;
    /**
     * Passed to the span selector with the path; it defaults to 10000 when the extra is missing.
     */
    private long during;
    ClipHandler mClipHandler;
    String recordFilename;


    /**
     * Message code for the playback loop; each sender removes pending copies first, so at most one
     * loop is scheduled.
     */
    private final int ON_CLIPVIDEO = 2;
    /**
     * Span bounds in seconds (multiplied by 1000 wherever milliseconds are needed); the 0..10
     * default matches the initial label set in initClipView.
     */
    long startTime = 0;
    long endTime = 10;


    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        // Keeps the screen awake while the preview plays and while recording runs.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_video_clip);
        view_videoclipview = findViewById(R.id.view_videoclipview);
        view_videoView = findViewById(R.id.view_videoView);
        tv_video_clip_during = findViewById(R.id.tv_video_clip_during);
        tv_video_clip_sure = findViewById(R.id.tv_video_clip_sure);
        tv_video_clip_cancle = findViewById(R.id.tv_video_clip_cancle);
        tv_video_clip_cancle.setOnClickListener(new DontDoubleClickListener(view -> onBackPressed()));

        if (getIntent() != null) {
            path = getIntent().getStringExtra("path");
            during = getIntent().getLongExtra("during", 10000);
            if (TextUtils.isEmpty(path)) {
                finish();
            } else {
                // Created before initClipView registers the listener that posts to it.
                mClipHandler = new ClipHandler();
                initClipView(path, during);
                view_videoView.setFitFullView(false);
                view_videoView.setZOrderOnTop(false);
                view_videoView.setZOrderMediaOverlay(true);
                // Once prepared, clipVideo is called and playback starts immediately.
                view_videoView.setVideoUri(Uri.parse(path), player -> {
                    Loger.E("libCGE_java", "The video is prepared to play", new Object[0]);
                    view_videoView.clipVideo();
                    player.start();
                }, new OriVideoPlayerGLSurfaceView.PlayCompletionCallback() {
                    @Override
                    public void playComplete(MediaPlayer player) {
                        // Restarting on completion makes the preview loop endlessly.
                        player.start();
                    }

                    @Override
                    public boolean playFailed(MediaPlayer player, int what, int extra) {
                        // A playback error closes the screen instead of leaving an empty preview.
                        finish();
                        return false;
                    }
                });
            }
        } else {
            finish();
        }
        tv_video_clip_sure.setOnClickListener(new DontDoubleClickListener(view -> {
            dialogProcess = new ProgressDialog(VideoClipAcitivity.this);
            dialogProcess.setMessage("正在截取视频");
            dialogProcess.show();
            // The mp4, aac and temp names share the cache folder but each reads the clock
            // separately, so their time stamps can differ.
            recordFilename = CacheFileManager.get().getFile("storyPublish").getAbsolutePath() + "/rec_" + TimeUtils.getCurrentTimeMillis() + "_video.mp4";
            String audioFilename = CacheFileManager.get().getFile("storyPublish").getAbsolutePath() + "/rec_" + TimeUtils.getCurrentTimeMillis() + "_video.aac";
            String tmpFilename = CacheFileManager.get().getFile("storyPublish").getAbsolutePath() + "/rec_" + TimeUtils.getCurrentTimeMillis() + "_video_tmp.mp4";

            // Stops the preview loop so it cannot seek away while recording; playClip then rewinds
            // to the span start.
            mClipHandler.removeMessages(ON_CLIPVIDEO);
            playClip();
            // Bounds go in as milliseconds, e.g. startTime 3 and endTime 13 become 3000 and 13000.
            view_videoView.startRecording(recordFilename, tmpFilename, audioFilename, startTime * 1000, endTime * 1000, new VideoRecordGLSurfaceView.StartRecordingCallback() {
                @Override
                public void startRecordingOver(boolean success) {

                    // On failure no stop is scheduled, so the dialog must be dismissed here.
                    if (!success) {
                        ToastUtils.show("截取失败");
                        dialogProcess.dismiss();
                        return;
                    }

                    // Recording runs while the clip plays; stop it once the selected span has elapsed
                    mClipHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs after (endTime - startTime) * 1000 ms, e.g. 10000 ms for a
                            // 3..13 span, so the recording covers the played span.
                            view_videoView.endRecording(new VideoRecordGLSurfaceView.EndRecordingCallback() {
                                @Override
                                public void endRecordingOK() {
                                    dialogProcess.dismiss();
                                    Intent intent = new Intent();
                                    // The caller reads the new file from the "path" extra.
                                    intent.putExtra("path", recordFilename);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        }
                    }, ((endTime - startTime) * 1000));


                }
            });
        }));


    }

    /**
     * Shows the default 10-second label until the user moves the selector; each change updates the
     * label and both bounds, then restarts the loop at once.
     */
    private void initClipView(String path, long during) {

        view_videoclipview.setVideoPath(path, during);
        tv_video_clip_during.setText("已选取10秒");
        view_videoclipview.setClipVideoListener((startTime, endTime) -> {
            tv_video_clip_during.setText("已选取" + ((endTime - startTime) + "秒"));
            VideoClipAcitivity.this.startTime = startTime;
            VideoClipAcitivity.this.endTime = endTime;
            // Clears any pending loop message so the old span's timer cannot fire alongside the
            // new one.
            mClipHandler.removeMessages(ON_CLIPVIDEO);
            mClipHandler.sendEmptyMessage(ON_CLIPVIDEO);
        });
    }

    /**
     * Does nothing until the player exists; seekTo takes milliseconds, so startTime 4 seeks to
     * 4000.
     */
    private void playClip() {
        if (view_videoView.getPlayer() == null) return;
        view_videoView.getPlayer().seekTo(((int) startTime) * 1000);
        view_videoView.getPlayer().start();
    }


    // Loops playback over the selected clip range
    private class ClipHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Replays from the span start and reschedules itself after the span length, e.g. span
            // 5..12 repeats every 7000 ms.
            if (msg.what == ON_CLIPVIDEO) {
                playClip();
                mClipHandler.sendEmptyMessageDelayed(ON_CLIPVIDEO, (endTime - startTime) * 1000);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the preview only if it is not already playing.
        if (view_videoView.getPlayer() != null && !view_videoView.getPlayer().isPlaying()) {
            view_videoView.getPlayer().start();
        }

        view_videoView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the preview so it does not keep running in the background.
        if (view_videoView.getPlayer() != null && view_videoView.getPlayer().isPlaying()) {
            view_videoView.getPlayer().pause();
        }
        view_videoView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the loop messages and also the posted end-of-recording runnable, so neither fires
        // after destruction.
        if (mClipHandler != null) mClipHandler.removeCallbacksAndMessages(null);
        view_videoView.release();
    }


}
