package com.prinebex.xpro.eventbusmsg;

import com.prinebex.xpro.bean.StoryInfoV2;

public class ReadedStoryMsg {
    public final int index;
    public final String cardId;
    public final StoryInfoV2 info;

    public ReadedStoryMsg(int index, String cardId, StoryInfoV2 info) {
        this.index = index;
        this.cardId = cardId;
        this.info = info;
    }

    @Override
    public String toString() {
        return "ReadedStoryMsg{" +
                "index=" + index +
                ", cardId='" + cardId + '\'' +
                ", info=" + info +
                '}';
    }
}
