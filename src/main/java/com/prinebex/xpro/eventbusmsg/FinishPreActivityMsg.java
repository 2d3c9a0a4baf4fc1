package com.prinebex.xpro.eventbusmsg;

public class FinishPreActivityMsg {
    public Class activity;

    public FinishPreActivityMsg(Class activity) {
        this.activity = activity;
    }
}
