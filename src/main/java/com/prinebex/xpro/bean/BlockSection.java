package com.prinebex.xpro.bean;

/**
 * 屏蔽的栏目
 */
public class BlockSection {
    private long sectionId; // 栏目ID
    private String name; // 栏目名称
    private String avatar; // 栏目图标
    private String info; // 栏目描述

    public long getSectionId() {
        return sectionId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getInfo() {
        return info;
    }
}
