/*
 * Declares a getter and setter pair for each field of a conversation choice: its name, a
 * questionId string, a long user ID and two boolean flags.
 */
package io.realm;

public interface V2ConversationChoiceInfoRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$questionId();
    public void realmSet$questionId(String value);
    public long realmGet$choiceUserId();
    public void realmSet$choiceUserId(long value);
    public boolean realmGet$wasSelected();
    public void realmSet$wasSelected(boolean value);
    public boolean realmGet$appUser();
    public void realmSet$appUser(boolean value);
}
