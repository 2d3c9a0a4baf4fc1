/*
 * Relays the result of an Mp4Composer run back to the fragment that started it, logging progress
 * and completion along the way. Each terminal callback returns early if the fragment has no
 * activity, and otherwise dismisses the progress dialog on the UI thread. After that, a successful
 * compose hands normalPath on, a failed one hands path on, and a cancelled one hands nothing on.
 */
package com.prinebex.xpro.ui.stroy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;

import com.daasuu.mp4compose.composer.Mp4Composer;
import com.prinebex.xpro.common.Loger;

class AlbumVideoComposeListener implements Mp4Composer.Listener {
    private final RecordedFragment fragment;
    private final ProgressDialog dialogProcess;
    /**
     * Output handed to startDealVideo only after a successful compose; path is the fallback used
     * when composing fails.
     */
    private final String normalPath;
    private final String path;

    AlbumVideoComposeListener(RecordedFragment fragment, ProgressDialog dialogProcess, String normalPath, String path) {
        this.fragment = fragment;
        this.dialogProcess = dialogProcess;
        this.normalPath = normalPath;
        this.path = path;
    }

    @Override
    public void onProgress(double progress) {
        Loger.E(fragment.TAG, "onProgress = " + progress);
    }

    @Override
    public void onCompleted() {
        Loger.E(fragment.TAG, "onCompleted()");
        Activity activity = fragment.getActivity();
        // A detached fragment has no activity, so the dialog stays undismissed and no video is
        // handed on.
        if (activity == null) {
            return;
        }
        // Dialog dismissal and the follow-up must run on the UI thread because they touch views.
        activity.runOnUiThread(() -> {
            dialogProcess.dismiss();
            fragment.startDealVideo(normalPath);
        });
    }

    @Override
    public void onCanceled() {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            dialogProcess.dismiss();
        });

    }

    @Override
    public void onFailed(Exception exception) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            dialogProcess.dismiss();
            // JELLY_BEAN_MR2 is API 18: older devices send the fallback through startDealVideo,
            // newer ones through startDealVideoAlumb.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                fragment.startDealVideo(path);
            } else {
                fragment.startDealVideoAlumb(path);
            }
        });
        Loger.E(fragment.TAG, "onFailed()");

    }
}
