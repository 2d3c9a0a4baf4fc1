package com.prinebex.xpro.eventbusmsg;

import com.prinebex.xpro.bean.LocalStoryInfo;

public class ProgressMsg {
    public ProgressMsg( LocalStoryInfo target, double percent, int status) {
        this.target = target;
        this.percent = percent;
        this.status = status;
    }
    //准备开始 -1 初始化    0 本地存储中   1 准备上传中   2 上传中 3上传完成 4失败(当前时间往后客户端打上800标记)
    public int status=0;
    public double percent;
    public LocalStoryInfo target;
}
