package io.realm;

// Realm-generated proxy interface of bean.userinfo.UserExtendInfo (written from UserExtendInfoRealmProxy, its implementer).
public interface UserExtendInfoRealmProxyInterface {
    public long realmGet$userId();
    public void realmSet$userId(long value);
    public String realmGet$major();
    public void realmSet$major(String value);
    public String realmGet$majorId();
    public void realmSet$majorId(String value);
    public String realmGet$clazz();
    public void realmSet$clazz(String value);
    public String realmGet$extend1();
    public void realmSet$extend1(String value);
    public String realmGet$extend2();
    public void realmSet$extend2(String value);
    public String realmGet$extend3();
    public void realmSet$extend3(String value);
    public String realmGet$extend4();
    public void realmSet$extend4(String value);
    public String realmGet$extend5();
    public void realmSet$extend5(String value);
    public String realmGet$extend6();
    public void realmSet$extend6(String value);
    public String realmGet$extend7();
    public void realmSet$extend7(String value);
    public String realmGet$extend8();
    public void realmSet$extend8(String value);
    public String realmGet$extend9();
    public void realmSet$extend9(String value);
    public String realmGet$extend10();
    public void realmSet$extend10(String value);
}
