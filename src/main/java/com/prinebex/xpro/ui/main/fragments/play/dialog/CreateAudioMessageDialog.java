/*
 * Records up to 60 seconds of microphone audio into an AAC cache file and lets the user pick a
 * voice effect (0, 1 or 2) by tapping icons or swiping. It then uploads the file to Qiniu with a
 * token from the API server and posts a card whose content JSON carries the duration, effect and
 * upload key. The record button toggles: the first tap starts a MediaRecorder and a worker thread
 * (run) that advances the shared `time` counter and posts progress to the main-thread handler. A
 * second tap, or reaching 60000 ms, stops and releases the recorder. commit only proceeds once a
 * recording has finished, and dismiss discards a recording still in progress.
 */
package com.prinebex.xpro.ui.main.fragments.play.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gloomyer.threadppl.ThreadPool;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.playv2.PlayV2BaseInfo;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.eventbusmsg.IvManagerAnonymousMsg;
import com.prinebex.xpro.manager.CacheFileManager;
import com.prinebex.xpro.model.qiniu.QiniuModel;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.ColorUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.view.CircleProgressPlayView;
import com.prinebex.xpro.view.CreateAudioCardTouchView;
import com.prinebex.xpro.view.PlayDrawable;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录制声音消息
 */
public class CreateAudioMessageDialog extends AlertDialog implements Runnable {
    private static final String TAG = "CreateAudioMessageDialog";
    /**
     * May be null; when present its content becomes the tag hint, and its card id and tag are sent
     * with the new card.
     */
    private final PlayV2BaseInfo cardInfo;
    /**
     * 变声类型
     * 0:普通，1：男声 2 女声
     */
    private int type;
    /**
     * Non-null only while recording; with localAudioFile it marks three states: nothing yet (both
     * null), recording (recorder set), finished (file set, recorder null).
     */
    MediaRecorder mRecorder;
    private CircleProgressPlayView cplRecord;
    private TextView tv_title;
    private View ll_upload;
    private View llChangeAudio;
    /**
     * Bound to the main looper so progress updates from the worker thread and the delayed tip
     * fades run on the UI thread.
     */
    private Handler mHandler;
    /**
     * Loop condition for run(); cleared by the stop branch of record() and by dismiss to end the
     * counter thread.
     */
    private boolean isRecorder;
    /**
     * Elapsed milliseconds, estimated by adding 15 per loop pass in run() rather than read from a
     * clock; feeds the title, progress and card duration.
     */
    private long time;
    private File localAudioFile;
    /**
     * Filled in by setBg's colour callback and sent as backgroundColor when the card is created.
     */
    private String bgColor;
    /**
     * Blocks a second upload while one is running; every failure path resets it, while success
     * leaves it set because the dialog closes.
     */
    private boolean isUploading;
    private TextView tvCommit;

    public CreateAudioMessageDialog(PlayV2BaseInfo cardInfo, Context context) {
        super(context, R.style.FullScreenDialogStyle2);
        // Back press and outside touches do not close the dialog, so closing goes through Cancel
        // or a successful post, both of which use the overridden dismiss.
        setCancelable(false);
        this.cardInfo = cardInfo;
        mHandler = new Handler(context.getMainLooper());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpro_dialog_play_v2_create_audio_msg);

        ll_upload = findViewById(R.id.ll_upload);

        CreateAudioCardTouchView touchView = findViewById(R.id.fl_background);
        // ll_upload is looked up first because the colour callback also paints it and may run
        // before onCreate continues.
        setBg(touchView);


        tvCommit = findViewById(R.id.tv_commit);
        llChangeAudio = findViewById(R.id.ll_change_audio);
        tv_title = findViewById(R.id.tv_title);
        TextView tvTag = findViewById(R.id.tv_tag);
        findViewById(R.id.tv_cancel).setOnClickListener(new DontDoubleClickListener(v -> dismiss()));

        if (cardInfo != null) {
            tvTag.setHint(cardInfo.getContent());
            tvTag.setVisibility(View.VISIBLE);
        } else {
            tvTag.setVisibility(View.GONE);
        }

        tvCommit.setOnClickListener(new DontDoubleClickListener(v -> commit()));

        cplRecord = findViewById(R.id.cpl_record);
        cplRecord.setOnClickListener(new DontDoubleClickListener(v -> record()));
        cplRecord.setState(PlayDrawable.IconState.CIRCLE);

