/*
 * Shows a full-screen tips overlay whose picture sits at a caller-given offset measured below the
 * status bar. With type 1 it runs two steps: tapping a hit area swaps the first vote image for the
 * second and reveals a done button. Any other type shows the card image with the done button at
 * once. The done button dismisses the dialog, and show() stretches the window to cover the screen.
 */
package com.prinebex.xpro.ui.main.fragments.play.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.utils.DensityUtil;

public class PlayV2TipsDialog extends AlertDialog {
    private final int topHeight;
    private final int type;

    public PlayV2TipsDialog(Context context, int topHeight, int type) {
        super(context, R.style.FullScreenDialogStyle2);
        this.topHeight = topHeight;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpro_dialog_play_v2_tips);
        final ImageView contentView = (ImageView) findViewById(R.id.iv_content);
        final ImageView doneView = (ImageView) findViewById(R.id.iv_done);
        final View clickView = findViewById(R.id.v_clickView);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        // topHeight counts the status bar, so it is subtracted: for example, 600 with a 60 px
        // status bar gives a 540 px top margin.
        layoutParams.topMargin = topHeight - DensityUtil.getSystemStatusHeight();
        contentView.setLayoutParams(layoutParams);

        if (type == 1) {
            contentView.setImageResource(R.mipmap.xpro_ic_playv2_tips_vote_1);
        } else {
            contentView.setImageResource(R.mipmap.xpro_ic_playv2_tips_card2);
            // The hit area is hidden here, so its listener set further down can only fire for type
            // 1.
            clickView.setVisibility(View.GONE);
            doneView.setVisibility(View.VISIBLE);
            doneView.setOnClickListener(new DontDoubleClickListener(v -> {
                dismiss();
            }));
        }

        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) clickView.getLayoutParams();
        // Puts the hit area 284 dp, converted by dip2px, below the image's top edge, using the
        // same base offset as the image.
        layoutParams1.topMargin = topHeight - DensityUtil.getSystemStatusHeight() + DensityUtil.dip2px(284);
        clickView.setLayoutParams(layoutParams1);

        clickView.setOnClickListener(new DontDoubleClickListener(v -> {
            v.setVisibility(View.GONE);
            contentView.setImageResource(R.mipmap.xpro_ic_playv2_tips_vote_2);
            doneView.setVisibility(View.VISIBLE);
            doneView.setOnClickListener(new DontDoubleClickListener(v1 -> {
                dismiss();
            }));
        }));

    }

    @Override
    public void show() {
        super.show();
        // Attributes are changed after super.show() so they apply to the created window; the
        // MATCH_PARENT size lets the overlay fill the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }
}
