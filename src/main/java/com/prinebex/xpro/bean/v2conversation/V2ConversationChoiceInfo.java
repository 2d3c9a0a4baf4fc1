package com.prinebex.xpro.bean.v2conversation;

import io.realm.RealmObject;

/**
 * v2 会话问题的选项 (Realm)
 */
public class V2ConversationChoiceInfo extends RealmObject {
    private String name; // 选项名称
    private String questionId; // 所属问题
    private long choiceUserId; // 选项对应的用户ID
    private boolean wasSelected; // 是否被选中
    private boolean appUser; // 是否是应用内用户

    public String getName() {
        return name;
    }

    public boolean isWasSelected() {
        return wasSelected;
    }
}