        LinearLayout llPoints = findViewById(R.id.ll_points);
        FrameLayout flTips = findViewById(R.id.fl_tips);
        // Maps the tapped icon to type, then walks the indicator row, showing only the entry at
        // index type. It relies on llPoints and flTips children being ordered normal, male,
        // female, with flTips holding at least as many children as llPoints.
        DontDoubleClickListener changeTypeListener = new DontDoubleClickListener(v -> {
            switch (v.getId()) {
                case R.id.iv_normal:
                    this.type = 0;
                    break;
                case R.id.iv_male:
                    this.type = 1;
                    break;
                case R.id.iv_female:
                    this.type = 2;
                    break;
            }
            int childCount = llPoints.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = llPoints.getChildAt(i);
                View tip = flTips.getChildAt(i);
                // Example: tapping iv_female sets type 2, so child 2 and tip 2 become visible and
                // children 0 and 1 are hidden.
                if (i == type) {
                    childAt.setVisibility(View.VISIBLE);
                    tip.setVisibility(View.VISIBLE);
                    //播放动画显示0.5  隐藏0.5 ，总时长一秒
                    AlphaAnimation animation = new AlphaAnimation(1f, 0f);
                    animation.setDuration(500);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            tip.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // The tip stays fully visible for 500 ms, then fades over 500 ms and is set
                    // GONE when the fade ends, making one second in total.
                    mHandler.postDelayed(() -> {
                        tip.startAnimation(animation);
                    }, 500);
                } else {
                    childAt.setVisibility(View.INVISIBLE);
                    tip.setVisibility(View.GONE);
                }
            }
        });
        touchView.setmOnScrollListener(new CreateAudioCardTouchView.OnScrollListener() {
            @Override
            public void moveToLeft() {
                // Swiping wraps around the three effects: left from 0 gives 2, and right from 2
                // gives 0.
                type--;
                if (type < 0) type = 2;
                move();
            }

            @Override
            public void moveToRight() {
                type++;
                if (type >= 3) type = 0;
                move();
            }

            void move() {
                int id = 0;
                switch (type) {
                    case 0:
                        id = R.id.iv_normal;
                        break;
                    case 1:
                        id = R.id.iv_male;
                        break;
                    case 2:
                        id = R.id.iv_female;
                        break;
                }
                // Reuses the tap listener by handing it the icon view for the new type, so swipes
                // and taps update the UI the same way.
                changeTypeListener.onClick(findViewById(id));
            }
        });
        findViewById(R.id.iv_normal).setOnClickListener(changeTypeListener);
        findViewById(R.id.iv_male).setOnClickListener(changeTypeListener);
        findViewById(R.id.iv_female).setOnClickListener(changeTypeListener);
    }

    private void record() {
        // Once a recording exists and no recorder is active, the button no longer records again;
        // it calls playAudio instead.
        if (localAudioFile != null && mRecorder == null) {
            playAudio();
            return;
        }
        if (mRecorder == null) {
            //开始
            cplRecord.recordStart();
            // The 60000 ms total matches the cap checked in run().
            cplRecord.setTotal(60000);
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // The timestamp gives each recording a new file name in the cache "audio" directory.
            localAudioFile = new File(CacheFileManager.get().getFile("audio"), "recoder_" + System.currentTimeMillis() + ".aac");
            mRecorder.setOutputFile(localAudioFile.getAbsolutePath());
            try {
                mRecorder.prepare();
                mRecorder.start();
                time = 0;
                isRecorder = true;
                // The counter thread starts only after prepare and start succeed.
                ThreadPool.getInstance().execute(this);
            } catch (IOException e) {
                // On failure the recorder and file reference are cleared, so the next tap starts
                // again from the nothing-recorded state.
                e.printStackTrace();
                mRecorder.release();
                mRecorder = null;
                localAudioFile = null;
                cplRecord.stop();
            }
        } else {
            // Cleared before stopping so the run loop exits and any progress update already posted
            // skips setProcess.
            isRecorder = false;
            //停止
            cplRecord.setProcess(0);
            cplRecord.stop();
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
            // Integer division truncates, e.g. time 4500 shows 4 seconds.
            tv_title.setText("已录制" + time / 1000 + "秒");
            // Reveals the effect picker and gives the commit button full opacity once a recording
            // exists.
            llChangeAudio.setVisibility(View.VISIBLE);
            tvCommit.setAlpha(1f);
        }

    }

    private void playAudio() {

    }

    @Override
    public void dismiss() {
        // The event is posted on every dismissal, including after a successful post.
        EventBus.getDefault().post(new IvManagerAnonymousMsg(false));
        if (mRecorder != null) {
            isRecorder = false;
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data has been
                // captured yet, e.g. right after start; it is caught so release still runs.
                mRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
            // Only an unfinished recording is deleted here; a completed file is left in place.
            localAudioFile.delete();
        }
        super.dismiss();
    }


    private void commit() {
        // Requires a finished recording: a file exists and no recorder is running.
        if (localAudioFile == null || mRecorder != null) return;
        if (isUploading) return;
        isUploading = true;
        ll_upload.setVisibility(View.VISIBLE);
        NetManager.getInstance().getApiServer().getUploadToken(HttpRequest.getReuqestBody("type", "21")).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)) {
                    // The uploadToken object supplies the token, upload host and object key used
                    // for the Qiniu put.
                    JSONObject object = NetUtils.getJsonDataObject(response).getJSONObject("uploadToken");
                    String token = object.getString("token");
                    String host = object.getString("host");
                    String key = object.getString("key");
                    // The host is set on the shared Qiniu instance before put uses it.
                    QiniuModel.getInstance().setHost(host);
                    QiniuModel.getInstance().put(localAudioFile, key, token, new QiniuModel.OnUploadListener() {
                        @Override
                        public void complete(String key, String hash, ResponseInfo info, JSONObject response) {
                            // Only HTTP 200 goes on to create the card, using key + hash as the
                            // URL. The return skips the failure handling below, which still runs
                            // if createCard throws JSONException.
                            if (info.statusCode == 200) {
                                try {
                                    createCard(key + hash);
                                    return;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            isUploading = false;
                            ll_upload.setVisibility(View.GONE);
                            ToastUtils.show("发表失败，请重试");
                        }

                        @Override
                        public void onUploading(String key, String percent, double percentNum) {

                        }
                    });
                } else {
                    isUploading = false;
                    ll_upload.setVisibility(View.GONE);
                    ToastUtils.show("发表失败，请重试");
                }

            }

            @Override
            public void onFail(Throwable e) {
                isUploading = false;
                ll_upload.setVisibility(View.GONE);
                ToastUtils.show("发表失败，请重试");
            }
        });

    }

    private void createCard(String key) throws JSONException {
        JSONObject content = new JSONObject();
        // Duration is sent in seconds as a double, e.g. time 4500 becomes 4.5.
        content.put("duration", (double) time / 1000);
        content.put("type", 0);
        // The chosen effect (0, 1 or 2) is sent with the audio URL.
        content.put("effect", type);
        content.put("url", key);
        // fromCardId and tag are each paired with a boolean that is true only when cardInfo
        // exists, and for tag only when its tag is non-empty.
        NetManager.getInstance().getApiServer().addCard(HttpRequest.getReuqestBody(HttpRequest.BuildRequetBody.create()
                .put("backgroundColor", bgColor)
                .put("type", "3")
                .put("content", content.toString())
                .put("fromCardId", cardInfo != null ? cardInfo.getCardId() : "", cardInfo != null)
                .put("tag", cardInfo != null ? cardInfo.getTag() : "", cardInfo != null && !TextUtils.isEmpty(cardInfo.getTag()))
                .build()
        )).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)) {
                    ToastUtils.show("发表成功。继续上滑可以查看你发的消息");
                    // After a successful post, dismiss finds mRecorder null, so the uploaded file
                    // is not deleted.
                    dismiss();
                } else {
                    isUploading = false;
                    ll_upload.setVisibility(View.GONE);
                    ToastUtils.show("发表失败，请重试");
                }
            }

            @Override
            public void onFail(Throwable e) {
                isUploading = false;
                ll_upload.setVisibility(View.GONE);
                ToastUtils.show("发表失败，请重试");
            }
        });
    }

    /**
     * 设置背景
     */
    private void setBg(View view) {
        // The random colour string is kept in bgColor and used both for the rounded card
        // background and for the upload overlay.
        ColorUtils.get().getRandomColor(s -> {
            // 10 dp converted to pixels sets the corner radius.
            int px20 = DensityUtil.dip2px(10);
            GradientDrawable drawable = new GradientDrawable();
            bgColor = s;
            drawable.setColor(Color.parseColor(s));
            drawable.setCornerRadius(px20);
            view.setBackground(drawable);
            ll_upload.setBackgroundColor(Color.parseColor(s));
        });
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show so the dialog window is stretched to fill the screen in both
        // directions.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void run() {
        while (isRecorder) {
            // time is written on this worker thread and read in the runnable posted to the main
            // thread.
            time += 15;
            mHandler.post(() -> {
                if (isRecorder)
                    cplRecord.setProcess((int) time);
                // At 60000 ms the posted runnable calls record(), which takes the stop branch
                // while mRecorder is still set.
                if (time >= 60 * 1000) {
                    record();
                }
            });

            try {
                // A 15 ms step gives about 4000 passes over the full 60 seconds.
                Thread.sleep(15);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
