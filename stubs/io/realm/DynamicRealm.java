// Stand-in for io.realm.DynamicRealm (Realm Java): the realm a RealmMigration is given. The in-memory
// stand-in has no stored schema, so it offers nothing to migrate.
package io.realm;

public final class DynamicRealm {
    private DynamicRealm() {
    }
}
