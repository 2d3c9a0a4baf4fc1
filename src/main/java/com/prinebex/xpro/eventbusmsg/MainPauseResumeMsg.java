package com.prinebex.xpro.eventbusmsg;

public class MainPauseResumeMsg {
    public boolean isResume;

    public MainPauseResumeMsg(boolean isResume) {
        this.isResume = isResume;
    }
}
