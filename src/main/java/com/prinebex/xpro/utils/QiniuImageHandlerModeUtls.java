package com.prinebex.xpro.utils;

/**
 * 七牛图片处理参数（拼在图片地址后）
 */
public class QiniuImageHandlerModeUtls {

    /**
     * 缩放后居中裁剪为 width x height（imageView2 mode 1）
     */
    public static String centCrop(int width, int height) {
        if (width <= 0 || height <= 0) {
            return "";
        }
        return "?imageView2/1/w/" + width + "/h/" + height;
    }
}
