package com.prinebex.xpro.eventbusmsg;

/**
 * 解说——我作为创建者
 */
public class StoryRewReadMsg {
    public long storyId;

    public StoryRewReadMsg(long storyId) {
        this.storyId = storyId;
    }
}
