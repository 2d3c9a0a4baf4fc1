package com.prinebex.xpro.eventbusmsg;

public class ApplyInviteMessage {
    public final long userId;

    public ApplyInviteMessage(long userId) {
        this.userId = userId;
    }
}
