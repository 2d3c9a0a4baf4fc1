package com.prinebex.xpro.bean;

/**
 * 问题选项
 */
public class ChoicesInfo {
}
