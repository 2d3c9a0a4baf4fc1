/*
 * Listener for story navigation: exit, go to next, go back, or open.
 */
package com.prinebex.xpro.interfaces;

public interface OnShowStorysInfoTouchListener {
    void exit();

    void next();

    void back();

    void open();
}
