/*
 * Robolectric tests that sort small lists of LobbyGameInfo with the two Sorting comparators and
 * compare the resulting order of titles or ids.
 */
package com.bralevo.unified.main.gamelist

import android.app.Application
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.gamelist.sort.Sorting
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The lobby's sort orders: by name, and by last play with never-played games last. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SortingTest {

    /**
     * lastPlayed defaults to 0, the value these tests use for a game that was never played.
     */
    private fun game(id: String, title: String, lastPlayed: Long = 0L) =
        LobbyGameInfo(id = id, integrationType = null, gameTechnology = "html5", title = title).apply {
            lastPlayedDate = lastPlayed
        }

    @Test
    fun alphabeticalIgnoresCase() {
        val games = listOf(game("1", "zebra"), game("2", "Apple"), game("3", "mango"))
        assertEquals(listOf("Apple", "mango", "zebra"), games.sortedWith(Sorting.Alphabetical).map { it.title })
    }

    @Test
    fun recentlyPutsLatestFirstAndNeverPlayedLast() {
        val games = listOf(game("never", "a"), game("old", "b", 100L), game("new", "c", 200L))
        // Dates 200 and 100 order newest first, and the game left at 0 comes after both.
        assertEquals(listOf("new", "old", "never"), games.sortedWith(Sorting.Recently).map { it.id })
    }
}
