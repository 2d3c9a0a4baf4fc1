package com.prinebex.xpro.eventbusmsg;

public class AddFriendStatusChangeMsg {
    public final int androidType;//1 谁申请加我好友,2 谁被我同意,3 谁通过了我的好友申请,4 谁拒绝了我
    public final long userId;
    public final int status;//-1拒绝:0申请 1被同意 2好友，3被通过了好友申请

    public AddFriendStatusChangeMsg(int androidType, long userId, int status) {
        this.androidType = androidType;
        this.userId = userId;
        this.status = status;
    }
}
