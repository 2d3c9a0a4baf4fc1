/*
 * Shows a notice that friends will receive the user's rating, but only on the first call. A stored
 * flag keyed by TAG defaults to true and is set to false on that first show; every later call
 * shows a short success toast instead.
 */
package com.prinebex.xpro.ui.playv3.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.prinebex.xpro.utils.HeartToast;
import com.prinebex.xpro.utils.SPUtils;

public class PlayV3AlertDialog {

    private static final String TAG = "PlayV3AlertDialog";
    private final AlertDialog.Builder dialog;

    public static PlayV3AlertDialog create(Activity activity) {
        return new PlayV3AlertDialog(activity);
    }


    public PlayV3AlertDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage("你的好友将会收到你的评价")
                .setPositiveButton("知道了", null);
    }


    public void show() {
        if (!SPUtils.getBoolean(TAG,true)){
            HeartToast.showS("评价成功！");
            return;
        }
        // The flag is written before the dialog appears, so the notice is shown at most once for
        // as long as the stored preferences last.
        SPUtils.put(TAG,false);
        dialog.show();
    }
}
