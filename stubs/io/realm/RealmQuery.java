// Stand-in for io.realm.RealmQuery (Realm Java): filters the objects of one class in the in-memory Realm
// stand-in. Results are the stored (managed) objects, so they can be passed to RealmObject.deleteFromRealm.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class RealmQuery<E extends RealmObject> {
    private interface Condition {
        boolean test(Object object);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Matches a String field, or an enum field by its constant's name. */
    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        Field field = Realm.field(clazz, fieldName);
        Class<?> type = field.getType();
        if (type != String.class && !type.isEnum()) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was STRING, expected " + type.getSimpleName() + ".");
        }
        conditions.add(object -> {
            Object fieldValue = Realm.read(field, object);
            String text = fieldValue instanceof Enum ? ((Enum<?>) fieldValue).name() : (String) fieldValue;
            return casing.matches(text, value);
        });
        return this;
    }

    public List<E> findAll() {
        List<E> result = new ArrayList<>();
        for (E object : realm.snapshot(clazz)) {
            if (matches(object)) result.add(object);
        }
        return result;
    }

    public E findFirst() {
        for (E object : realm.snapshot(clazz)) {
            if (matches(object)) return object;
        }
        return null;
    }

    private boolean matches(Object object) {
        for (Condition condition : conditions) {
            if (!condition.test(object)) return false;
        }
        return true;
    }
}
