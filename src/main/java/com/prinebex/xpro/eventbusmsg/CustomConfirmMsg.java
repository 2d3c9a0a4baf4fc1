package com.prinebex.xpro.eventbusmsg;

import com.prinebex.xpro.bean.FriendInfo;

/**
 * 添加好友时发起人本人进行自定义答案提交，软件提交本地保存，回调时发送给服务端
 */
public class CustomConfirmMsg {
    public final int position;
    public final String questionId;
    public final FriendInfo user;


    public CustomConfirmMsg(int position, String questionId, FriendInfo user) {
        this.position = position;
        this.questionId = questionId;
        this.user = user;
    }
}
