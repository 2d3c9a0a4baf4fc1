package com.prinebex.xpro.eventbusmsg;

public class SelectHeaderMsg {
    public int handleobj;
    public String path;

    public SelectHeaderMsg(int handleobj, String path) {
        this.handleobj = handleobj;
        this.path = path;
    }
}
