package com.prinebex.xpro.utils;

import com.prinebex.xpro.interfaces.OnResultDataListener;

import java.util.Random;

/**
 * 匿名消息卡片的随机背景色
 */
public class ColorUtils {
    private static final String[] COLORS = {
            "#36C6FD", "#66E5FF", "#FF7B7B", "#FFA64D",
            "#FFCE3D", "#5CD68A", "#8C7BFF", "#FF7BC5"
    };
    private final Random random = new Random();
    private int last = -1;

    private ColorUtils() {
    }

    public static ColorUtils get() {
        return Instance.I.i;
    }

    /**
     * 随机取一个与上次不同的颜色（"#RRGGBB"）
     */
    public void getRandomColor(OnResultDataListener<String> listener) {
        int index = random.nextInt(COLORS.length);
        if (index == last) {
            index = (index + 1) % COLORS.length;
        }
        last = index;
        if (listener != null) {
            listener.onResult(COLORS[index]);
        }
    }

    private enum Instance {
        I;
        ColorUtils i = new ColorUtils();
    }
}
