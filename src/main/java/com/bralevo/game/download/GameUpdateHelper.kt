/*
 * Only games that have a stored download state and are known to the games repository are
 * considered. Each game's state and version are read through its wrapper's download info. onStart
 * only marks games as WaitingForUpdate. The updateGames overloads act on them by chaining
 * deleteGame's completion into downloadGame, so a new download starts only after the old files are
 * removed.
 */
package com.bralevo.game.download

import android.content.Context
import com.bralevo.game.GameWrapperFactory
import com.bralevo.game.StateChangedEvent
import com.bralevo.middle.data.Repository
import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.middle.downloadmanager.DownloadManager
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import com.bralevo.unified.utils.coroutines.launchCatching
import com.bralevo.unified.utils.coroutines.onNext
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Finds the installed games whose version differs from the one the config names for them and
 * marks them as waiting for an update; updating a game removes its files and downloads it again.
 */
class GameUpdateHelper(
    private val context: Context,
    private val repository: Repository,
    private val gamesRepository: GamesRepository,
    downloadManager: DownloadManager,
    gamePackageManager: GamePackageManager,
    private val gamesStateFlow: MutableSharedFlow<StateChangedEvent>,
    private val gameDownloadHelper: GameDownloadHelper
) {

    /** Checks every technology whose games take updates. */
    fun onStart() {
        // ALL builds new wrappers with the environment set at this moment.
        GameWrapperFactory.ALL.filter { it.isSupportGameUpdates }.forEach { wrapper ->
            outdatedGames(wrapper.gameTechnology.value).forEach { gameInfo ->
                GameWrapperFactory.getGameWrapper(gameInfo).createDownloadInfo(context, gameInfo).state =
                    GameState.WaitingForUpdate
                // isLoaded stays false, since the game now waits for an update.
                gamesStateFlow.onNext(StateChangedEvent(gameInfo.id))
            }
        }
    }

    /** Updates every game of the technology that waits for an update. */
    fun updateGames(gameTechnology: String) {
        // Takes the stored ids of the technology, keeps those the repository knows and then those
        // waiting for an update.
        updateGames(gameTechnology, GameDownloadInfoProvider.getStoredGameIds(gameTechnology)
            .mapNotNull { gamesRepository.getGame(it) }
            .filter { stateOf(it) == GameState.WaitingForUpdate })
    }

    fun updateGames(gameTechnology: String, gamesToUpdate: List<GameInfo>) {
        // Games of another technology in the list are skipped.
        gamesToUpdate.filter { it.gameTechnology == gameTechnology }.forEach { gameInfo ->
            gameDownloadHelper.deleteGame(gameInfo) {
                // A new coroutine is needed because the onDeleted callback is not suspending.
                ioScopeNonCancelable.launchCatching { gameDownloadHelper.downloadGame(gameInfo) }
            }
        }
    }

    private fun outdatedGames(gameTechnology: String): List<GameInfo> {
        // Without a casino config, no game counts as outdated.
        if (!repository.isCasinoConfigInitialized) return emptyList()
        val setting = repository.configs.gameContent.gameTechnologiesSettings[gameTechnology]?.setting
            ?: return emptyList()
        return GameDownloadInfoProvider.getStoredGameIds(gameTechnology)
            .mapNotNull { gamesRepository.getGame(it) }
            .filter { stateOf(it) == GameState.Installed }
            .filter { gameInfo ->
                val version = setting.getGameVersion(gameInfo.id)
                // A game counts as outdated when the config names a version and it differs from
                // the stored one. For example, config "2" with stored "1" is outdated, while a
                // null config version is never outdated.
                version != null && version != GameWrapperFactory.getGameWrapper(gameInfo)
                    .createDownloadInfo(context, gameInfo).gameVersion
            }
    }

    /**
     * Reads the cached download info, so it reflects the latest state set in this process.
     */
    private fun stateOf(gameInfo: GameInfo): GameState =
        GameWrapperFactory.getGameWrapper(gameInfo).createDownloadInfo(context, gameInfo).state
}
