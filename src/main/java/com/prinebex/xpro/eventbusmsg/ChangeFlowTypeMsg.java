package com.prinebex.xpro.eventbusmsg;

import com.prinebex.xpro.ui.playv3.PlayV3DataFragment;

public class ChangeFlowTypeMsg {
    public final PlayV3DataFragment.Type type;

    public ChangeFlowTypeMsg(PlayV3DataFragment.Type type) {
        this.type = type;
    }
}
