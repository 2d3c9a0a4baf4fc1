package com.prinebex.xpro.eventbusmsg;

public class UnreadMessage {
    public final int item;
    public final int unreadMessageCount;

    public UnreadMessage(int item, int unreadMessageCount) {
        this.item = item;
        this.unreadMessageCount = unreadMessageCount;
    }
}
