package com.prinebex.xpro.bean.im;

/**
 * v1 文字消息 (已由 v2/v3 的消息类代替)
 */
@Deprecated
public abstract class IMTextMsg extends IMBaseMsg {
}
