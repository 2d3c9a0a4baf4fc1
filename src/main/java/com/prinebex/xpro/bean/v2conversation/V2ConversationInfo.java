package com.prinebex.xpro.bean.v2conversation;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * v2 匿名会话 (Realm)
 */
public class V2ConversationInfo extends RealmObject {
    @PrimaryKey
    private String conversationId; // 会话ID
    private V2ConversationQuestionInfo question; // 会话的问题

    public String getConversationId() {
        return conversationId;
    }

    public V2ConversationQuestionInfo getQuestion() {
        return question;
    }
}
