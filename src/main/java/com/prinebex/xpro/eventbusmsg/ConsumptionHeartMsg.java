package com.prinebex.xpro.eventbusmsg;

/**
 * 首页(PlayV3 Fragment)
 * 	有人给了你一个爱心，可以消费一个心的发送
 */
@Deprecated()
public class ConsumptionHeartMsg {

    private final int count;

    public ConsumptionHeartMsg(int count) {
        this.count = count;
    }
}
