/*
 * Carries one V2IMList by reference in a public final field.
 */
package com.prinebex.xpro.eventbusmsg;

import com.prinebex.xpro.bean.im.v2.V2IMList;

public class IMLISTChangeMsg {
    public final V2IMList listInfo;

    public IMLISTChangeMsg(V2IMList list) {
        this.listInfo = list;
    }
}
