/*
 * An event that QiniuModel.put posts on each progress callback, with the key carrying the host
 * prefix and the percent from the SDK.
 */
package com.prinebex.xpro.model.qiniu.msg;

public class QiNiuProgressMessage {
    public final String key;
    public final double percent;
    public QiNiuProgressMessage(String key, double percent) {
        this.key = key;
        this.percent = percent;
    }
}
