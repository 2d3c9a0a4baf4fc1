/*
 * Checks whether notifications are enabled for the app, and if they are not, shows an alert asking
 * the user to turn them on. The positive button opens the app's system details settings page. The
 * result listener gets the button that was clicked, or BUTTON_NEUTRAL when notifications were
 * already on and no alert was shown. The class wraps an AlertDialog.Builder and serves as the
 * click listener for both of its buttons.
 */
package com.prinebex.xpro.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;

/** * 消息通知开关提示 */
public class NotifyHintDialog implements DialogInterface.OnClickListener {
    private OnResultListener mOnResultListener;
    private static String KEY = "NotifyHintDialog";
    private Activity mContext;
    private final AlertDialog.Builder dialog;

    public static void show(Activity context,OnResultListener onResultListener){
        new NotifyHintDialog(context,onResultListener).show();
    }

    private NotifyHintDialog(Activity context,OnResultListener onResultListener){
        this.mContext = context;
        this.mOnResultListener = onResultListener;
        // Both buttons report to this object's onClick.
        dialog = new AlertDialog.Builder(context).setMessage("为了保证可以正常接收讲真联系人消息，建议你开启设置中的通知推送权限。")
                .setPositiveButton("好的",this).setNegativeButton("取消",this);
    }

    public void show(){
        if(!areNotificationsEnabled(mContext)) {
            // Each call builds and shows a new dialog from the same builder.
            dialog.show();
        }else{
            if(mOnResultListener != null) mOnResultListener.onResult(AlertDialog.BUTTON_NEUTRAL);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes before anything else. Only the positive button opens settings, but the
        // listener hears about either button.
        dialog.dismiss();
        if (which == AlertDialog.BUTTON_POSITIVE) {
            openSettingActivity();
        }
        if (mOnResultListener != null) mOnResultListener.onResult(which);
    }

    /**
     * This is static, so the check can also be made without showing anything.
     */
    public static boolean areNotificationsEnabled(Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        boolean isOpened = notificationManagerCompat.areNotificationsEnabled();
        return isOpened;
    }

    private void openSettingActivity() {
        Intent localIntent = new Intent();
        // The package URI limits the settings screen to this app's own details page.
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        mContext.startActivity(localIntent);
    }

    public static interface OnResultListener{
        void onResult(int which);
    }
}
