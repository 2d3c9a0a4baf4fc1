/*
 * Two-call listener that tells its receiver to open or close.
 */
package com.prinebex.xpro.interfaces;

public interface OnShowInfoTouchListener {
    void open();

    void close();
}
