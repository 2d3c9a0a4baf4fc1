/*
 * Reports the current position against the total length, and separately signals finish.
 */
package com.prinebex.xpro.interfaces;

public interface OnPlayerProgressChangedListener {
    void onProgress(long progress, long all);

    void onFinish();
}
