/*
 * Shows a dialog with the like count of the holder's user. Taps on the outer frame dismiss it,
 * while the inner panel absorbs taps so touches on the content keep it open.
 */
package com.prinebex.xpro.ui.userinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinebex.xpro.R;

class LikeGainDialog extends AlertDialog {


    final UserInfoViewHolder holder;

    LikeGainDialog(UserInfoViewHolder holder, Context context, int themeResId) {
        super(context, themeResId);
        this.holder = holder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_like_gain);
        FrameLayout fl = (FrameLayout) findViewById(R.id.fl_like_gain);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_like_gain);
        TextView tvLikeNum = (TextView) findViewById(R.id.tv_like_num);
        tvLikeNum.setText("获得了" + holder.userInfo.getLikeCount() + "次点赞");
        fl.setOnClickListener((view) -> dismiss());
        // Setting even a null listener makes the panel clickable, so it consumes taps that would
        // otherwise reach the frame and dismiss the dialog.
        rl.setOnClickListener(null);
    }

}
