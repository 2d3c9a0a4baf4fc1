// Stand-in for the Realm Java library (io.realm; its served build needs an Android-only native core): called members only.
package io.realm;

/**
 * Marker for classes stored in a Realm.
 */
public interface RealmModel {
}
