/*
 * Full-screen "more" menu for one feed item. Tapping share opens PlayV3ShareDialog for the same
 * FlowInfo and then closes this menu. Tapping the background closes the menu while isClose is
 * true, which the constructor sets. show() stretches the window to fill the screen after the
 * normal show.
 */
package com.prinebex.xpro.ui.playv3.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.common.DontDoubleClickListener;

public class PlayV3ItemMoreDlg extends AlertDialog {

    private final FlowInfo flowInfo;
    private final Activity mActivity;
    private boolean isClose;
    private final Handler mHandler;

    public static PlayV3ItemMoreDlg create(FlowInfo  flowInfo,Activity activity){
        return new PlayV3ItemMoreDlg(activity,flowInfo);
    }

    protected PlayV3ItemMoreDlg(@NonNull Context context, FlowInfo flowInfo) {
        super(context, R.style.FullScreenDialogStyle2);
        // The cast needs an Activity; create always passes one.
        mActivity = (Activity) context;
        mHandler = new Handler(context.getMainLooper());
        this.flowInfo = flowInfo;
        isClose = true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpro_dialog_play_v3_item_more);
        View background = findViewById(R.id.fl_background);
        // The check lets the layout work even if it has no background view.
        if (background != null) {
            background.setOnClickListener(new DontDoubleClickListener(v -> {
                if (isClose){
                    dismiss();
                }
            }));
        }
        findViewById(R.id.tv_share).setOnClickListener(new DontDoubleClickListener(this::share));
    }

    private void share(View v) {
        // The share dialog is built on the activity, not on this dialog, so it stays open after
        // the dismiss below.
        PlayV3ShareDialog.create(flowInfo,mActivity).show();
        dismiss();
    }


    public void show(){
        super.show();
        // The layout parameters are set after super.show(), once the dialog has been created, so
        // the full-screen size replaces the default dialog size.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets input fields in this window bring up the soft
        // keyboard, which an AlertDialog's window otherwise may block.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }
}
