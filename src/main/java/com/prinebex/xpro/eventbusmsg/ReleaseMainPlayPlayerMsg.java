package com.prinebex.xpro.eventbusmsg;

/**
 * 销毁MainActivity里的Tag是play标签的Fragment,Fragment会自动重建
 */
public class ReleaseMainPlayPlayerMsg {
}
