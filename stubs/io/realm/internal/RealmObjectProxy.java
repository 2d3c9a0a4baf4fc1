// Stand-in for the Realm Java library (io.realm; its served build needs an Android-only native core): called members only.
package io.realm.internal;

/**
 * Implemented by Realm's generated proxy classes; the stand-in has none, so beans that check
 * {@code this instanceof RealmObjectProxy} never take that branch.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
