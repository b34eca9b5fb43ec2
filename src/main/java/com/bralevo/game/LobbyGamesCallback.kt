package com.bralevo.game

import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.unified.commons.model.LobbyGameInfo

/**
 * Lets through the lobby games the game switcher may offer: those its content filter shows.
 */
class LobbyGamesCallback(private val gameSwitcher: GameSwitcherImpl) : GamesRepository.Filter {
    override fun accept(game: LobbyGameInfo): Boolean = gameSwitcher.contentFilter.filterItem(game) != null
}
