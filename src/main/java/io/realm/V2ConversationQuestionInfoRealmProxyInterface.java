/*
 * Declares a getter and setter pair for each field of a conversation question: its IDs, content
 * and image, title and subtitle strings, counters, timestamps and boolean flags. Choices are held
 * on the question as a RealmList of V2ConversationChoiceInfo, while each choice separately carries
 * a questionId string.
 */
package io.realm;

import com.prinebex.xpro.bean.v2conversation.V2ConversationChoiceInfo;

public interface V2ConversationQuestionInfoRealmProxyInterface {
    public String realmGet$questionId();
    public void realmSet$questionId(String value);
    public long realmGet$userId();
    public void realmSet$userId(long value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public String realmGet$questionImg();
    public void realmSet$questionImg(String value);
    public int realmGet$questionType();
    public void realmSet$questionType(int value);
    /**
     * The setter takes a whole RealmList, so this interface offers no per-choice add or remove;
     * changes to single choices go through the returned list.
     */
    public RealmList<V2ConversationChoiceInfo> realmGet$choices();
    public void realmSet$choices(RealmList<V2ConversationChoiceInfo> value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$subtitle();
    public void realmSet$subtitle(String value);
    public String realmGet$backgroudColor();
    public void realmSet$backgroudColor(String value);
    public int realmGet$numberOfTimesShuffled();
    public void realmSet$numberOfTimesShuffled(int value);
    /**
     * Both timestamps are plain long values, and nothing here fixes their unit or clock.
     */
    public long realmGet$created();
    public void realmSet$created(long value);
    public long realmGet$modified();
    public void realmSet$modified(long value);
    public String realmGet$questionModelId();
    public void realmSet$questionModelId(String value);
    public int realmGet$questionSource();
    public void realmSet$questionSource(int value);
    public boolean realmGet$skip();
    public void realmSet$skip(boolean value);
    public int realmGet$answerUserId();
    public void realmSet$answerUserId(int value);
    public boolean realmGet$reply();
    public void realmSet$reply(boolean value);
}
