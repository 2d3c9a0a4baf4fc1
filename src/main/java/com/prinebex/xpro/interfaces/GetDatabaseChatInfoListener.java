/*
 * Deprecated callback that receives a list of IMBaseMsg records through onResult.
 */
package com.prinebex.xpro.interfaces;

import com.prinebex.xpro.bean.im.IMBaseMsg;

import java.util.List;

@Deprecated
public interface GetDatabaseChatInfoListener {
    void onResult(List<IMBaseMsg> imBaseMsgList);
}
