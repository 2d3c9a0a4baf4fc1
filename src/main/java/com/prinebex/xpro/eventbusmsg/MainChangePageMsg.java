package com.prinebex.xpro.eventbusmsg;

/**
 * 页面更换
 * 主页面跳转
 */
public class MainChangePageMsg {
    public final int page;

    public MainChangePageMsg(int page) {
        this.page = page;
    }
}
