package io.realm;

// Realm-generated proxy interface of bean.LocalStoryInfo (written from the accessors the bean declares).
public interface com_prinebex_xpro_bean_LocalStoryInfoRealmProxyInterface {
    public String realmGet$path();
    public void realmSet$path(String value);
    public int realmGet$uplodType();
    public void realmSet$uplodType(int value);
    public int realmGet$storyType();
    public void realmSet$storyType(int value);
    public long realmGet$time();
    public void realmSet$time(long value);
    public float realmGet$x();
    public void realmSet$x(float value);
    public float realmGet$y();
    public void realmSet$y(float value);
    public String realmGet$tag();
    public void realmSet$tag(String value);
    public RealmList realmGet$touchArea();
    public void realmSet$touchArea(RealmList value);
    public String realmGet$desc();
    public void realmSet$desc(String value);
    public String realmGet$comment();
    public void realmSet$comment(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$fromCardId();
    public void realmSet$fromCardId(String value);
}
