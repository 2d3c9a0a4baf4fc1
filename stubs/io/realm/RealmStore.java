// Stand-in for the Realm Java library (io.realm; its served build needs an Android-only native core): the in-memory store.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One Realm file's content: a table per class, rows keyed by the @PrimaryKey field value, in insertion order.
 * The stored rows are copies of what was written; every access holds the lock, and writes must run inside
 * Realm.executeTransaction (the thread that holds the lock).
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    final ReentrantLock mLock = new ReentrantLock();
    private Map<Class<?>, LinkedHashMap<Object, RealmModel>> mTables = new HashMap<>();

    static synchronized RealmStore get(String path) {
        RealmStore store = STORES.get(path);
        if (store == null) {
            store = new RealmStore();
            STORES.put(path, store);
        }
        return store;
    }

    void checkInTransaction() {
        if (!mLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** Copy of the tables, restored when a transaction fails. */
    Map<Class<?>, LinkedHashMap<Object, RealmModel>> snapshot() {
        Map<Class<?>, LinkedHashMap<Object, RealmModel>> copy = new HashMap<>();
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmModel>> e : mTables.entrySet()) {
            copy.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
        }
        return copy;
    }

    void restore(Map<Class<?>, LinkedHashMap<Object, RealmModel>> snapshot) {
        mTables = snapshot;
        for (LinkedHashMap<Object, RealmModel> table : mTables.values()) {
            for (RealmModel row : table.values()) {
                if (row instanceof RealmObject) {
                    ((RealmObject) row).mStore = this;
                }
            }
        }
    }

    /** Inserts a copy of the object, or updates the stored row with the same primary key; returns the stored row. */
    @SuppressWarnings("unchecked")
    <E extends RealmModel> E put(E object) {
        checkInTransaction();
        Class<?> clazz = object.getClass();
        Field pk = primaryKey(clazz);
        if (pk == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        LinkedHashMap<Object, RealmModel> table = mTables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            mTables.put(clazz, table);
        }
        Object key = read(pk, object);
        RealmModel row = table.get(key);
        if (row == null) {
            row = copy(object);
            table.put(key, row);
            if (row instanceof RealmObject) {
                ((RealmObject) row).mStore = this;
            }
        } else if (row != object) {
            copyFields(object, row);
        }
        return (E) row;
    }

    void delete(RealmModel row) {
        checkInTransaction();
        LinkedHashMap<Object, RealmModel> table = mTables.get(row.getClass());
        if (table != null) {
            Iterator<RealmModel> it = table.values().iterator();
            while (it.hasNext()) {
                if (it.next() == row) {
                    it.remove();
                    break;
                }
            }
        }
        if (row instanceof RealmObject) {
            ((RealmObject) row).mStore = null;
        }
    }

    void clear() {
        checkInTransaction();
        for (LinkedHashMap<Object, RealmModel> table : mTables.values()) {
            for (RealmModel row : table.values()) {
                if (row instanceof RealmObject) {
                    ((RealmObject) row).mStore = null;
                }
            }
        }
        mTables = new HashMap<>();
    }

    /** The stored rows of a class, in insertion order. */
    @SuppressWarnings("unchecked")
    <E extends RealmModel> List<E> rows(Class<E> clazz) {
        mLock.lock();
        try {
            LinkedHashMap<Object, RealmModel> table = mTables.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>((java.util.Collection<E>) table.values());
        } finally {
            mLock.unlock();
        }
    }

    // ---- reflection helpers ----

    /** Stored fields of a model class: declared down from the class to RealmObject, minus static, transient and @Ignore. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object read(Field f, Object object) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Deep copy of a model object: stored fields only; RealmLists and nested model objects are copied too. */
    @SuppressWarnings("unchecked")
    static <E> E copy(E object) {
        try {
            Constructor<?> ctor = object.getClass().getDeclaredConstructor();
            ctor.setAccessible(true);
            E copy = (E) ctor.newInstance();
            copyFields(object, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(object.getClass() + " needs a no-argument constructor", e);
        }
    }

    static void copyFields(Object from, Object to) {
        try {
            for (Field f : fields(from.getClass())) {
                f.set(to, copyValue(f.get(from)));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object copyValue(Object value) {
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<?>) value) {
                list.add(copyValue(item));
            }
            return list;
        }
        if (value instanceof RealmModel) {
            return copy(value);
        }
        return value;
    }
}
