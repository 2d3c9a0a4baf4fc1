/*
 * Times a press on a worker thread through fields shared with the fragment (downTime, upTime,
 * recordFlag, timeCount, timeStep), feeding elapsed milliseconds to mCapture as progress. It stops
 * once recordFlag turns false or 10000 ms pass. It then takes a photo or completes the recording
 * according to the elapsed time.
 */
package com.prinebex.xpro.ui.stroy;

import com.prinebex.xpro.common.Loger;

class RecordProgressRunnable implements Runnable {
    private final RecordedFragment fragment;

    RecordProgressRunnable(RecordedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        long nowDownTime = System.currentTimeMillis();

        // Exits without starting when the press was already released before this runnable ran.
        if (fragment.upTime > fragment.downTime) {
            if (nowDownTime > fragment.upTime) {
                return;
            }
        }

        fragment.recordFlag = true;
        fragment.timeCount = 0;

        try {
            while (fragment.timeCount <= 10000 && fragment.recordFlag) {
                // Progress is only shown past 90 ms, so very short taps never move the indicator.
                if (fragment.timeCount > 90) {
                    fragment.mCapture.setProcess((int) fragment.timeCount);
                }
                Thread.sleep(fragment.timeStep);
                fragment.timeCount += fragment.timeStep;
            }
            //强制停止录制
            fragment.recordFlag = false;
            fragment.mCapture.setProcess(0);
            //判定录制行为是否为拍照
            if (fragment.upTime - fragment.downTime < 90 && fragment.upTime - fragment.downTime > 0) {
                return;
            }

            //时长小于1秒则拍照，否则完成录制
            if (fragment.timeCount < 1000) {
                fragment.getActivity().runOnUiThread(() -> {
                    fragment.takePic();
                });

            } else {
                fragment.recordComplete(fragment.recordFilename);
            }
        } catch (Exception e) {
            Loger.E(fragment.TAG, e.toString());
        }
    }
}
