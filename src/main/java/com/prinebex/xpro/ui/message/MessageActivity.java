/*
 * Full-screen activity tied to the questionId intent extra. Its onCreated hides the title bar,
 * binds each layout view to a protected field, wires the close view to finish(), and keeps the
 * report send view enabled only while the report text is non-blank. Further behaviour goes through
 * MessageViewHolder, which this activity names as its view holder for BaseActivity. SendMsgRespMsg
 * events arriving on the main thread are wrapped as Message objects and forwarded to that holder.
 */
package com.prinebex.xpro.ui.message;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.eventbusmsg.SendMsgRespMsg;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageActivity extends BaseActivity {

    /**
     * Each view field below is assigned once in onCreated from the view with the matching id, and
     * stays null before that.
     */
    protected View background;
    protected ImageView image;
    protected TextView btn1;
    protected TextView btn2;
    protected TextView btn3;
    protected TextView btn4;
    protected TextView question;
    protected TextView title2;
    protected TextView img1;
    protected TextView img2;
    protected TextView img3;
    protected TextView img4;
    protected TextView hide;
    protected TextView share;
    protected View close;
    protected ImageView hand1;
    protected ImageView hand2;
    protected ImageView hand3;
    protected ImageView hand4;
    protected View alphaView;
    protected View reportSend;
    protected View report;
    protected View reportLayout;
    protected EditText reportEditText;
    protected View reportEnableFalse;
    protected View tipLayout;
    protected TextView tip;
    protected View shareBottom;

    /**
     * Null when the launching intent carries no questionId extra.
     */
    protected String questionId;

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before setContentView or Android throws, so this call
        // and the fullscreen flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_message);
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        btn4 = findViewById(R.id.btn4);
        question = findViewById(R.id.question);
        title2 = findViewById(R.id.title2);
        image = findViewById(R.id.image);
        background = findViewById(R.id.background);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);
        hide = findViewById(R.id.hide);
        share = findViewById(R.id.share);
        close = findViewById(R.id.close);
        hand1 = findViewById(R.id.hand1);
        hand2 = findViewById(R.id.hand2);
        hand3 = findViewById(R.id.hand3);
        hand4 = findViewById(R.id.hand4);
        alphaView = findViewById(R.id.alphaView);
        reportSend = findViewById(R.id.reportSend);
        report = findViewById(R.id.report);
        reportLayout = findViewById(R.id.reportLayout);
        reportEditText = findViewById(R.id.reportEditText);
        reportEnableFalse = findViewById(R.id.reportEnableFalse);
        tipLayout = findViewById(R.id.tipLayout);
        tip = findViewById(R.id.tip);
        shareBottom = findViewById(R.id.shareBottom);

        findViewById(R.id.close).setOnClickListener(new DontDoubleClickListener(v -> {
            finish();
        }));

        // Starts disabled; afterwards only the text watcher below changes it, on each edit of the
        // report box.
        reportSend.setEnabled(false);
        reportEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims before checking, so input like "   " keeps send disabled while " a "
                // enables it.
                reportSend.setEnabled(!TextUtils.isEmpty(reportEditText.getText().toString().trim()));
            }
        });
        questionId = getIntent().getStringExtra("questionId");

    }

    /**
     * Supplies the holder class rather than an instance; mViewHolder, used below, is the inherited
     * field from BaseActivity.
     */
    @Override
    protected Class<? extends BaseViewHolder> getViewHolder() {
        return MessageViewHolder.class;
    }

    /**
     * EventBus calls this on the main thread for each SendMsgRespMsg posted while this activity is
     * subscribed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHanlderMsg(SendMsgRespMsg msg) {
        // The event rides in the Message's obj field so the holder receives it through its
        // Message-based post method.
        Message message = new Message();
        message.obj = msg;
        mViewHolder.post(message);
    }
}
