/*
 * Callback that receives a list of IMListInfo records through onResult.
 */
package com.prinebex.xpro.interfaces;

import com.prinebex.xpro.bean.im.IMListInfo;

import java.util.List;

public interface GetDatabaseChatListInfoListener {
    void onResult(List<IMListInfo> listInfos);
}
