package com.prinebex.xpro.eventbusmsg;

public class RegisterMsg {
    public final boolean success;

    public RegisterMsg() {
        this(true);
    }

    public RegisterMsg(boolean success) {
        this.success=success;
    }
}
