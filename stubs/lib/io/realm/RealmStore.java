/*
 * Part of the stand-in for Realm 0.87 (realm-android, not served), written for this project from
 * its callers: the in-memory store behind io.realm.Realm. One store per Realm file path, shared by
 * every Realm instance of that configuration in the process. It holds its own copies of the
 * objects, one table per model class. Objects are copied field by field by reflection; links to
 * other RealmObjects and RealmLists are followed. Callers hold the store's monitor.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();

    private Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();

    static synchronized RealmStore forPath(String path) {
        RealmStore store = STORES.get(path);
        if (store == null) {
            store = new RealmStore();
            STORES.put(path, store);
        }
        return store;
    }

    /**
     * Stores a copy of the object graph. An object whose class has a @PrimaryKey updates the stored
     * object with the same key in place; any other object is added.
     */
    RealmObject copyOrUpdate(RealmObject source, Map<Object, RealmObject> done) {
        RealmObject target = done.get(source);
        if (target != null) {
            return target;
        }
        Class<?> clazz = source.getClass();
        Field key = primaryKey(clazz);
        if (key != null) {
            target = findByKey(clazz, key, read(key, source));
        }
        if (target == null) {
            target = newInstance(clazz);
            table(clazz).add(target);
        }
        done.put(source, target);
        for (Field field : fields(clazz)) {
            write(field, target, storeValue(read(field, source), done));
        }
        return target;
    }

    private Object storeValue(Object value, Map<Object, RealmObject> done) {
        if (value instanceof RealmObject) {
            return copyOrUpdate((RealmObject) value, done);
        }
        if (value instanceof List) {
            RealmList<RealmObject> list = new RealmList<>();
            for (Object element : (List<?>) value) {
                if (!(element instanceof RealmObject)) {
                    throw new IllegalArgumentException("RealmList only holds non-null RealmObjects");
                }
                list.add(copyOrUpdate((RealmObject) element, done));
            }
            return list;
        }
        return copyPlain(value);
    }

    /**
     * The stored objects of a class, in insertion order.
     */
    List<RealmObject> stored(Class<?> clazz) {
        return new ArrayList<>(table(clazz));
    }

    /**
     * Removes the objects from their tables and clears every link to them, as Realm does when a
     * row is deleted.
     */
    void delete(Collection<? extends RealmObject> objects) {
        Set<Object> deleted = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        deleted.addAll(objects);
        for (List<RealmObject> table : tables.values()) {
            removeAll(table, deleted);
        }
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject object : table) {
                for (Field field : fields(object.getClass())) {
                    Object value = read(field, object);
                    if (value instanceof RealmObject && deleted.contains(value)) {
                        write(field, object, null);
                    } else if (value instanceof List) {
                        removeAll((List<?>) value, deleted);
                    }
                }
            }
        }
    }

    /**
     * A detached copy of all tables, for rolling back a failed transaction.
     */
    Map<Class<?>, List<RealmObject>> snapshot() {
        Map<Object, Object> done = new IdentityHashMap<>();
        Map<Class<?>, List<RealmObject>> copy = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
            List<RealmObject> table = new ArrayList<>();
            for (RealmObject object : entry.getValue()) {
                table.add((RealmObject) detach(object, done));
            }
            copy.put(entry.getKey(), table);
        }
        return copy;
    }

    void restore(Map<Class<?>, List<RealmObject>> snapshot) {
        tables = snapshot;
    }

    /**
     * A copy that shares nothing mutable with the store. Objects reached twice are copied once.
     */
    static Object detach(Object value, Map<Object, Object> done) {
        if (value instanceof RealmObject) {
            Object known = done.get(value);
            if (known != null) {
                return known;
            }
            RealmObject copy = newInstance(value.getClass());
            done.put(value, copy);
            for (Field field : fields(value.getClass())) {
                write(field, copy, detach(read(field, value), done));
            }
            return copy;
        }
        if (value instanceof List) {
            RealmList<RealmObject> list = new RealmList<>();
            for (Object element : (List<?>) value) {
                list.add((RealmObject) detach(element, done));
            }
            return list;
        }
        return copyPlain(value);
    }

    static boolean hasPrimaryKey(Class<?> clazz) {
        return primaryKey(clazz) != null;
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    private RealmObject findByKey(Class<?> clazz, Field key, Object value) {
        for (RealmObject object : table(clazz)) {
            Object stored = read(key, object);
            if (stored == null ? value == null : stored.equals(value)) {
                return object;
            }
        }
        return null;
    }

    private static void removeAll(List<?> list, Set<Object> deleted) {
        Iterator<?> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (deleted.contains(iterator.next())) {
                iterator.remove();
            }
        }
    }

    private static Object copyPlain(Object value) {
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /**
     * The persisted fields: every non-static field of the model and its superclasses below
     * RealmObject.
     */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static RealmObject newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Could not create a " + clazz.getName()
                    + ": a RealmObject needs a no-argument constructor", e);
        }
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
