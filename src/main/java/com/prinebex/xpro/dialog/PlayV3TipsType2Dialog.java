/*
 * A full-screen overlay that places hint views over two image views passed in from the screen
 * beneath it. After layout, a posted task reads each target's position in the window and sets
 * FrameLayout margins. These margins put tvHint near the upper quarter of the first image and
 * centre each iv_hint on its own image. The status bar height is subtracted from each window y
 * coordinate before it is used as a top margin. A tap on the background dismisses the overlay.
 */
package com.prinebex.xpro.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.utils.DensityUtil;

public class PlayV3TipsType2Dialog extends AlertDialog {
    /**
     * These are views from the caller's layout, and the overlay only reads their position and size
     * from them.
     */
    private final ImageView iv1;
    private final ImageView iv2;

    public PlayV3TipsType2Dialog(@NonNull Context context,ImageView imageView1,ImageView imageView2) {
        super(context, R.style.FullScreenDialogStyle2);
        this.iv1 =imageView1;
        this.iv2 =imageView2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_play_v3_tips_type2);
        View tvHint = this.findViewById(R.id.tv_hint);
        View fl_background = this.findViewById(R.id.fl_background);
        View iv_hint1 = this.findViewById(R.id.iv_hint1);
        View iv_hint2 = this.findViewById(R.id.iv_hint2);
        fl_background.setOnClickListener(v -> {
            dismiss();
        });
        // position the hints over the target image views once laid out
        fl_background.post(()->{
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tvHint.getLayoutParams();
            int[] location = new int[2];
            // Without the first target there is nothing to position against, so the overlay
            // closes.
            if(iv1==null){
                dismiss();
                return;
            }
            iv1.getLocationInWindow(location);
            System.out.println("getLocationInWindow:"+location[0]+","+location[1]);

            // Example: with a window y of 500, a status bar of 60, an iv1 height of 200 and a
            // tvHint height of 40, the margin is 440 + 50 - 20 = 470.
            layoutParams.topMargin = (location[1]-DensityUtil.getSystemStatusHeight())+iv1.getHeight()/4-tvHint.getHeight()/2;
            tvHint.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams ivHintLayoutParams = (FrameLayout.LayoutParams) iv_hint1.getLayoutParams();
            ivHintLayoutParams.topMargin = (location[1]-DensityUtil.getSystemStatusHeight())+iv1.getHeight()/2-iv_hint1.getHeight()/2;
            // The hint is centred horizontally. Example: with an x of 100, an image width of 200
            // and a hint width of 40, the result is 100 + 100 - 20 = 180.
            ivHintLayoutParams.leftMargin = location[0]+iv1.getWidth()/2-iv_hint1.getWidth()/2;
            iv_hint1.setLayoutParams(ivHintLayoutParams);

            // The same array is reused, so iv1's coordinates are overwritten here.
            iv2.getLocationInWindow(location);
            FrameLayout.LayoutParams ivHintLayoutParams1 = (FrameLayout.LayoutParams) iv_hint2.getLayoutParams();
            ivHintLayoutParams1.topMargin = (location[1]- DensityUtil.getSystemStatusHeight())+iv2.getHeight()/2-iv_hint2.getHeight()/2;
            ivHintLayoutParams1.leftMargin = location[0]+iv2.getWidth()/2-iv_hint2.getWidth()/2;
            iv_hint2.setLayoutParams(ivHintLayoutParams1);
        });

    }

    @Override
    public void show() {
        super.show();
        // 设置宽度充满全屏
        android.view.WindowManager.LayoutParams params =   getWindow().getAttributes();
        params.width =   android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        params.height =   android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // The window fills the screen so the window coordinates of the targets line up with the
        // overlay.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM );
    }
}
