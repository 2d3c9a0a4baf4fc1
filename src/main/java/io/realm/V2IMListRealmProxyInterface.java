/*
 * Declares Realm-style realmGet$ and realmSet$ pairs for five fields, targetUserId through
 * isReaded, two of them boolean.
 */
package io.realm;

public interface V2IMListRealmProxyInterface {
    public long realmGet$targetUserId();
    public void realmSet$targetUserId(long value);
    public boolean realmGet$isGroup();
    public void realmSet$isGroup(boolean value);
    public long realmGet$create();
    public void realmSet$create(long value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public boolean realmGet$isReaded();
    public void realmSet$isReaded(boolean value);
}
