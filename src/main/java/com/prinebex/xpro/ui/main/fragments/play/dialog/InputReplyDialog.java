/*
 * Shows a full-screen reply box for a card that opens the keyboard at once and closes itself when
 * the keyboard is hidden. On send, `reply()` builds a `V2IMBaseMsg` from the logged-in user to the
 * card's owner, with JSON content that copies card details chosen by the card type. It hands the
 * message to `TCPManager`, and `mHandler` brings the result back to the main thread. A nonzero id
 * goes to the optional listener, or else to a toast, and then the dialog closes.
 */
package com.prinebex.xpro.ui.main.fragments.play.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;
import android.widget.EditText;

import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.im.v2.V2IMBaseMsg;
import com.prinebex.xpro.bean.im.v2.V2IMEnum;
import com.prinebex.xpro.bean.playv2.PlayV2BaseInfo;
import com.prinebex.xpro.bean.playv2.PlayV2TYPE;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.model.tcp.TCPManager;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.InputUtils;
import com.prinebex.xpro.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InputReplyDialog extends AlertDialog {
    private final PlayV2BaseInfo cardInfo;
    /**
     * Optional; receives the message id returned for a sent reply, and when null a success toast
     * is shown instead.
     */
    private final OnResultDataListener<Long> mOnSendListener;
    private EditText et_input;
    /**
     * Bound to the main looper, so the TCP send callback touches views and dismisses only on the
     * UI thread.
     */
    private Handler mHandler;

    public InputReplyDialog(PlayV2BaseInfo cardInfo, Context context) {
        this(cardInfo, context, null);
    }

    public InputReplyDialog(PlayV2BaseInfo cardInfo, Context context, OnResultDataListener<Long> mOnSendListener) {
        super(context, R.style.FullScreenDialogStyle2);
        this.cardInfo = cardInfo;
        this.mOnSendListener = mOnSendListener;
        mHandler = new Handler(context.getMainLooper());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpro_dialog_play_v2_input_reply);
        et_input = findViewById(R.id.et_input);
        InputUtils.setInputStatus(et_input, 500);
        findViewById(R.id.fl_background).setOnClickListener(new DontDoubleClickListener(v -> dismiss()));
        // Posting waits until the field is attached before showing the keyboard. The layout
        // listener is added 1000 ms later, so the early layout passes, before the keyboard has
        // risen, do not close the dialog at once.
        et_input.post(() -> {
            InputUtils.showInputSoft(et_input);
            et_input.postDelayed(() -> getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //软键盘收起后关闭对话框
                int screenHeight = DensityUtil.getScreenHeight();
                // Keyboard height is the screen height minus the bottom of the visible frame; for
                // example, 2000 - 1200 = 800 keeps the dialog open, while 2000 - 2000 = 0 means
                // the keyboard is gone and the dialog closes.
                int dis = screenHeight - r.bottom;
                if (dis <= 0) {
                    dismiss();
                }

            }), 1000);
        });
        findViewById(R.id.iv_send).setOnClickListener(new DontDoubleClickListener(v -> reply()));
    }

    private void reply() {
        // An empty reply is not blocked and is sent with an empty `fromText`; `cardInfo` must be
        // non-null here because it is used directly.
        String text = et_input.getText().toString().trim();
        V2IMBaseMsg msg = new V2IMBaseMsg();
        msg.setFromUserId(UserManager.getInstance().getLoginUser().getId());
        msg.setToUserId(cardInfo.getUserId());
        msg.setCreateTs(TimeUtils.getCurrentTimeMillis());
        msg.setFlow(V2IMEnum.FLOW.Send.value());
        // TEXT cards map to 6, VOICE cards to 5, and every other type to 7.
        msg.setType(cardInfo.getType() == PlayV2TYPE.TEXT.intValue() ? 6 : cardInfo.getType() == PlayV2TYPE.VOICE.intValue() ? 5 : 7);
        JSONObject object = new JSONObject();
        try {
            object.put("fromText", text);
            if (cardInfo.getType() == PlayV2TYPE.TEXT.intValue()) {
                object.put("cardID", cardInfo.getCardId());
                object.put("content", cardInfo.getContent());
            } else if (cardInfo.getType() == PlayV2TYPE.VOICE.intValue()) {
                object.put("cardID", cardInfo.getCardId());
                // Voice card content is itself JSON. A missing key or bad JSON throws, and the
                // catch below still sends whatever fields were already put.
                JSONObject json = new JSONObject(cardInfo.getContent());
                object.put("effect", json.getInt("effect"));
                object.put("type", json.getInt("type"));
                object.put("url", json.getString("url"));
                object.put("duration", json.getInt("duration"));
            } else if (cardInfo.getType() == PlayV2TYPE.MAKE_FRIEND.intValue()) {
                object.put("cardID", cardInfo.getCardId());
                object.put("avatar", cardInfo.getBackgroundImage());
                object.put("signature", cardInfo.getContent());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        msg.setContent(object.toString());
        TCPManager.sendV2IMMsg(msg, id -> mHandler.post(() -> {
            // An id of 0 is treated as failure and leaves the dialog open with a failure toast.
            if (id != 0) {
                msg.setId(id);
                if (mOnSendListener != null) {
                    mOnSendListener.onResult(id);
                } else {
                    ToastUtils.show("发送成功");
                }
                dismiss();
            } else {
                ToastUtils.show("发送失败");
            }

        }));

    }

    @Override
    public void dismiss() {
        // Reached from the send path, background taps and the keyboard-hidden check alike, so the
        // keyboard is always closed before the window goes.
        InputUtils.closeInputSoft(et_input);
        super.dismiss();
    }

    @Override
    public void show() {
        // As in the create dialog, size and flags are set after `super.show()`, and clearing
        // `FLAG_ALT_FOCUSABLE_IM` lets the keyboard reach the input field.
        super.show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }
}
