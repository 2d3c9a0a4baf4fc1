package com.prinebex.xpro.eventbusmsg;

public class DontMainAppTouchEnable {
    public final boolean enable;

    public DontMainAppTouchEnable(boolean enable) {
        this.enable = enable;
    }
}
