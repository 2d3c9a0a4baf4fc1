// Stand-in for the Realm Java library (io.realm; its served build needs an Android-only native core): called members only.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Result of a query: the matching managed objects, as a list.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final RealmStore mStore;
    private final List<E> mRows;

    RealmResults(RealmStore store, List<E> rows) {
        mStore = store;
        mRows = rows;
    }

    @Override
    public E get(int location) {
        return mRows.get(location);
    }

    @Override
    public int size() {
        return mRows.size();
    }

    /** Deletes every object of the results from the Realm (inside a transaction); true if any was deleted. */
    public boolean deleteAllFromRealm() {
        mStore.checkInTransaction();
        if (mRows.isEmpty()) {
            return false;
        }
        for (E row : mRows) {
            mStore.delete(row);
        }
        mRows.clear();
        return true;
    }
}
