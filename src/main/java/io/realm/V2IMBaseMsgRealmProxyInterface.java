/*
 * Declares a realmGet$ and realmSet$ pair for each of eight fields, id through status, following
 * Realm's proxy-interface naming so a Realm proxy can read and write each field.
 */
package io.realm;

public interface V2IMBaseMsgRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public int realmGet$flow();
    public void realmSet$flow(int value);
    public long realmGet$fromUserId();
    public void realmSet$fromUserId(long value);
    public long realmGet$toUserId();
    public void realmSet$toUserId(long value);
    public long realmGet$createTs();
    public void realmSet$createTs(long value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public int realmGet$status();
    public void realmSet$status(int value);
}
