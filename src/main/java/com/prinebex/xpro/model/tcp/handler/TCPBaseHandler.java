/*
 * Base for TCP response handlers: handleMessage screens out a null package or one without a body,
 * then hands the package and its body bytes to the subclass's handler.
 */
package com.prinebex.xpro.model.tcp.handler;

import com.prinebex.xpro.common.Loger;

import iron.im.sj.imcloud.codec.PackageRawData;
import iron.im.sj.imcloud.handler.BaseEventHandler;

public abstract class TCPBaseHandler extends BaseEventHandler {
    /**
     * Tag is the runtime subclass's simple name, so each concrete handler logs under its own
     * class.
     */
    public final String TAG = this.getClass().getSimpleName();

    @Override
    public PackageRawData handleMessage(PackageRawData raw) throws Exception {

        try {
            if (null == raw) {
                Loger.E(TAG, "message is null!");
                return null;
            }

            if (null == raw.getBody()) {
                Loger.E(TAG, "message [mid:" + raw.getModuleId() + "], [cid:" + raw.getCommandId() + "] has no body");
                return null;
            }
            return handler(raw, raw.getBody());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 具体专门处理业务的地方
     */
    protected abstract PackageRawData handler(PackageRawData raw, byte[] body) throws Exception;
}
