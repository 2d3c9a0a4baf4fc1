/*
 * Plain data holder pairing a video's server address with the local file name it is cached under,
 * plus its creation time and creator id; all four fields are public and can be changed freely.
 */
package com.prinebex.xpro.bean;

/**
 * 控制视频缓存中的信息类
 */

public class LocalVideoCacheInfo {

    /**
     * 视频的网络地址
     */
    public String videoServerUrl;

    /**
     * 缓存在本地的名称
     */
    public String videoLocalFileName;

    /**
     * 视频创建的时间
     */
    public long videoCreateTime;

    /**
     * 视频创建的人
     */
    public long videoCreateUserId;

    /**
     * Copies all four values as given; nothing is checked, so nulls pass through.
     */
    public LocalVideoCacheInfo(String videoServerUrl, String videoLocalFileName, long videoCreateTime, long videoCreateUserId) {
        this.videoServerUrl = videoServerUrl;
        this.videoLocalFileName = videoLocalFileName;
        this.videoCreateTime = videoCreateTime;
        this.videoCreateUserId = videoCreateUserId;
    }

    public LocalVideoCacheInfo() {
    }

    /**
     * Builds a debug string with the two strings quoted and the two longs printed bare.
     */
    @Override
    public String toString() {
        return "LocalVideoCacheInfo{" +
                "videoServerUrl='" + videoServerUrl + '\'' +
                ", videoLocalFileName='" + videoLocalFileName + '\'' +
                ", videoCreateTime=" + videoCreateTime +
                ", videoCreateUserId=" + videoCreateUserId +
                '}';
    }
}
