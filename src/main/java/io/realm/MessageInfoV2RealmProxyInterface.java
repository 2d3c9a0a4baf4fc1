/*
 * Declares a realmGet$ and realmSet$ pair for each of eight fields, msgId through sendTime, in
 * Realm's proxy-interface naming, so a Realm proxy can read and write each field through these
 * accessors.
 */
package io.realm;

public interface MessageInfoV2RealmProxyInterface {
    public long realmGet$msgId();
    public void realmSet$msgId(long value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public long realmGet$userId();
    public void realmSet$userId(long value);
    public String realmGet$nickname();
    public void realmSet$nickname(String value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
    public int realmGet$count();
    public void realmSet$count(int value);
    public long realmGet$sendTime();
    public void realmSet$sendTime(long value);
}
