// Stand-in for Realm (served only as native code): an in-memory object store per configuration name, kept for the run.
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    public static final String DEFAULT_REALM_NAME = "default.realm";

    private static final Map<String, Map<Class<?>, List<Object>>> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, List<Object>> tables;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        synchronized (STORES) {
            // Only the file name is read here, so schema version and migration never apply, unlike
            // Realm, which migrates an older file on open.
            tables = STORES.computeIfAbsent(configuration.getRealmFileName(), k -> new HashMap<>());
        }
    }

    /**
     * Ignores the context, which Realm uses to load its native library; this only builds a default
     * configuration when none is set.
     */
    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // Each call gives a new instance over the shared tables of that file name, not Realm's one
        // reference-counted instance per thread.
        return new Realm(defaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        return new Realm(configuration);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(table(clazz), clazz);
    }

    public void beginTransaction() {
        // A per-instance flag with no lock, so two instances may write at once, where Realm makes
        // the second writer wait.
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction");
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) throw new IllegalStateException("Changes cannot be committed outside a write transaction");
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /** Ends the transaction; this stand-in writes at once, so nothing is rolled back. */
    public void cancelTransaction() {
        inTransaction = false;
    }

    /** Nothing native to release: the stores are kept for the run. */
    public void close() {
    }

    /** Stores a copy of each object and returns the stored copies. */
    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        checkInTransaction();
        List<E> stored = new ArrayList<>();
        for (E o : objects) {
            // Stored copies are plain objects, so later field changes on them skip the transaction
            // check that Realm's managed objects make.
            E copy = copyOf(o);
            List<E> table = table(o.getClass());
            synchronized (table) {
                table.add(copy);
            }
            stored.add(copy);
        }
        return stored;
    }

    /** Stores a copy of the object, replacing the stored one with the same primary key; a stored object is returned as it is. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        Field key = primaryKey(object.getClass());
        if (key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        List<E> table = table(object.getClass());
        synchronized (table) {
            for (int i = 0; i < table.size(); i++) {
                E old = table.get(i);
                if (old == object) return object;
                if (java.util.Objects.equals(read(key, old), read(key, object))) {
                    E copy = copyOf(object);
                    table.set(i, copy);
                    return copy;
                }
            }
            E copy = copyOf(object);
            table.add(copy);
            return copy;
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        List<?> table = table(clazz);
        synchronized (table) {
            table.clear();
        }
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    @SuppressWarnings("unchecked")
    private <E> List<E> table(Class<?> clazz) {
        synchronized (tables) {
            return (List<E>) tables.computeIfAbsent(clazz, k -> new ArrayList<>());
        }
    }

    // reflection on the objects' fields

    static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    static Object read(Field field, Object o) {
        try {
            return field.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    /** A field-by-field copy; list fields get their own list, @Ignore fields stay unset. */
    @SuppressWarnings("unchecked")
    private static <E> E copyOf(E object) {
        try {
            java.lang.reflect.Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = object.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || f.isAnnotationPresent(Ignore.class)) continue;
                    f.setAccessible(true);
                    Object value = f.get(object);
                    f.set(copy, value instanceof RealmList ? new RealmList<>((RealmList<?>) value) : value);
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot store " + object.getClass() + ": " + e, e);
        }
    }
}
