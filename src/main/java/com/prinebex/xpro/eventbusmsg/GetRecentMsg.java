/*
 * Carries a list of IMMsgInterface messages; the field is final, but the list is stored as given,
 * not copied.
 */
package com.prinebex.xpro.eventbusmsg;

import com.prinebex.xpro.interfaces.IMMsgInterface;

import java.util.List;

public class GetRecentMsg {
    public final List<IMMsgInterface> IMBaseMsgs;

    public GetRecentMsg(List<IMMsgInterface> IMBaseMsgs) {
        this.IMBaseMsgs = IMBaseMsgs;
    }
}
