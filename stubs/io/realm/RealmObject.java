// Stand-in for the Realm Java library (io.realm; its served build needs an Android-only native core): called members only.
package io.realm;

/**
 * Base class of stored beans. An instance returned by a query or by copyToRealmOrUpdate is "managed":
 * it is the object held in the Realm's in-memory table and can be deleted from it.
 */
public abstract class RealmObject implements RealmModel {
    // The store holding this object, null while unmanaged (transient: Gson and the copies skip it)
    transient RealmStore mStore;

    public final void deleteFromRealm() {
        if (mStore == null) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
        mStore.delete(this);
    }
}
