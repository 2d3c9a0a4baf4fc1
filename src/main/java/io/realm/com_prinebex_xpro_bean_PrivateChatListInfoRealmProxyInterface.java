package io.realm;

// Realm-generated proxy interface of bean.PrivateChatListInfo (written from the accessors the bean declares).
public interface com_prinebex_xpro_bean_PrivateChatListInfoRealmProxyInterface {
    public long realmGet$targetId();
    public void realmSet$targetId(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
    public long realmGet$count();
    public void realmSet$count(long value);
    public boolean realmGet$isGroup();
    public void realmSet$isGroup(boolean value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public long realmGet$sendTime();
    public void realmSet$sendTime(long value);
    public long realmGet$msgId();
    public void realmSet$msgId(long value);
    public boolean realmGet$isMute();
    public void realmSet$isMute(boolean value);
    public long realmGet$likeCount();
    public void realmSet$likeCount(long value);
    public long realmGet$memberCount();
    public void realmSet$memberCount(long value);
}
