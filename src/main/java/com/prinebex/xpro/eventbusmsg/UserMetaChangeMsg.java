package com.prinebex.xpro.eventbusmsg;

/**
 * 用户数据改变
 */
public class UserMetaChangeMsg {
}
