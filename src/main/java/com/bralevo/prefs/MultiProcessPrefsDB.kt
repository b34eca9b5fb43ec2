/*
 * Keeps preferences in one SQLite table, one row per key with a type tag and the value as text,
 * and serves them through the SharedPreferences interface. Each getter queries the database on
 * every call and turns the text back into its type. It gives the caller's default when the key is
 * absent or was stored under another type. Editor buffers puts, removes and a clear flag in
 * memory, and commit writes them in one transaction: clear first, then removes, then puts.
 */
package com.bralevo.prefs

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Preferences kept in an SQLite database, so every process of the app (the lobby and the game
 * processes) reads what another one wrote, unlike SharedPreferences files which each process caches.
 */
class MultiProcessPrefsDB(context: Context) : SQLiteOpenHelper(context.applicationContext, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // The key is the primary key, so each key has at most one row, and the REPLACE insert in
        // commit overwrites that row, type tag included.
        db.execSQL("CREATE TABLE $TABLE ($COL_KEY TEXT PRIMARY KEY, $COL_TYPE TEXT NOT NULL, $COL_VALUE TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Upgrading drops every stored preference and starts again with an empty table.
        db.execSQL("DROP TABLE IF EXISTS $TABLE")
        onCreate(db)
    }

    /**
     * The SharedPreferences view of the database. Change listeners are not supported: other
     * processes write without telling this one.
     */
    inner class MultiProcessPreferences : SharedPreferences {

        /**
         * Gives the row's type tag and value text, or null when the key has no row; use closes the
         * cursor.
         */
        private fun read(key: String): Pair<String, String?>? =
            readableDatabase.query(TABLE, arrayOf(COL_TYPE, COL_VALUE), "$COL_KEY = ?", arrayOf(key), null, null, null)
                .use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) to cursor.getString(1) else null }

        private fun <T> value(key: String?, type: String, default: T, parse: (String) -> T): T {
            val (storedType, stored) = read(key ?: return default) ?: return default
            // The tag must match exactly: a key written by putInt as ("int", "5") and read with
            // getLong gives defValue, not 5.
            return if (storedType == type && stored != null) parse(stored) else default
        }

        override fun getAll(): MutableMap<String, *> {
            val all = HashMap<String, Any?>()
            readableDatabase.query(TABLE, arrayOf(COL_KEY, COL_TYPE, COL_VALUE), null, null, null, null, null).use { cursor ->
                while (cursor.moveToNext()) all[cursor.getString(0)] = decode(cursor.getString(1), cursor.getString(2))
            }
            return all
        }

        override fun getString(key: String?, defValue: String?): String? = value(key, TYPE_STRING, defValue) { it }

        /**
         * An empty set is stored as an empty string and comes back as an empty set through
         * decodeSet.
         */
        override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? =
            value(key, TYPE_SET, defValues) { decodeSet(it) }

        override fun getInt(key: String?, defValue: Int): Int = value(key, TYPE_INT, defValue) { it.toInt() }

        override fun getLong(key: String?, defValue: Long): Long = value(key, TYPE_LONG, defValue) { it.toLong() }

        override fun getFloat(key: String?, defValue: Float): Float = value(key, TYPE_FLOAT, defValue) { it.toFloat() }

        /**
         * toBoolean gives true only for "true" in any letter case, so the text putBoolean writes
         * reads back unchanged.
         */
        override fun getBoolean(key: String?, defValue: Boolean): Boolean = value(key, TYPE_BOOLEAN, defValue) { it.toBoolean() }

        override fun contains(key: String?): Boolean = key != null && read(key) != null

        override fun edit(): SharedPreferences.Editor = Editor()

        override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {}

        override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {}
    }

    /** Collects the changes and writes them in one transaction. */
    private inner class Editor : SharedPreferences.Editor {
        /**
         * Pending writes as key to (type tag, text); a later put of the same key replaces the
         * earlier one.
         */
        private val puts = LinkedHashMap<String, Pair<String, String?>>()
        private val removes = LinkedHashSet<String>()
        private var clear = false

        /**
         * Cancels a pending remove of the key, so the last call on a key wins; a null key is
         * ignored.
         */
        private fun put(key: String?, type: String, value: String?) = apply {
            if (key != null) {
                removes.remove(key)
                puts[key] = type to value
            }
        }

        /**
         * A null value becomes a remove, as the Editor contract requires.
         */
        override fun putString(key: String?, value: String?) =
            if (value == null) remove(key) else put(key, TYPE_STRING, value)

        override fun putStringSet(key: String?, values: MutableSet<String>?) =
            if (values == null) remove(key) else put(key, TYPE_SET, encodeSet(values))

        override fun putInt(key: String?, value: Int) = put(key, TYPE_INT, value.toString())

        override fun putLong(key: String?, value: Long) = put(key, TYPE_LONG, value.toString())

        /**
         * Numbers and booleans are stored as their toString text; for example, putFloat(1.5f)
         * stores "1.5", which toFloat reads back.
         */
        override fun putFloat(key: String?, value: Float) = put(key, TYPE_FLOAT, value.toString())

        override fun putBoolean(key: String?, value: Boolean) = put(key, TYPE_BOOLEAN, value.toString())

        /**
         * Cancels a pending put of the key, so puts and removes never hold the same key.
         */
        override fun remove(key: String?) = apply {
            if (key != null) {
                puts.remove(key)
                removes.add(key)
            }
        }

        /**
         * commit applies clear before every other buffered change, so edit().clear().putInt("a",
         * 1).commit() leaves just a.
         */
        override fun clear() = apply { clear = true }

        override fun commit(): Boolean {
            val db = writableDatabase
            db.beginTransaction()
            try {
                if (clear) db.delete(TABLE, null, null)
                removes.forEach { db.delete(TABLE, "$COL_KEY = ?", arrayOf(it)) }
                puts.forEach { (key, typed) ->
                    val values = ContentValues().apply {
                        put(COL_KEY, key)
                        put(COL_TYPE, typed.first)
                        put(COL_VALUE, typed.second)
                    }
                    db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
                // Without this call endTransaction rolls back. An exception from any delete or
                // insert skips it, so none of this commit's changes land and the exception reaches
                // the caller.
                db.setTransactionSuccessful()
                return true
            } finally {
                db.endTransaction()
            }
        }

        /**
         * Writes synchronously on the caller's thread, just as commit does.
         */
        override fun apply() {
            commit()
        }
    }

    companion object {
        private const val DB_NAME = "multi_process_prefs.db"
        private const val DB_VERSION = 1
        private const val TABLE = "prefs"
        private const val COL_KEY = "pref_key"
        private const val COL_TYPE = "pref_type"
        private const val COL_VALUE = "pref_value"
        private const val TYPE_STRING = "string"
        private const val TYPE_SET = "set"
        private const val TYPE_INT = "int"
        private const val TYPE_LONG = "long"
        private const val TYPE_FLOAT = "float"
        private const val TYPE_BOOLEAN = "boolean"
        private const val SET_SEPARATOR = '\u001f'

        private fun encodeSet(values: Set<String>): String = values.joinToString(SET_SEPARATOR.toString())

        /**
         * The empty check is needed because splitting "" would give a set holding one empty
         * string.
         */
        private fun decodeSet(stored: String): MutableSet<String> =
            if (stored.isEmpty()) mutableSetOf() else stored.split(SET_SEPARATOR).toMutableSet()

        /**
         * A null text gives null, and an unmatched tag, which includes the string tag, gives the
         * text unchanged.
         */
        private fun decode(type: String, stored: String?): Any? = when {
            stored == null -> null
            type == TYPE_SET -> decodeSet(stored)
            type == TYPE_INT -> stored.toInt()
            type == TYPE_LONG -> stored.toLong()
            type == TYPE_FLOAT -> stored.toFloat()
            type == TYPE_BOOLEAN -> stored.toBoolean()
            else -> stored
        }
    }
}
