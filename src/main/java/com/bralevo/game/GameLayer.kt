/*
 * Declares the contract a game module offers the app: launching and switching games, looking up
 * categories and lobby games, downloading, updating and removing games, favorites, jackpots, and
 * flows that report state changes, download progress and errors. ProgressEvent carries one game's
 * download progress and compares by game id and whole percentage. Helper builds the base parameter
 * map for analytics reports.
 */
package com.bralevo.game

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.bralevo.game.download.GameState
import com.bralevo.middle.Lobby
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.jackpot.JackpotManager
import com.bralevo.middle.model.Category
import com.bralevo.middle.recentlyplayed.RecentlyPlayed
import com.bralevo.middle.search.Search
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.game.multiple.MultipleGamesManager
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import kotlinx.coroutines.flow.Flow

interface GameLayer {
    /**
     * The constructor's downloaded and total are plain parameters, not properties; they reach the
     * fields only through update in init.
     */
    class ProgressEvent(var gameId: String, downloaded: Long, total: Long) {
        /**
         * These zero initializers run first, and init then overwrites them.
         */
        var downloaded: Long = 0
        var total: Long = 0
        var percentageProgress = 0

        fun update(gameId: String, downloaded: Long, total: Long) {
            this.gameId = gameId
            this.downloaded = downloaded
            this.total = total
            // A zero total yields 0 rather than dividing by zero. Integer division truncates: 512
            // of 2048 gives 51200 / 2048 = 25, and 2047 of 2048 stays at 99 until the download
            // completes.
            percentageProgress =
                if (total == 0L) 0 else (100 * downloaded / total).toInt()
        }

        /**
         * Initializers run in declaration order, so this block must follow the field initializers;
         * placed above them, it would have its values reset to zero.
         */
        init {
            update(gameId, downloaded, total)
        }
        /**
         * Byte counts are ignored, so two events with the same game id (in any letter case) and
         * the same whole percentage are equal even if their downloaded values differ.
         */
        override fun equals(other: Any?): Boolean {
            return other is ProgressEvent &&
                    gameId.equals(other.gameId, ignoreCase = true) &&
                    percentageProgress == other.percentageProgress
        }

        /**
         * Every event at 0 percent hashes to 0, whatever its game id.
         */
        override fun hashCode(): Int {
            // Case-insensitive to stay consistent with equals
            return gameId.lowercase().hashCode() * percentageProgress
        }
    }

    fun init(middle: MiddleLayer, lobby: Lobby)
    fun removeUnnecessaryGames()
    fun copyGamesFromAssets()

    fun startGame(activity: FragmentActivity, launchGameParams: LaunchGameParams)
    fun switchGame(activity: FragmentActivity, launchGameParams: LaunchGameParams)

    //Category
    fun getCategory(id: String): Category?
    fun getLobbyGames(category: Category): List<LobbyGameInfo>

    fun isGameDownloadable(game: GameInfo): Boolean
    fun getGameState(game: GameInfo): GameState
    fun updateGame(game: GameInfo, withDependents: Boolean)
    fun updateGames(id: String)
    fun updateGames(id: String, list: List<GameInfo>)
    fun downloadGame(game: GameInfo)
    fun downloadGame(game: GameInfo, allowFailures: Boolean)
    fun pauseDownload(game: GameInfo)
    fun getGameDownloadingProgress(game: GameInfo): Int
    fun cancelDownload(game: GameInfo)
    fun removeGame(game: GameInfo)
    fun isGameInstalled(game: GameInfo): Boolean
    suspend fun onGameUninstalled(gameInfo: GameInfo)
    fun isFavorite(game: GameInfo): Boolean
    fun getFavorites(): Flow<List<LobbyGameInfo>>
    suspend fun addFavorite(game: GameInfo)
    suspend fun removeFavorite(game: GameInfo)
    fun isDemoModeSupported(gameInfo: GameInfo): Boolean
    fun isDemoModeLoggedInSupported(gameInfo: GameInfo): Boolean
    val search: Search
    val multipleGamesManager: MultipleGamesManager
    val recentlyPlayed: RecentlyPlayed
    val gameSwitcher: GameSwitcher
    val gameManagement: GameManagement
    fun isGameInForeground(activity: FragmentActivity?, currentGameId: String?): Boolean
    fun buildGameBetPerLineString(betPerLine: List<Long>?): String
    fun getSimpleGameJackpotFlow(game: GameInfo): Flow<String>

    fun getGameInstallationDate(game: LobbyGameInfo): Long
    fun getGameDownloadErrorsFlow(): Flow<Throwable>
    fun getGameStateFlow(): Flow<StateChangedEvent>
    fun getGameUpdatedByIdFlow(): Flow<String>
    fun getGameDownloadProgressFlow(game: GameInfo): Flow<ProgressEvent>
    fun getGameDownloadedFlow(): Flow<LobbyGameInfo>
    suspend fun getDownloadedGameSize(game: GameInfo): Long
    suspend fun gameUpdatedByIdNotify(id: String)

    suspend fun getInstantJackpotList(): List<JackpotManager.JackpotInfo>?
    fun isInitialized(): Boolean
    fun setInitialized(initialized: Boolean)
    object Helper {
        /**
         * Create a base map for analytics report containing the event source and the game source,
         * each added only when set
         *
         * @param source     source of event
         * @param gameSource game source (which app triggers the event)
         * @return Default parameters set
         */
        fun analyticsParams(source: String = "", gameSource: String): Map<String, String> {
            val analyticsParams = HashMap<String, String>()
            // TextUtils.isEmpty rejects only null or empty text, so a source made of spaces is
            // still added.
            if (!TextUtils.isEmpty(source)) {
                analyticsParams["{source}"] = source
            }
            // Unlike the source check, isNotBlank also drops a game source made only of
            // whitespace.
            if (gameSource.isNotBlank()) {
                analyticsParams["{game_source}"] = gameSource
            }
            // A new map is returned on each call, so callers can add their own keys without
            // affecting later reports.
            return analyticsParams
        }
    }
}
