package com.prinebex.xpro.bean.im;

import com.prinebex.xpro.interfaces.IMListLocalInfo;

/**
 * 会话列表项 (旧名, 与 IMListLocalInfo 相同)
 */
public interface IMListInfo extends IMListLocalInfo {
}
