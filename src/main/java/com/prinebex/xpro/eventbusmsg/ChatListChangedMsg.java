package com.prinebex.xpro.eventbusmsg;

public class ChatListChangedMsg {
}
