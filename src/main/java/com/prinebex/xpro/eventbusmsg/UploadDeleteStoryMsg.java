package com.prinebex.xpro.eventbusmsg;

/**
 * fragment mystory刷新视频列表
 */
public class UploadDeleteStoryMsg {
}
