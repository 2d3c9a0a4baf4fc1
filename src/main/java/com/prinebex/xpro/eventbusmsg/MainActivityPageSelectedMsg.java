package com.prinebex.xpro.eventbusmsg;

/**
 * 从页面选择页面跳及包含相同页面则不刷新
 */
public class MainActivityPageSelectedMsg {
    public final int position;

    public MainActivityPageSelectedMsg(int position) {
        this.position = position;
    }
}
