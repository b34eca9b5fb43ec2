package com.bralevo.middle.favorites

import com.bralevo.middle.analytics.Analytics
import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.middle.network.Network
import com.bralevo.middle.userservice.UserService
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.model.GameInfo

/**
 * The player's favourite games, kept in the games database; each change is recorded as an action
 * (so it can be merged with the server's list) and reported to analytics.
 */
class FavoritesImpl(
    private val network: Network,
    private val userService: UserService,
    val gamesRepository: GamesRepository,
    private val analytics: Analytics
) {

    fun isFavorite(gameInfo: GameInfo): Boolean = gamesRepository.isFavorite(gameInfo.id)

    suspend fun addFavorite(gameInfo: GameInfo) {
        gamesRepository.addFavoriteAction(gameInfo.id, true)
        analytics.sendEvent(Events.gameEvent(EVENT_ADD, gameInfo.title.orEmpty(), gameInfo.id))
    }

    suspend fun removeFavorite(gameInfo: GameInfo) {
        gamesRepository.addFavoriteAction(gameInfo.id, false)
        analytics.sendEvent(Events.gameEvent(EVENT_REMOVE, gameInfo.title.orEmpty(), gameInfo.id))
    }

    companion object {
        const val EVENT_ADD = "add_to_favorites"
        const val EVENT_REMOVE = "remove_from_favorites"
    }
}
