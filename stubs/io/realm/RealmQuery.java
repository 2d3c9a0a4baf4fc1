// Stand-in for the Realm Java library (io.realm; its served build needs an Android-only native core): called members only.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Query over one class's stored objects: conditions compare field values (by reflection), all must hold.
 */
public class RealmQuery<E extends RealmModel> {
    private final RealmStore mStore;
    private final Class<E> mClass;
    private final List<Field> mFields = new ArrayList<>();
    private final List<Object> mValues = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> clazz) {
        mStore = store;
        mClass = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return addEqual(fieldName, value);
    }

    private RealmQuery<E> addEqual(String fieldName, Object value) {
        mFields.add(RealmStore.field(mClass, fieldName));
        mValues.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E row : mStore.rows(mClass)) {
            if (matches(row)) {
                found.add(row);
            }
        }
        return new RealmResults<>(mStore, found);
    }

    /** The first matching object, or null. */
    public E findFirst() {
        for (E row : mStore.rows(mClass)) {
            if (matches(row)) {
                return row;
            }
        }
        return null;
    }

    private boolean matches(E row) {
        for (int i = 0; i < mFields.size(); i++) {
            if (!same(RealmStore.read(mFields.get(i), row), mValues.get(i))) {
                return false;
            }
        }
        return true;
    }

    // Integer types compare by value whatever their width (an int field equals a Long argument)
    private static boolean same(Object fieldValue, Object value) {
        if (fieldValue == null || value == null) {
            return fieldValue == value;
        }
        if (fieldValue instanceof Number && value instanceof Number) {
            return ((Number) fieldValue).longValue() == ((Number) value).longValue();
        }
        return fieldValue.equals(value);
    }
}
