package com.prinebex.xpro.bean.playv2;

/**
 * v2 卡片类型 (PlayV2BaseInfo.type)
 */
public enum PlayV2TYPE {
    FIRST(0), // 首张卡片
    QUESTION(1), // 问题
    TEXT(2), // 文字匿名消息
    VOICE(3), // 语音匿名消息
    TOPIC(4), // 运营话题
    MAKE_FRIEND(5), // 交友
    RECOMMEND_FRIEND(6), // 推荐好友
    GROUP_CHAT(7); // 群聊 (当前支持的最大类型)

    private final int value;

    PlayV2TYPE(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
