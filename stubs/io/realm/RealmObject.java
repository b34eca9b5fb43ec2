// Stand-in for io.realm.RealmObject (Realm Java): base class of stored objects. An object returned by a
// query is the stored one ("managed"); deleteFromRealm removes it from the in-memory store.
package io.realm;

public abstract class RealmObject {
    /** True for the stored object itself; false for a plain (unmanaged) object. */
    transient boolean managed;

    public static <E extends RealmObject> void deleteFromRealm(E object) {
        if (!object.managed) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        Realm.delete(object);
    }
}
