/*
 * Shows a full-screen input dialog whose send area passes the trimmed text to an OnPriseListener,
 * then dismisses and shows a success toast. The builder-style setters store the background colour
 * or resource, tap-outside closing and a close callback, and they work whether called before or
 * after onCreate. The keyboard opens 500 ms after creation and is closed on every dismiss, and
 * cancel is routed through the same dismiss path.
 */
package com.prinebex.xpro.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.prinebex.xpro.R;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.manager.TipsManager;
import com.prinebex.xpro.utils.HeartToast;
import com.prinebex.xpro.utils.InputUtils;
import com.prinebex.xpro.utils.VibrateUtils;

public class NewInputRespDialog extends AlertDialog {
    /**
     * Prefixed with the simple class name so the TipsManager entry deciding the first-send notice
     * is specific to this dialog.
     */
    private static final String KEY_FIRST_PRISE = NewInputRespDialog.class.getSimpleName() + "_KEY_FIRST_PRISE";
    private EditText etInput;
    private boolean isClose;
    private OnPriseListener mOnPriseListener;
    private final Handler mHandler;

    private int backgroundColor;
    private View background;
    private int backgroundRes;
    private final Activity mContext;

    public static NewInputRespDialog create(Activity context) {
        return new NewInputRespDialog(context);
    }

    /**
     * Private, so instances come only from create(); background tap closing starts disabled.
     */
    private NewInputRespDialog(Activity context) {
        super(context, R.style.FullScreenDialogStyle2);
        mHandler = new Handler(context.getMainLooper());
        isClose = false;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpro_dialog_new_input_resp);

        etInput = findViewById(R.id.et_input);
        InputUtils.setInputStatus(etInput, 500);

        background = findViewById(R.id.fl_background);
        if (background != null) {
            // Zero means unset, and a colour wins over a resource here: with both a colour and a
            // resource set before creation, only the colour is applied.
            if (backgroundColor != 0)
                background.setBackgroundColor(backgroundColor);
            else if (backgroundRes != 0)
                background.setBackgroundResource(backgroundRes);
            background.setOnClickListener(new DontDoubleClickListener(v -> {
                // Taps on the background do nothing unless setBackgoundClickClose(true) was
                // called.
                if (isClose)
                    this.dismiss();
            }));
        }
        View llPrise = findViewById(R.id.ll_prise);
        if (llPrise != null) {
            llPrise.setOnClickListener(new DontDoubleClickListener(v -> {
                VibrateUtils.Vibrate(100);
                // When the tip applies, reply runs from the notice dialog's dismiss listener, so
                // the text is read and sent only after that notice closes, by its button or
                // otherwise.
                if (TipsManager.get().isShow(KEY_FIRST_PRISE)) {
                    new AlertDialog.Builder(mContext)
                            .setMessage("消息将出现在对话列表中")
                            .setOnDismissListener(dialog -> reply(etInput.getText().toString().trim()))
                            .setPositiveButton("知道了", null)
                            .show();
                } else {
                    reply(etInput.getText().toString().trim());
                }
            }));
        }
        findViewById(R.id.tv_cancel).setOnClickListener(new DontDoubleClickListener(v -> {
            dismiss();
        }));
        // Skipped if the dialog was dismissed during the 500 ms wait, so the keyboard never opens
        // for a closed dialog.
        etInput.postDelayed(() -> {
            if (!isShowing()) {
                return;
            }
            InputUtils.showInputSoft(etInput);
        },500);
    }

    public NewInputRespDialog setOnCloseListener(@Nullable Runnable runnable) {
        // Replaces any earlier dismiss listener, and the runnable runs on every dismiss, including
        // after a reply or cancel.
        super.setOnDismissListener(dialog -> {
            if (runnable != null)
                runnable.run();
        });
        return this;
    }

    public NewInputRespDialog setBackgoundClickClose(boolean b) {
        isClose = b;
        return this;
    }

    public NewInputRespDialog setBackgroundColor(@ColorInt int color) {
        // Before onCreate the view is still null, so the value is only stored; after it, the last
        // setter called decides what shows.
        if (background != null)
            background.setBackgroundColor(color);
        backgroundColor = color;
        return this;
    }

    public NewInputRespDialog setOnPriseListener(OnPriseListener mOnPriseListener) {
        this.mOnPriseListener = mOnPriseListener;
        return this;
    }


    public NewInputRespDialog setBackgroundRes(@DrawableRes int res) {
        if (background != null)
            background.setBackgroundResource(res);
        backgroundRes = res;
        return this;
    }

    protected void reply(String targetContent) {
        // A listener is required; the listener is called before dismiss and the toast, so it sees
        // the dialog still showing.
        if (mOnPriseListener == null)
            throw new RuntimeException("点赞回调不能为空");
        mOnPriseListener.onPrise(targetContent);
        dismiss();
        HeartToast.showS("消息发送成功！");
    }


    @Override
    public void cancel() {
        // Bypasses Dialog's own cancel handling, so an OnCancelListener is not notified; only the
        // dismiss path runs.
        dismiss();
    }

    @Override
    public void dismiss() {
        InputUtils.closeInputSoft(etInput);
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // 设置宽度充满全屏
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // Clearing this flag lets the window take the soft keyboard, which the EditText needs.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    public interface OnPriseListener {
        void onPrise(String content);
    }
}
