package com.prinebex.xpro.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 故事编辑用的 CGE（org.wysaid）滤镜规则
 */
public class GpuImageConfig {

    /**
     * 左右滑动切换的滤镜，第一个为原图（空规则表示不渲染）
     */
    private static final String[] FILTERS = {
            "",
            "@curve RGB(0,0)(128,150)(255,255)",
            "@adjust saturation 1.4 @adjust contrast 1.1",
            "@curve R(0,0)(128,150)(255,255) B(0,0)(128,108)(255,255)",
            "@curve R(0,0)(128,108)(255,255) B(0,0)(128,150)(255,255)",
            "@adjust saturation 0.6 @vignette 0.2 0.9",
            "@adjust saturation 0"
    };

    /**
     * 前置摄像头美颜的红润程度（0~1）
     */
    private static final String RUDDY = "0.35";

    public static List<String> getFilterConfigList() {
        return new ArrayList<>(Arrays.asList(FILTERS));
    }

    public static String getRuddy() {
        return RUDDY;
    }
}
