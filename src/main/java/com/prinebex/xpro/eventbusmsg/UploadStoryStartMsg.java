package com.prinebex.xpro.eventbusmsg;

/**
 * 1发送消息通知MyStory的Fragment本地存储列表
 *  上传失败及未处理事件的放置到最后并重新进行处理
 * 2每次发送记录一次
 */
@Deprecated
public class UploadStoryStartMsg {
    public final String key;
    public final String path;
    public final String tag;

    public UploadStoryStartMsg(String key, String path) {
        this.key = key;
        this.path = path;
        this.tag=null;
    }

    public UploadStoryStartMsg(String key, String path,String tag) {
        this.key = key;
        this.path = path;
        this.tag=tag;
    }
}
