/*
 * Decodes the server's login reply, stores its server time through TimeUtils.setServiceTime and
 * logs the reply; parse errors are printed and swallowed, and null is returned either way.
 */
package com.prinebex.xpro.model.tcp.handler.v2;

import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.model.tcp.handler.TCPBaseHandler;
import com.prinebex.xpro.utils.TimeUtils;

import iron.im.sj.imcloud.codec.PackageRawData;

import me.lanrorix.sweet.im.protocol.IMLogin;

public class LoginRespHandler extends TCPBaseHandler {

    @Override
    protected PackageRawData handler(PackageRawData rd, byte[] data) throws Exception {
        try {
            IMLogin.LoginResp loginResp = IMLogin.LoginResp.parseFrom(data);
            TimeUtils.setServiceTime(loginResp.getServerTime());
            Loger.E(TAG, loginResp.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
