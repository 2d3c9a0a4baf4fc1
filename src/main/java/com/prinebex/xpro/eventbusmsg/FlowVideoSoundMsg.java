package com.prinebex.xpro.eventbusmsg;

public class FlowVideoSoundMsg {
    public final boolean isEnableVolume;

    public FlowVideoSoundMsg(boolean isEnableVolume) {
        this.isEnableVolume = isEnableVolume;
    }
}
