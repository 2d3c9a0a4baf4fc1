package com.prinebex.xpro.eventbusmsg;

/**
 * 登出消息
 */
public class LoginOutMsg {
}
