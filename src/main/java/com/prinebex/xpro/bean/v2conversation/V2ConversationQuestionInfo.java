package com.prinebex.xpro.bean.v2conversation;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.RealmList;

/**
 * v2 会话问题 (Realm)
 */
public class V2ConversationQuestionInfo extends RealmObject {
    @PrimaryKey
    private String questionId; // 问题ID
    private long userId; // 提问用户
    private String content; // 内容
    private String questionImg; // 问题图片
    private RealmList<V2ConversationChoiceInfo> choices; // 选项
    private String title; // 标题
    private String subtitle; // 副标题
    private String backgroudColor; // 背景色
    private long created; // 创建时间
    private boolean reply; // 是否已回复

    public long getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public String getQuestionImg() {
        return questionImg;
    }

    public RealmList<V2ConversationChoiceInfo> getChoices() {
        return choices;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBackgroudColor() {
        return backgroudColor;
    }

    public long getCreated() {
        return created;
    }

    public boolean isReply() {
        return reply;
    }
}
