/*
 * Keeps in memory whether a game is launched and which game ids have been opened, for the
 * multiple-games flow.
 */
package com.bralevo.game.multiplegames

import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.game.multiple.MultipleGamesManager
import com.bralevo.unified.commons.game.user.UserGameService

class MultipleGamesManagerImpl(val userGameService: UserGameService) : MultipleGamesManager {

    private var gameLaunched = false
    /**
     * Duplicate ids are kept, and isGamesOpened only checks whether the list is empty.
     */
    private val openedGames = mutableListOf<String>()

    /** A new lobby session starts with no game launched or opened. */
    fun init(middleLayer: MiddleLayer) {
        gameLaunched = false
        openedGames.clear()
    }

    override fun isGameLaunched() = gameLaunched

    override fun setGameLaunched(gameLaunched: Boolean) {
        this.gameLaunched = gameLaunched
    }

    override fun isGamesOpened() = openedGames.isNotEmpty()

    /**
     * Clears only the opened games and leaves the launched flag as it was.
     */
    override fun onMultipleGamesActivityStarted() {
        openedGames.clear()
    }

    override fun onGameOpened(gameId: String) {
        openedGames.add(gameId)
    }
}
