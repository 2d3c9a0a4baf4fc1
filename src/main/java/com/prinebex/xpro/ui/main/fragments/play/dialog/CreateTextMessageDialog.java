/*
 * Shows a full-screen dialog where the user types a text message and posts it to the server as a
 * new card through `addCard`. `onCreate` wires the views and asks `ColorUtils` for a random
 * colour. That colour paints the rounded background and is stored in `bgColor`, which `commit()`
 * later sends with the text. The optional `cardInfo` supplies the hint text and the `cardId` and
 * `tag` values of the request. Every close goes through `dismiss()`, which posts an
 * `IvManagerAnonymousMsg(false)` event and hides the keyboard.
 */
package com.prinebex.xpro.ui.main.fragments.play.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.playv2.PlayV2BaseInfo;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.eventbusmsg.IvManagerAnonymousMsg;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.ColorUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.InputUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class CreateTextMessageDialog extends AlertDialog {
    /**
     * May be null: when present, its content becomes the input hint and its card id and tag are
     * added to the request.
     */
    private final PlayV2BaseInfo cardInfo;
    EditText et_input;
    /**
     * Hex colour string from the `ColorUtils` callback, used both to paint the background and as
     * the `backgroundColor` request field; `commit()` sends whatever it holds at that moment.
     */
    private String bgColor;

    public CreateTextMessageDialog(PlayV2BaseInfo cardInfo, Context context) {
        super(context, R.style.FullScreenDialogStyle2);
        this.cardInfo = cardInfo;
        // The back key and outside touches do not close the dialog; only the cancel button or a
        // successful post does.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpro_dialog_play_v2_create_text_msg);
        setBg(findViewById(R.id.fl_background));
        et_input = findViewById(R.id.et_input);
        TextView tvCommit = findViewById(R.id.tv_commit);
        findViewById(R.id.tv_cancel).setOnClickListener(new DontDoubleClickListener(v -> dismiss()));
        tvCommit.setOnClickListener(new DontDoubleClickListener(v -> commit()));
        if (cardInfo != null) {
            et_input.setHint("| " + cardInfo.getContent());
        }

        // Consumes every Enter key event, so the message cannot gain line breaks through key
        // events.
        et_input.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;
        });
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cursor check uses the untrimmed text while the commit colour uses the
                // trimmed text, so input of only spaces shows a cursor but leaves commit dimmed,
                // matching `commit()`, which ignores it.
                et_input.setCursorVisible(!TextUtils.isEmpty(et_input.getText().toString()));
                if (TextUtils.isEmpty(et_input.getText().toString().trim())) {
                    tvCommit.setTextColor(getContext().getResources().getColor(R.color.alpha50white));
                } else {
                    tvCommit.setTextColor(getContext().getResources().getColor(R.color.white));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void commit() {
        String content = et_input.getText().toString().trim();
        // Blank or whitespace-only input returns silently without a request or any message.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The card type is always sent as "2"; `cardId` is passed with `cardInfo != null` as the
        // extra flag, and `tag` with a flag that also requires a non-empty tag.
        NetManager.getInstance().getApiServer().addCard(HttpRequest.getReuqestBody(HttpRequest.BuildRequetBody.create()
                .put("backgroundColor", bgColor)
                .put("type", "2")
                .put("content", content)
                .put("cardId", cardInfo != null ? cardInfo.getCardId() : "", cardInfo != null)
                .put("tag", cardInfo != null ? cardInfo.getTag() : "", cardInfo != null && !TextUtils.isEmpty(cardInfo.getTag()))
                .build()
        )).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                // Only a response that `NetUtils` judges successful closes the dialog; otherwise a
                // failure toast appears and the text stays for another try.
                if (NetUtils.isSuccess(response)) {
                    ToastUtils.show("发表成功。继续上滑可以查看你发的消息");
                    dismiss();
                } else {
                    ToastUtils.show("发送失败");
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    /**
     * 设置背景
     */
    private void setBg(View view) {
        ColorUtils.get().getRandomColor(s -> {
            // The corner radius is 10 dp converted to pixels for the current screen density.
            int px20 = DensityUtil.dip2px(10);
            GradientDrawable drawable = new GradientDrawable();
            bgColor = s;
            // `Color.parseColor` throws `IllegalArgumentException` if the supplied string is not a
            // valid colour.
            drawable.setColor(Color.parseColor(s));
            drawable.setCornerRadius(px20);
            view.setBackground(drawable);
        });
    }


    @Override
    public void dismiss() {
        // Both the cancel button and a successful post reach this, so listeners get the event on
        // every close, and the keyboard is hidden before the window goes away.
        EventBus.getDefault().post(new IvManagerAnonymousMsg(false));
        InputUtils.closeInputSoft(et_input);
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Window size and flags are adjusted after `super.show()`, once the window exists;
        // clearing `FLAG_ALT_FOCUSABLE_IM` lets the soft keyboard work with the `EditText` inside
        // this dialog.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }
}
