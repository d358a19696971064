/*
 * Stand-in for the Realm database library (io.realm), whose native core doesn't load on this JVM:
 * the members that the app calls, over an in-process store. Each Realm file (by the configured
 * name) keeps its objects per class; @PrimaryKey fields make insertOrUpdate replace, @Ignore fields
 * are not stored. Objects go in and out as copies (Gson), as Realm copies them; query results are
 * the stored objects, changed in place within a write transaction. The files live as long as the
 * process: nothing is written to disk.
 */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.exceptions.RealmMigrationNeededException;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

public class Realm {

    /** One Realm file: its objects per class, its schema version and the results that listen. */
    static final class Store {
        final long schemaVersion;
        final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        final List<RealmResults<?>> listening = new ArrayList<>();
        long version;
        /** The thread whose write transaction is open on this file, as Realm ties it to the thread, not the instance. */
        Thread writer;
        /** Which objects each class held when the write transaction began, and their stored values then, for its cancel. */
        final Map<Class<?>, List<RealmObject>> before = new HashMap<>();
        final Map<RealmObject, RealmObject> valuesBefore = new IdentityHashMap<>();

        Store(long schemaVersion) {
            this.schemaVersion = schemaVersion;
        }

        List<RealmObject> table(Class<?> type) {
            return tables.computeIfAbsent(type, t -> new ArrayList<>());
        }
    }

    private static final Map<String, Store> stores = new HashMap<>();
    private static final Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(Ignore.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    final Store store;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    /** Opens the configured file; one of another schema version is emptied when the configuration allows, else refused. */
    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (stores) {
            Store store = stores.get(configuration.getRealmFileName());
            // Only the version number is compared. Realm also asks for a migration when the stored
            // classes' fields change under the same version.
            if (store != null && store.schemaVersion != configuration.getSchemaVersion()) {
                if (!configuration.shouldDeleteRealmIfMigrationNeeded()) {
                    throw new RealmMigrationNeededException(configuration.getRealmFileName(),
                            "schema version " + store.schemaVersion + " is not " + configuration.getSchemaVersion());
                }
                store = null;
            }
            if (store == null) {
                store = new Store(configuration.getSchemaVersion());
                stores.put(configuration.getRealmFileName(), store);
            }
            // Each call makes a new instance that is closed on its own. Realm instead hands back
            // its cached instance for the same thread and configuration and counts how often it
            // was opened.
            return new Realm(store);
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    /** Opens the file's write transaction for this thread, waiting while another thread's is open, as Realm does. */
    public void beginTransaction() {
        checkOpen();
        synchronized (store) {
            // A second begin on the same thread passes here and takes a new snapshot. Realm
            // refuses nested transactions with IllegalStateException.
            while (store.writer != null && store.writer != Thread.currentThread()) {
                try {
                    store.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(e);
                }
            }
            store.writer = Thread.currentThread();
        }
        synchronized (stores) {
            store.before.clear();
            store.valuesBefore.clear();
            store.tables.forEach((type, objects) -> {
                store.before.put(type, new ArrayList<>(objects));
                objects.forEach(object -> store.valuesBefore.put(object, copy(object)));
            });
        }
    }

    public boolean isInTransaction() {
        return store.writer == Thread.currentThread();
    }

    /** Ends the write transaction with the objects that each class held when it began, holding their values then. */
    public void cancelTransaction() {
        checkInTransaction();
        synchronized (stores) {
            store.tables.clear();
            store.before.forEach((type, objects) -> store.tables.put(type, new ArrayList<>(objects)));
            store.valuesBefore.forEach((object, then) -> {
                restore(object, then);
                object.store = store;
            });
            store.version++;
        }
        synchronized (store) {
            store.writer = null;
            store.notifyAll();
        }
    }

    /** Ends the write transaction; the results with listeners are told of the change. */
    public void commitTransaction() {
        checkInTransaction();
        synchronized (store) {
            store.writer = null;
            store.notifyAll();
        }
        List<RealmResults<?>> listening;
        synchronized (stores) {
            store.version++;
            listening = new ArrayList<>(store.listening);
        }
        // Listeners run here, on the committing thread, before commit returns. Realm calls them
        // later, on each listener's own Looper thread.
        for (RealmResults<?> results : listening) {
            results.notifyChanged();
        }
    }

    /** Stores a copy of the object, replacing the one with its primary key. */
    public void insertOrUpdate(RealmObject object) {
        copyToRealmOrUpdate(object);
    }

    /** Stores a copy of each object, replacing the ones with their primary keys. */
    public void insertOrUpdate(java.util.Collection<? extends RealmObject> objects) {
        for (RealmObject object : new ArrayList<>(objects)) {
            copyToRealmOrUpdate(object);
        }
    }

    /** As insertOrUpdate; gives back the stored object. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        @SuppressWarnings("unchecked")
        E stored = (E) copy(object);
        stored.store = store;
        synchronized (stores) {
            List<RealmObject> table = store.table(object.getClass());
            Field key = primaryKey(object.getClass());
            // Without a primary key the copy is simply added. Realm's copyToRealmOrUpdate throws
            // IllegalArgumentException for such a class.
            if (key != null) {
                Object id = value(stored, key);
                // the object of that key keeps its place, as Realm's results keep their order
                for (ListIterator<RealmObject> it = table.listIterator(); it.hasNext(); ) {
                    if (Objects.equals(value(it.next(), key), id)) {
                        it.set(stored);
                        return stored;
                    }
                }
            }
            table.add(stored);
        }
        return stored;
    }

    /** A copy of a stored object that stays readable after the Realm closes. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        // Any object is copied here, stored or not. Realm throws IllegalArgumentException for an
        // object it does not manage.
        checkOpen();
        return (E) copy(object);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        checkOpen();
        return new RealmQuery<>(this, type);
    }

    /** Empties every class of the file. */
    public void deleteAll() {
        checkInTransaction();
        synchronized (stores) {
            store.tables.clear();
        }
    }

    static void delete(Store store, RealmObject object) {
        synchronized (stores) {
            List<RealmObject> table = store.tables.get(object.getClass());
            if (table != null) {
                table.removeIf(stored -> stored == object);
            }
            store.version++;
        }
    }

    <E> List<E> all(Class<E> type) {
        synchronized (stores) {
            List<E> objects = new ArrayList<>();
            for (RealmObject object : store.table(type)) {
                objects.add(type.cast(object));
            }
            return objects;
        }
    }

    /** Each results listens on its own: they are lists, and two of equal content (two empty ones) are still two. */
    void listen(RealmResults<?> results) {
        synchronized (stores) {
            if (store.listening.stream().noneMatch(listening -> listening == results)) {
                store.listening.add(results);
            }
        }
    }

    long version() {
        synchronized (stores) {
            return store.version;
        }
    }

    /**
     * Only closing is checked here. Realm also throws IllegalStateException when an instance is
     * used from a thread other than the one that opened it.
     */
    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (store.writer != Thread.currentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private static RealmObject copy(RealmObject object) {
        return gson.fromJson(gson.toJson(object), object.getClass());
    }

    /** Gives the object the stored values of its copy; the fields that are not stored keep theirs. */
    private static void restore(RealmObject object, RealmObject then) {
        for (Class<?> c = object.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int modifiers = f.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && f.getAnnotation(Ignore.class) == null) {
                    f.setAccessible(true);
                    try {
                        f.set(object, f.get(then));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + type.getSimpleName());
    }

    static Object value(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getAnnotation(io.realm.annotations.PrimaryKey.class) != null) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }
}
