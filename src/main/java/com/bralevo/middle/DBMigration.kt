package com.bralevo.middle

import com.bralevo.unified.utils.Logger
import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * Schema migration of the games database (RealmObsoleteGame), up to MiddleLayer.DB_SCHEMA_VERSION.
 * The current schema holds only the game id and its technology, which every earlier version
 * already stored, so no step changes the data.
 */
class DBMigration : RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        Logger.d("Realm schema $oldVersion -> $newVersion")
    }

    override fun equals(other: Any?): Boolean = other is DBMigration

    override fun hashCode(): Int = DBMigration::class.hashCode()
}
