/*
 * Declares a getter and setter pair for each field of a one-to-one message, with the same id,
 * flow, content, type, status, sendTime and createTs fields as the group message interface. Where
 * that interface has groupId, this one has a long to field, and it has no extra field.
 */
package io.realm;

public interface V3IMBaseMsgRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public int realmGet$flow();
    public void realmSet$flow(int value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public long realmGet$from();
    public void realmSet$from(long value);
    public long realmGet$to();
    public void realmSet$to(long value);
    public long realmGet$createTs();
    public void realmSet$createTs(long value);
    public long realmGet$sendTime();
    public void realmSet$sendTime(long value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public int realmGet$status();
    public void realmSet$status(int value);
}
