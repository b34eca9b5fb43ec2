// Stand-in for io.realm.RealmMigration (Realm Java): the schema migration handed to RealmConfiguration.
// The in-memory Realm stand-in keeps no schema on disk, so it never has a migration to run.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
