/*
 * Callback that receives one SimplerUserInfo as its result.
 */
package com.prinebex.xpro.interfaces;

import com.prinebex.xpro.bean.userinfo.SimplerUserInfo;

public interface OnGetUserInfoCacheListener {
    void result(SimplerUserInfo userInfo);
}
