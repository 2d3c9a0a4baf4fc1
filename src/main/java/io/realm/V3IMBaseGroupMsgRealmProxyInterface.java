/*
 * Declares a getter and setter pair for each field of a group message: long IDs for the message,
 * sender and group; content and extra strings; int type, status and flow codes; and two long
 * timestamps, sendTime and createTs.
 */
package io.realm;

public interface V3IMBaseGroupMsgRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public int realmGet$flow();
    public void realmSet$flow(int value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public long realmGet$sendTime();
    public void realmSet$sendTime(long value);
    public long realmGet$from();
    public void realmSet$from(long value);
    public long realmGet$groupId();
    public void realmSet$groupId(long value);
    public long realmGet$createTs();
    public void realmSet$createTs(long value);
    public String realmGet$extra();
    public void realmSet$extra(String value);
    public int realmGet$status();
    public void realmSet$status(int value);
}
