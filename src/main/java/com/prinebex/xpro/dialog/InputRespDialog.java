/*
 * A full-screen reply dialog. It opens the soft keyboard on its text field, and its send icon
 * passes the trimmed text to the OnPriseListener and then dismisses. A background colour or
 * drawable can be set before or after onCreate: if the view exists it is applied at once, and it
 * is also stored so onCreate applies it. One second after the keyboard is shown, a global layout
 * listener starts watching the visible display frame and dismisses the dialog once the keyboard is
 * gone. Both dismiss and cancel close the keyboard first.
 */
package com.prinebex.xpro.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.InputUtils;

public class InputRespDialog extends AlertDialog {
    private EditText etInput;
    /**
     * Whether a tap on the background dismisses; the constructor sets it true and
     * setBackgoundClickClose changes it.
     */
    private boolean isClose;
    private OnPriseListener mOnPriseListener;
    private final Handler mHandler;

    private int backgroundColor;
    private View background;
    private int backgroundRes;

    public static InputRespDialog create(Activity context){
        return new InputRespDialog(context);
    }

    public InputRespDialog(Activity context) {
        super(context, R.style.FullScreenDialogStyle2);
        mHandler = new Handler(context.getMainLooper());
        isClose =true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpro_dialog_input_resp);

        etInput = findViewById(R.id.et_input);
        if(etInput != null)
            InputUtils.setInputStatus(etInput,500);

        background = findViewById(R.id.fl_background);
        if (background != null) {
            // A value of zero means unset, so a colour of 0 is never applied here, and a non-zero
            // colour wins over a drawable resource.
            if (backgroundColor != 0)
                background.setBackgroundColor(backgroundColor);
            else if (backgroundRes != 0)
                background.setBackgroundResource(backgroundRes);
            background.setOnClickListener(new DontDoubleClickListener(v -> {
                // The wrapped listener only dismisses while isClose is true.
                if(isClose)
                    this.dismiss();
            }));
        }
        ImageView ivSend = findViewById(R.id.iv_send);
        if (ivSend != null) {
            // The text is trimmed before it is passed on, so surrounding whitespace never reaches
            // the listener.
            ivSend.setOnClickListener(new DontDoubleClickListener(v -> reply(etInput.getText().toString().trim())));
        }
        // Posting waits until the field is attached to the window, so the keyboard request has a
        // view to target.
        etInput.post(() -> {
            InputUtils.showInputSoft(etInput);
            // close the dialog once the soft keyboard has been hidden
            etInput.postDelayed(()->{
                // The one-second delay lets the keyboard appear first; otherwise the first layout
                // pass would see no keyboard and close the dialog at once.
                getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                        () -> {
                            Rect r = new Rect();
                            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                            // Example: with a screen height of 1920 and the keyboard up, the frame
                            // bottom might be 1100, giving 820 and keeping the dialog open; with
                            // the keyboard hidden the bottom reaches 1920, giving 0, and the
                            // dialog dismisses.
                            int heightDifference = DensityUtil.getScreenHeight()- r.bottom ;
                            if (heightDifference <= 0) {
                                this.dismiss();
                            }
                        });
            },1000);

        });
    }

    public InputRespDialog setOnCloseListener(@Nullable Runnable runnable) {
        // This replaces any earlier dismiss listener, and a null runnable is accepted and simply
        // does nothing.
        super.setOnDismissListener(dialog -> {
            if (runnable != null)
                runnable.run();
        });
        return this;
    }

    public InputRespDialog setBackgoundClickClose(boolean b) {
        isClose = b;
        return this;
    }

    public InputRespDialog setBackgroundColor(@ColorInt int color) {
        // Before onCreate the view is null, so only the stored value takes effect, and onCreate
        // applies it later.
        if (background != null)
            background.setBackgroundColor(color);
        backgroundColor = color;
        return this;
    }

    public InputRespDialog setOnPriseListener(OnPriseListener mOnPriseListener) {
        this.mOnPriseListener = mOnPriseListener;
        return this;
    }


    public InputRespDialog setBackgroundRes(@DrawableRes int res) {
        if (background != null)
            background.setBackgroundResource(res);
        backgroundRes = res;
        return this;
    }

    /**
     * Throws a RuntimeException if no listener was set; otherwise it notifies the listener before
     * dismissing.
     */
    protected void reply(String targetContent) {
        if(mOnPriseListener==null)
            throw new RuntimeException("点赞回调不能为空");
        mOnPriseListener.onPrise(targetContent);
        dismiss();
    }


    @Override
    public void cancel() {
        // Cancel goes through dismiss so the keyboard is closed on every exit path.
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
        android.view.WindowManager.LayoutParams params =   getWindow().getAttributes();
        params.width =   android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        params.height =   android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the window work with the soft keyboard, so the input
        // field can receive typing.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM );
    }

    /**
     * Receives the trimmed text from the input field when the send icon is tapped.
     */
    public interface OnPriseListener {
        void onPrise(String content);
    }
}
