/*
 * Checks that preferences written through one MultiProcessPrefsDB instance can be read through a
 * second instance on the same context. It also checks that a remove or clear takes effect in the
 * same commit as the puts in that edit. Each test gets its preferences from the inner
 * MultiProcessPreferences class and uses the SharedPreferences-style edit, apply or commit, and
 * read calls.
 */
package com.bralevo.prefs

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MultiProcessPrefsDBTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun valuesWrittenThroughOneInstanceAreReadThroughAnother() {
        // apply() does not wait here, yet the reads below on a new instance expect all three
        // values to be present.
        MultiProcessPrefsDB(context).MultiProcessPreferences().edit()
            .putString("urls", "[\"a\"]")
            .putLong("version", 5L)
            .putStringSet("tags", mutableSetOf("x", "y"))
            .apply()

        val other = MultiProcessPrefsDB(context).MultiProcessPreferences()
        assertEquals("[\"a\"]", other.getString("urls", ""))
        assertEquals(5L, other.getLong("version", 0L))
        assertEquals(setOf("x", "y"), other.getStringSet("tags", null))
        // A value is read back only as the type it was written with.
        assertEquals(7, other.getInt("version", 7))
    }

    @Test
    fun removeAndClearTakeEffectInOneCommit() {
        val prefs = MultiProcessPrefsDB(context).MultiProcessPreferences()
        prefs.edit().putString("a", "1").putString("b", "2").commit()

        // The remove of a and the put of c are in one edit, so b stays, a goes and c is added:
        // {b=2, c=3}.
        prefs.edit().remove("a").putString("c", "3").commit()
        assertFalse(prefs.contains("a"))
        assertEquals(mapOf("b" to "2", "c" to "3"), prefs.all)

        // A clear in the same edit as the put of d removes b but keeps d, leaving exactly {d=4}.
        prefs.edit().clear().putString("d", "4").commit()
        assertNull(prefs.getString("b", null))
        assertEquals(mapOf("d" to "4"), prefs.all)
    }
}
