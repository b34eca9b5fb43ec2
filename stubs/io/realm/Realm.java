// Stand-in for io.realm.Realm (Realm Java). Realm's native library does not load on the JVM, so this keeps
// the default realm in memory for the life of the process: insertOrUpdate stores a copy of an object
// (replacing the stored one with the same @PrimaryKey), where() queries the stored objects, and
// RealmObject.deleteFromRealm removes one. As in Realm, writes need an open write transaction, and only one
// write transaction runs at a time.
package io.realm;

import android.content.Context;
import io.realm.annotations.PrimaryKey;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class Realm {
    private static final ReentrantLock writeLock = new ReentrantLock();
    private static final Map<Class<?>, List<RealmObject>> store = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private boolean closed;
    private boolean inTransaction;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        // Only the argument is checked here, unlike Realm's init, which also keeps the context and
        // sets a default configuration.
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        // The configuration is kept, but nothing here reads it, so its file name, schema version
        // and migration have no effect, unlike in Realm.
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        // Each call makes a fresh instance without checking that a default configuration exists,
        // and no instance checks which thread uses it. Realm throws IllegalStateException in both
        // cases: when there is no default configuration, and when an instance is used from a
        // thread other than the one that opened it.
        return new Realm();
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction");
        writeLock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        if (!inTransaction) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        inTransaction = false;
        writeLock.unlock();
    }

    /** Closing inside a write transaction ends it, as Realm cancels it. */
    public void close() {
        if (inTransaction) {
            inTransaction = false;
            writeLock.unlock();
        }
        closed = true;
    }

    public <E extends RealmObject> void insertOrUpdate(E object) {
        checkWritable();
        List<RealmObject> objects = objectsOf(object.getClass());
        Field key = primaryKey(object.getClass());
        if (key != null) {
            Object keyValue = read(key, object);
            for (RealmObject stored : objects) {
                if (java.util.Objects.equals(read(key, stored), keyValue)) {
                    copyFields(object, stored);
                    return;
                }
            }
        }
        RealmObject copy = newInstance(object.getClass());
        copyFields(object, copy);
        copy.managed = true;
        objects.add(copy);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> snapshot(Class<E> clazz) {
        checkOpen();
        writeLock.lock();
        try {
            return new ArrayList<>((List<E>) (List<?>) objectsOf(clazz));
        } finally {
            writeLock.unlock();
        }
    }

    /** Removes a stored object; the write transaction of the thread's open Realm guards it. */
    static void delete(RealmObject object) {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        if (!objectsOf(object.getClass()).removeIf(stored -> stored == object)) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        object.managed = false;
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    private void checkWritable() {
        checkOpen();
        if (!inTransaction) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    private static List<RealmObject> objectsOf(Class<?> clazz) {
        List<RealmObject> objects = store.get(clazz);
        if (objects == null) {
            objects = new ArrayList<>();
            store.put(clazz, objects);
        }
        return objects;
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != RealmObject.class && c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' does not exist in class " + clazz.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> persistedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m)) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : persistedFields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        }
        return null;
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field f : persistedFields(from.getClass())) f.set(to, f.get(from));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RealmObject newInstance(Class<? extends RealmObject> clazz) {
        try {
            Constructor<? extends RealmObject> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Class " + clazz.getSimpleName() + " must declare a public constructor with no arguments", e);
        }
    }
}
