/*
 * Callback that receives the result code once a package send finishes.
 */
package iron.im.sj.imcloud.network;

public interface OnPackageSendListener {
    void onSend(PackageSendRetCode code);
}
