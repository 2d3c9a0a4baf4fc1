package com.prinebex.xpro.eventbusmsg;

public class ChangeInfoMsg {
}
