/*
 * Exercises ObsoleteGamesDatabase, a shared object whose add, get and remove are called in turn
 * inside runBlocking. Entries are keyed by game id, looked up by technology and removed by exact
 * id, so each assertion sees the state that the earlier calls left.
 */
package com.bralevo.game.obsolete

import com.bralevo.middle.model.game.obsolete.ObsoleteGame
import com.bralevo.unified.commons.model.GameInfo.GameTechnology
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ObsoleteGamesDatabaseTest {

    @Test
    fun savesFindsByTechnologyAndRemovesById() = runBlocking {
        ObsoleteGamesDatabase.add(listOf("slots" to GameTechnology.GPAS, "bingo90" to GameTechnology.BINGO))
        // Saving an id again replaces its entry
        ObsoleteGamesDatabase.add(listOf("slots" to GameTechnology.NGM))
        assertEquals(listOf(ObsoleteGame("slots", GameTechnology.NGM)), ObsoleteGamesDatabase.get(GameTechnology.NGM))
        // GPAS is empty because the second add moved slots from GPAS to NGM; it did not add a
        // second entry.
        assertEquals(emptyList<ObsoleteGame>(), ObsoleteGamesDatabase.get(GameTechnology.GPAS))

        // Ids match with case
        ObsoleteGamesDatabase.remove("SLOTS")
        assertEquals(1, ObsoleteGamesDatabase.get(GameTechnology.NGM).size)
        ObsoleteGamesDatabase.remove("slots")
        assertEquals(emptyList<ObsoleteGame>(), ObsoleteGamesDatabase.get(GameTechnology.NGM))
        assertEquals(listOf(ObsoleteGame("bingo90", GameTechnology.BINGO)), ObsoleteGamesDatabase.get(GameTechnology.BINGO))
    }
}
