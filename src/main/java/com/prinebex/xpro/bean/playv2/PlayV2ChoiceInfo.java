package com.prinebex.xpro.bean.playv2;

/**
 * v2 问题卡片的选项
 */
public class PlayV2ChoiceInfo {
    private String name; // 选项名称
    private long choiceUserId; // 选项对应的用户ID
    private boolean wasSelected; // 是否被选中
    private boolean appUser; // 是否是应用内用户

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChoiceUserId(long choiceUserId) {
        this.choiceUserId = choiceUserId;
    }

    public boolean isWasSelected() {
        return wasSelected;
    }

    public void setWasSelected(boolean wasSelected) {
        this.wasSelected = wasSelected;
    }

    public void setAppUser(boolean appUser) {
        this.appUser = appUser;
    }
}
