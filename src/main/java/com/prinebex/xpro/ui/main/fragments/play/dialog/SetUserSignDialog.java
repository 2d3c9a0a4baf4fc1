/*
 * Edits the logged-in user's signature in a full-screen dialog prefilled with the current value.
 * Commit trims the text and sends an update request tagged with the signature-update type. Only on
 * a successful response does it store the value on the login user, persist it via
 * UserManager.update(), pass it to the optional listener and close. Failures show a toast and keep
 * the dialog open. Every dismissal first tries to hide the soft keyboard.
 */
package com.prinebex.xpro.ui.main.fragments.play.dialog;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.bean.userinfo.ChangeUserInfoType;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.InputUtils;

import org.json.JSONException;

public class SetUserSignDialog extends AlertDialog {
    private static final String TAG = SetUserSignDialog.class.getSimpleName();
    private final BaseActivity context;
    private EditText et_input;
    private final OnResultDataListener<String> mOnSetSignListener;

    public SetUserSignDialog(BaseActivity context, OnResultDataListener<String> mOnSetSignListener) {
        super(context, R.style.FullScreenDialogStyle2);
        this.context = context;
        // Back presses and outside taps cannot close the dialog; only the background view and the
        // cancel button dismiss it, both explicitly.
        setCancelable(false);
        this.mOnSetSignListener = mOnSetSignListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpro_dialog_play_v2_set_user_sign);
        findViewById(R.id.fl_background).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_commit).setOnClickListener(new DontDoubleClickListener(v -> {
            commit();
        }));
        et_input = findViewById(R.id.et_input);
        InputUtils.setInputStatus(et_input, 50);
        // Prefills the stored signature so the user edits it rather than retyping it.
        et_input.setText(UserManager.getInstance().getLoginUser().getSignature());
    }

    private void commit() {
        String sign = et_input.getText().toString().trim();
        // Empty or whitespace-only input sends nothing and leaves the dialog open with no message.
        if (!TextUtils.isEmpty(sign)) {
            // The type field is sent as the decimal string of UPDATE_SIGNATURE's int value,
            // alongside the trimmed signature.
            NetManager.getInstance().getApiServer().updateUser(HttpRequest.getReuqestBody(
                    "signature", sign,
                    "type", ChangeUserInfoType.UPDATE_SIGNATURE.intValue()+"")).enqueue(new HttpResponse() {
                @Override
                public void onSuccess(String response) throws JSONException {
                    // A delivered response can still report failure; only a NetUtils.isSuccess
                    // result reaches the local update, so the cached user is left unchanged when
                    // the server rejects the change.
                    if (NetUtils.isSuccess(response)) {
                        Loger.E(TAG, response);
                        UserManager.getInstance().getLoginUser().setSignature(sign);
                        UserManager.getInstance().update();
                        if (mOnSetSignListener != null) mOnSetSignListener.onResult(sign);
                        dismiss();
                    } else {
                        ToastUtils.show("修改失败");
                    }
                }

                @Override
                public void onFail(Throwable exception) {
                    // A network failure shows the same toast as a rejected response, and the
                    // dialog stays open so the user can retry.
                    ToastUtils.show("修改失败");
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // Any exception from hiding the keyboard is swallowed so that super.dismiss() still runs.
        try {
            InputUtils.closeInputSoft(et_input);
        } catch (Exception e) {

        }
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it was not handed a text-input view, as here
        // where content comes from setContentView. Clearing the flag lets et_input raise the soft
        // keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }
}
