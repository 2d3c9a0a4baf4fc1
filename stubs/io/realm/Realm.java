// Stand-in for the Realm Java library (io.realm; its served build needs an Android-only native core): called members only.
package io.realm;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A Realm instance: a handle on the in-memory store of its configuration's path. Reads return the stored
 * (managed) objects; writes copy objects in and must run inside executeTransaction.
 */
public class Realm implements Closeable {
    private static final String TAG = "Realm";
    private static Context sApplicationContext;
    // Async transactions run one after another on Realm's own background thread
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "RealmAsyncTransaction");
        t.setDaemon(true);
        return t;
    });

    private final RealmConfiguration mConfiguration;
    private final RealmStore mStore;
    private boolean mClosed;

    private Realm(RealmConfiguration configuration) {
        mConfiguration = configuration;
        mStore = RealmStore.get(configuration.getPath());
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext();
        sApplicationContext = app != null ? app : context;
    }

    static synchronized Context getApplicationContext() {
        return sApplicationContext;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(configuration);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(mStore, clazz);
    }

    /** Runs the block as one write; if it throws, the writes are undone and the exception goes on. */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        if (mStore.mLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        mStore.mLock.lock();
        Map<Class<?>, LinkedHashMap<Object, RealmModel>> snapshot = mStore.snapshot();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            mStore.restore(snapshot);
            throw e;
        } finally {
            mStore.mLock.unlock();
        }
    }

    /** Runs the block on a background thread with its own Realm of the same configuration. */
    public void executeTransactionAsync(final Transaction transaction) {
        checkOpen();
        final RealmConfiguration configuration = mConfiguration;
        ASYNC.execute(() -> {
            Realm realm = Realm.getInstance(configuration);
            try {
                realm.executeTransaction(transaction);
            } catch (RuntimeException e) {
                Log.e(TAG, "Async transaction failed", e);
            } finally {
                realm.close();
            }
        });
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return mStore.put(object);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(copyToRealmOrUpdate(object));
        }
        return managed;
    }

    /** Detached copy of a stored object: changing it does not change the Realm. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        checkOpen();
        return RealmStore.copy(object);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(RealmStore.copy(object));
        }
        return copies;
    }

    /** Removes every object of every class from this Realm. */
    public void deleteAll() {
        checkOpen();
        mStore.clear();
    }

    @Override
    public void close() {
        mClosed = true;
    }

    private void checkOpen() {
        if (mClosed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
