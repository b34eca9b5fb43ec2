package com.bralevo.game

import android.content.Context
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo

/**
 * Moves between recently played games from inside a running game: the games before and after the
 * current one, kept up to date as games start, switch and close.
 */
interface GameSwitcher {
    var currentGameInfo: LobbyGameInfo?

    suspend fun getNext(): LobbyGameInfo?

    suspend fun getPrevious(): LobbyGameInfo?

    fun onGameClose(gameId: String)

    fun onGameStart(context: Context, gameInfo: GameInfo)

    fun onGameSwitch(context: Context, gameInfo: GameInfo)
}
