/*
 * Tracks the game being played and two lists of neighbouring games for moving back and forth
 * between recently played titles. Starting a game looks up its lobby entry, clears both lists and
 * launches a coroutine that fills the next list from recently played games and sorts it newest
 * first. Switching moves the current game onto one list and takes the head of the other. getNext
 * and getPrevious only peek at the list heads through the content filter and never wait for that
 * coroutine.
 */
package com.bralevo.game

import android.content.Context
import com.bralevo.middle.data.Repository
import com.bralevo.middle.data.content.ContentFilter
import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.middle.lobby.LobbyRepository
import com.bralevo.middle.recentlyplayed.RecentlyPlayed
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.utils.coroutines.asyncIO
import com.bralevo.unified.utils.coroutines.cancelSafely
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import java.util.LinkedList
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GameSwitcherImpl(
    private val repository: Repository,
    private val gamesRepository: GamesRepository,
    private val lobbyRepository: LobbyRepository,
    private val gameLayer: GameLayer,
    private val recentlyPlayed: RecentlyPlayed,
    internal val contentFilter: ContentFilter
) : GameSwitcher {
    /**
     * Filled only by onGameSwitch when moving forward, with the game left behind inserted at the
     * head; initializeLists only clears it.
     */
    private val previousList = LinkedList<LobbyGameInfo?>()
    private val nextList = LinkedList<LobbyGameInfo?>()
    private var isInitialized = false
    /**
     * Cancelled before every rebuild so an older fill cannot append to lists that were just
     * cleared.
     */
    private var listsInitializationJob: Job? = null
    override var currentGameInfo: LobbyGameInfo? = null

    /**
     * Yields the filtered head of nextList, or null when no game is current or the list is still
     * empty, for example while the fill is running.
     */
    override suspend fun getNext(): LobbyGameInfo? {
        return if (currentGameInfo == null) {
            null
        } else {
            if (nextList.isNotEmpty()) {

                contentFilter.filterItem(nextList[0])
            } else {
                if (isInitialized && nextList.isNotEmpty()) {
                    contentFilter.filterItem(nextList[0])
                } else {
                    null
                }
            }
        }
    }

    /**
     * Mirrors getNext but reads the head of previousList.
     */
    override suspend fun getPrevious(): LobbyGameInfo? {

        return if (currentGameInfo == null) {
            null
        } else {
            if (previousList.isNotEmpty()) {
                contentFilter.filterItem(previousList[0])
            } else {
                if (isInitialized && previousList.isNotEmpty()) {
                    contentFilter.filterItem(previousList[0])
                } else {
                    null
                }
            }
        }
    }

    fun initializeLists(context: Context) {
        previousList.clear()
        nextList.clear()
        listsInitializationJob.cancelSafely()
        // With no current game, nothing is launched and both lists stay empty.
        if (currentGameInfo != null) {
            val listDispatcher = Dispatchers.IO + Job()
            listsInitializationJob = uiScopeNonCancelable.launch(EmptyCoroutineContext) {
                try {
                    val list: List<LobbyGameInfo> = withContext(listDispatcher) {
                        val lobbyGames = asyncIO  {
                            gamesRepository.getLobbyGames(LobbyGamesCallback(this@GameSwitcherImpl))
                        }
                        val recentlyPlayedList = asyncIO  {
                            recentlyPlayed.getAllRecentlyPlayed()
                        }

                        // Removes unwanted entries in place; with recents [A current, B missing
                        // from lobby games, C], only C remains.
                        val recents = recentlyPlayedList.await().toMutableList()
                        val itr = recents.iterator()
                        while (itr.hasNext()) {
                            val gameInfo = itr.next()
                            val isCurrentGame: Boolean = gameInfo == currentGameInfo
                            val filteredByContent: Boolean = !lobbyGames.await().contains(gameInfo)
                            // A game is dropped only when the user is logged out, the game has fun
                            // mode disabled and its technology setting does not enable fun mode.
                            val isNotLoggedFunAllowed: Boolean = !repository.userInfo.isLoggedIn
                                    && gameInfo.isFunModeDisabled
                                    && !lobbyRepository.getGameTechnologySetting(gameInfo.gameTechnology).isFunModeEnabled

                            val appVer =
                                repository.configs.gameContent.gameTechnologiesSettings[gameInfo.gameTechnology]
                                ?.setting?.getGameVersion(gameInfo.id)
                            // True only when a version is configured for this game and it differs
                            // from the version its wrapper would download.
                            val isDifferentVersion =  appVer != null &&
                                    appVer != GameWrapperFactory.getGameWrapper(gameInfo)
                                .createDownloadInfo(context,gameInfo)
                                .gameVersion

                            if (isCurrentGame
                                || filteredByContent
                                || isNotLoggedFunAllowed
                                || isDifferentVersion
                            )
                                itr.remove()
                        }
                        recents
                    }
                    // Appended after the IO work returns; entries with lastPlayedDate 5, 9 and 7
                    // end up ordered 9, 7, 5.
                    nextList.addAll(list)
                    if (nextList.size > 1) {
                        nextList.sortByDescending { it?.lastPlayedDate }
                    }
                    isInitialized = true
                } catch (throwable: Throwable) {
                    if (throwable is CancellationException) {
                        throw CancellationException(
                            "Cancellation of ${Thread.currentThread().stackTrace[2].className}",
                            throwable
                        )
                    }
                }
            }
        }
    }

    /**
     * Only the matching current game is cleared; both lists keep their contents.
     */
    override fun onGameClose(gameId: String) {
        if (currentGameInfo?.id == gameId) {
            currentGameInfo = null
        }
    }

    override fun onGameStart(context: Context, gameInfo: GameInfo) {
        currentGameInfo = gamesRepository.getLobbyGame(gameInfo.id)
        initializeLists(context)
    }

    override fun onGameSwitch(context: Context, gameInfo: GameInfo) {
        // Moving back: the current game joins nextList, which is re-sorted by date and so may not
        // keep it at the head; the head of previousList becomes current.
        if (previousList.isNotEmpty() && previousList[0]?.id == gameInfo.id) {
            nextList.add(0, currentGameInfo)
            if (nextList.size > 1) {
                nextList.sortByDescending { it?.lastPlayedDate }
            }
            currentGameInfo = previousList.removeAt(0)
        } else if (nextList.isNotEmpty() && nextList[0]?.id == gameInfo.id) {
            previousList.add(0, currentGameInfo)
            currentGameInfo = nextList.removeAt(0)
            if (nextList.size > 1) {
                nextList.sortByDescending { it?.lastPlayedDate }
            }
        } else {
            // Any other target counts as a fresh start, rebuilding nextList and discarding the
            // previous history.
            onGameStart(context, gameInfo)
        }
    }
}
