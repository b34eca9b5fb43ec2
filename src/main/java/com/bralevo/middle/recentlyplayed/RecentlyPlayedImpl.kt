package com.bralevo.middle.recentlyplayed

import com.bralevo.game.RecentlyPlayedMaxNumberContainer
import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The last played date of each game is kept in the games database; the list is the games with a
 * date, newest first, cut to the licensee's maximum. Listeners hear each change.
 */
class RecentlyPlayedImpl(
    private val gamesRepository: GamesRepository,
    private val maxNumberContainer: RecentlyPlayedMaxNumberContainer
) : RecentlyPlayed {

    @Volatile
    private var cache: List<LobbyGameInfo> = emptyList()

    private val cacheChanged = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    val recentlyPlayedCacheChangedTrigger: Flow<Unit> = cacheChanged

    override fun getRecentlyPlayedList(): List<LobbyGameInfo> = cache

    override suspend fun getAllRecentlyPlayed(): List<LobbyGameInfo> {
        cache = gamesRepository.getRecentlyPlayed()
            .filter { it.lastPlayedDate > 0L }
            .sortedByDescending { it.lastPlayedDate }
            .take(maxNumberContainer.recentlyPlayedMaxNumber)
        return cache
    }

    /** Records that [game] was launched now and refreshes the list. */
    fun updateLastPlayed(game: LobbyGameInfo) {
        ioScopeNonCancelable.launch {
            try {
                gamesRepository.saveLastPlayedDate(game, System.currentTimeMillis())
                getAllRecentlyPlayed()
                cacheChanged.tryEmit(Unit)
            } catch (e: Exception) {
                Logger.e(e)
            }
        }
    }
}
