/*
 * Callback for a message send, given one int code for the outcome.
 */
package com.prinebex.xpro.interfaces;

public interface OnSendMessagCallback {
    void onSent(int icode);
}
