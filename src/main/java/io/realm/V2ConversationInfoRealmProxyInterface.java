/*
 * Declares accessors for a conversation's string ID and for its single linked question object,
 * typed as V2ConversationQuestionInfo.
 */
package io.realm;

import com.prinebex.xpro.bean.v2conversation.V2ConversationQuestionInfo;

public interface V2ConversationInfoRealmProxyInterface {
    public String realmGet$conversationId();
    public void realmSet$conversationId(String value);
    public V2ConversationQuestionInfo realmGet$question();
    public void realmSet$question(V2ConversationQuestionInfo value);
}
