/*
 * A full-screen menu for anonymous messages. Its text and audio rows open CreateTextMessageDialog
 * or CreateAudioMessageDialog for the same card and close this one. A summary request made in
 * onCreate fills the manage row's subtitle and decides whether that row reacts to taps. Closing by
 * cancel or background posts IvManagerAnonymousMsg(false) on EventBus, and so does a summary whose
 * size is above zero.
 */
package com.prinebex.xpro.ui.main.fragments.play.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.playv2.PlayV2BaseInfo;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.eventbusmsg.IvManagerAnonymousMsg;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerAnonymousMessageDialog extends AlertDialog {
    private final PlayV2BaseInfo cardInfo;
    private TextView tvSubtitle;
    private View llManager;
    private TextView tvMananger;
    /**
     * The cast requires an Activity; any other Context throws ClassCastException at construction.
     */
    private Activity mActivity;
    public ManagerAnonymousMessageDialog(PlayV2BaseInfo cardInfo, Context context) {
        super(context, R.style.FullScreenDialogStyle2);
        this.cardInfo = cardInfo;
        mActivity = (Activity)context;
        setCancelable(false);
    }
    /**
     * Leaves cardInfo null, and that null is passed on to the create dialogs.
     */
    public ManagerAnonymousMessageDialog(Context context) {
        this(null, context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpro_dialog_play_v2_manager_anmonymous_message);
        // The event is posted before dismiss on both close paths.
        findViewById(R.id.fl_cancel).setOnClickListener(new DontDoubleClickListener(v -> {
            EventBus.getDefault().post(new IvManagerAnonymousMsg(false));
            dismiss();
        }));
        findViewById(R.id.fl_background).setOnClickListener(new DontDoubleClickListener(v -> {
            EventBus.getDefault().post(new IvManagerAnonymousMsg(false));
            dismiss();
        }));
        TextView tvText = (TextView)findViewById(R.id.tv_emoji_text);
        // Character.toChars turns a code point above U+FFFF into a surrogate pair, so the label
        // holds one emoji made of two chars.
        tvText.setText(new String(Character.toChars(0x1F47B)));
        TextView tvAudio = (TextView)findViewById(R.id.tv_emoji_audio);
        tvSubtitle = (TextView)findViewById(R.id.tv_subtitle);
        llManager = findViewById(R.id.ll_manager);
        tvMananger = (TextView)findViewById(R.id.tv_mananger);


        tvAudio.setText(new String(Character.toChars(0x1F64A)));

        findViewById(R.id.fl_text).setOnClickListener(new DontDoubleClickListener(v -> {
            createTextMsg();
        }));
        findViewById(R.id.fl_audio).setOnClickListener(new DontDoubleClickListener(v -> {
            createAudioMsg();
        }));
        // Called last, because the callback writes to tvSubtitle, llManager and tvMananger, which
        // must already be bound.
        getNetData();
    }

    /**
     * data.summary.content becomes the subtitle. With size above 0 the manage row gets a dismiss
     * listener and the false event is posted; with size 0 both texts turn gray and the row gets no
     * listener. A non-success reply changes nothing, and a failure disables the row.
     */
    private void getNetData() {
        NetManager.getInstance()
                .getApiServer()
                .getSummary(HttpRequest.getReuqestBody())
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String httpResponse) throws JSONException {
                        if (NetUtils.isSuccess(httpResponse)){
                            JSONObject jsonDat = NetUtils.getJsonDataObject(httpResponse);
                            JSONObject summary = jsonDat.getJSONObject("summary");
                            tvSubtitle.setText(summary.getString("content"));
                            int size = summary.getInt("size");
                            if (size > 0){
                                EventBus.getDefault().post(new IvManagerAnonymousMsg(false));
                                llManager.setOnClickListener(new DontDoubleClickListener(v -> {
                                    ManagerAnonymousMessageDialog.this.dismiss();
                                }));
                            }else {
                                tvMananger.setTextColor(getContext().getResources().getColor(R.color.alpha30gray));
                                tvSubtitle.setTextColor(getContext().getResources().getColor(R.color.alpha30gray));
                            }
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        llManager.setEnabled(false);
                    }
                });
    }


    /**
     * The new dialog is shown before this one is dismissed.
     */
    private void createAudioMsg() {
        new CreateAudioMessageDialog(cardInfo, getContext()).show();
        dismiss();
    }

    private void createTextMsg() {
        new CreateTextMessageDialog(cardInfo, getContext()).show();
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }
}
