package com.prinebex.xpro.bean;

/**
 * 兴趣标签
 */
public class InterestInfo {
    private long interestId; // 兴趣ID
    private String name; // 名称
    private String icon; // 图标
    private boolean selected; // 是否选中

    public long getInterestId() {
        return interestId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
