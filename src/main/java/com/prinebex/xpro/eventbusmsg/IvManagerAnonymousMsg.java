package com.prinebex.xpro.eventbusmsg;

/**
 * 广播的形式发送指定IV匿名信息
 */
public class IvManagerAnonymousMsg {
    //是否开启匿名
    public boolean on;

    public IvManagerAnonymousMsg(boolean on) {
        this.on = on;
    }
}
