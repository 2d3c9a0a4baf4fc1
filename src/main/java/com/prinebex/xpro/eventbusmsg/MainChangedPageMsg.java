package com.prinebex.xpro.eventbusmsg;

/**
 * 已切换页(请勿发送其他数字)
 */
public class MainChangedPageMsg {
    public final int position;

    public MainChangedPageMsg(int position) {
        this.position = position;
    }
}
