/*
 * Stand-in for Realm 0.87's io.realm.Realm (realm-android, not served), written for this project
 * from its callers (SelvedorApp, AppUtils, ArticlesModule, MatchesModule). It keeps the objects in
 * an in-memory store (RealmStore) shared by all instances of one configuration in the process.
 * Writes happen only inside executeTransaction, which rolls back when the transaction throws.
 * Reads return copies, so later changes to returned or passed objects do not reach the store.
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class Realm implements Closeable {

    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private boolean inTransaction;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.forPath(configuration.getPath());
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new NullPointerException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        return new Realm(configuration);
    }

    /**
     * The Realm of the default file ("default.realm" in the context's files dir).
     */
    public static Realm getInstance(Context context) {
        return new Realm(new RealmConfiguration.Builder(context).build());
    }

    /**
     * The path of this Realm's file. The store lives in memory, so no file is written there.
     */
    public String getPath() {
        return configuration.getPath();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkIfValid();
        synchronized (store) {
            if (inTransaction) {
                throw new IllegalStateException("The Realm is already in a write transaction");
            }
            Map<Class<?>, List<RealmObject>> before = store.snapshot();
            inTransaction = true;
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                store.restore(before);
                throw e;
            } finally {
                inTransaction = false;
            }
        }
    }

    /**
     * Stores a copy of the object and everything it links to, replacing the stored object with the
     * same primary key. Returns a copy of the stored object.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        checkHasPrimaryKey(object.getClass());
        synchronized (store) {
            checkInTransaction();
            RealmObject stored = store.copyOrUpdate(object, new IdentityHashMap<Object, RealmObject>());
            return copyOf(object.getClass(), stored);
        }
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        List<E> result = new ArrayList<>();
        synchronized (store) {
            checkInTransaction();
            Map<Object, RealmObject> done = new IdentityHashMap<>();
            for (E object : objects) {
                if (object == null) {
                    throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
                }
                checkHasPrimaryKey(object.getClass());
                result.add(copyOf(object.getClass(), store.copyOrUpdate(object, done)));
            }
        }
        return result;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> RealmResults<E> allObjects(Class<E> clazz) {
        return findAll(clazz);
    }

    @Override
    public void close() {
        closed = true;
    }

    <E extends RealmObject> RealmResults<E> findAll(Class<E> clazz) {
        checkIfValid();
        synchronized (store) {
            List<E> stored = new ArrayList<>();
            List<E> copies = new ArrayList<>();
            Map<Object, Object> done = new IdentityHashMap<>();
            for (RealmObject object : store.stored(clazz)) {
                stored.add(clazz.cast(object));
                copies.add(clazz.cast(RealmStore.detach(object, done)));
            }
            return new RealmResults<>(this, copies, stored);
        }
    }

    void delete(List<? extends RealmObject> objects) {
        synchronized (store) {
            checkInTransaction();
            store.delete(objects);
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copyOf(Class<?> clazz, RealmObject stored) {
        return (E) clazz.cast(RealmStore.detach(stored, new IdentityHashMap<Object, Object>()));
    }

    private void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static void checkHasPrimaryKey(Class<?> clazz) {
        if (!RealmStore.hasPrimaryKey(clazz)) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
