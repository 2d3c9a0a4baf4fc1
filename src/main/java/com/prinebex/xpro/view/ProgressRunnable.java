/*
 * Fills a ClickButton's progress bar one step at a time from a background thread and then hands
 * the completion runnable to the UI thread.
 */
package com.prinebex.xpro.view;

import com.prinebex.xpro.common.Loger;

class ProgressRunnable implements Runnable {
    int count;
    final ClickButton button;
    final Runnable finishRunnable;
    final int oneTime;
    boolean isExe;

    ProgressRunnable(ClickButton button, Runnable finishRunnable, int oneTime) {
        this.button = button;
        this.finishRunnable = finishRunnable;
        this.oneTime = oneTime;
    }

    @Override
    public void run() {
        // Locking on ClickButton.class makes these fills run one after another rather than at the
        // same time.
        synchronized (ClickButton.class) {
            while (count < 100) {
                // The posted code reads count when it runs on the UI thread, not when it was
                // posted.
                button.post(() -> {
                    synchronized (button) {
                        Loger.E("ClickButton", button.toString() + ",count:" + count);
                        button.progressBar.setProgress(count + 1);
                        // isExe makes the finish runnable post only once; with oneTime 2, the
                        // whole fill takes about 200ms.
                        if (count >=  99 && !isExe) {
                            button.post(finishRunnable);
                            isExe = true;
                        }
                    }
                });
                try {
                    Thread.sleep(oneTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                count++;
            }
        }
    }
}
