package com.prinebex.xpro.utils;

/**
 * 枚举值到显示文字
 */
public class EnumUtils {

    /**
     * 性别：1 男，2 女
     */
    public static String getSex(int gender) {
        if (gender == 1) {
            return "男";
        } else if (gender == 2) {
            return "女";
        }
        return "未设置";
    }

    /**
     * 卡片内容来源（FlowInfo.sourceType）
     */
    public static String getSourceType(int sourceType) {
        switch (sourceType) {
            case 2:
                return "weixin.com";
            case 3:
                return "douyin.com";
            case 4:
                return "toutiao.com";
            case 5:
                return "zhihu.com";
            case 7:
                return "pearvideo.com";
            case 8:
                return "xiaohongshu.com";
            case 9:
                return "huoshan.com";
            case 10:
                return "kuaishou.com";
            case 11:
                return "ixigua.com";
            default:
                return "未知来源";
        }
    }
}
