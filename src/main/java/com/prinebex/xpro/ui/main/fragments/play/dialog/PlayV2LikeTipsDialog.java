/*
 * A full-screen overlay that places a hint image next to an anchor given by its screen location
 * and height. Tapping the background closes it.
 */
package com.prinebex.xpro.ui.main.fragments.play.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.prinebex.xpro.R;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.utils.DensityUtil;

public class PlayV2LikeTipsDialog extends AlertDialog {

    /**
     * Anchor's screen coordinates as [x, y]; height is the anchor height in pixels.
     */
    private final int[] location;
    private final int height;

    public PlayV2LikeTipsDialog(Context context, int[] location,int height) {
        super(context, R.style.FullScreenDialogStyle3);
        this.location = location;
        this.height = height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpro_dialog_play_v2_like_tips);
        View iv = findViewById(R.id.iv_hint);
        View background =findViewById(R.id.background);
        // Posted so the hint has been measured. For hint width 230, x 500, y 800, status bar 60
        // and height 40: width part 180, leftMargin 320 plus 3 dp, topMargin 820 plus 2 dp. The
        // background listener is attached only after positioning.
        iv.post(()->{
            double width = iv.getWidth()* 0.782608696;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)iv.getLayoutParams();
            layoutParams.topMargin = location[1]- DensityUtil.getSystemStatusHeight() + height+height+DensityUtil.dip2px(2);

            layoutParams.leftMargin = (int)(location[0] - width) + DensityUtil.dip2px(3);

            iv.setLayoutParams(layoutParams);
            iv.setVisibility(View.VISIBLE);
            background.setOnClickListener(new DontDoubleClickListener(v->{
                dismiss();
            }));
        });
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
