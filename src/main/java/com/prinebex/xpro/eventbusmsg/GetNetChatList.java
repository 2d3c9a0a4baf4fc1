package com.prinebex.xpro.eventbusmsg;

import java.util.List;

public class GetNetChatList {
    public final List<Long> userIdListList;

    public GetNetChatList(List<Long> userIdListList) {
        this.userIdListList = userIdListList;
    }
}
