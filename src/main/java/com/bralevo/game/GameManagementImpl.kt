/*
 * Backs game management with the settings store, the game layer's per-game state and the games
 * repository. Downloaded games are recomputed on each access by filtering lobby games, and storage
 * figures come from the data directory. The downloaded count starts at zero until
 * setInitialDownloadedGamesCount runs, and removeGames refreshes it.
 */
package com.bralevo.game

import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.bralevo.game.download.GameState
import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.middle.settings.Settings
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.commons.utils.AppPreferences
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableSharedFlow

class GameManagementImpl(
    private val context: Context,
    private val gameLayer: GameLayer,
    private val gamesRepository: GamesRepository,
    override val settings: Settings,
    private val gamesStateFlow: MutableSharedFlow<StateChangedEvent>
) : GameManagement {

    companion object {
        /**
         * Bounds reported through minLimit and maxLimit for callers choosing a game limit.
         */
        const val MIN_GAME_LIMIT = 1
        const val MAX_GAME_LIMIT = 50
        private const val DAYS_IN_WEEK = 7

        /**
         * Whole days from lastLoginPopupTime to currentTime, rounded down.
         */
        @JvmStatic
        fun getTimeDiffDays(lastLoginPopupTime: Long, currentTime: Long): Long =
            TimeUnit.MILLISECONDS.toDays(currentTime - lastLoginPopupTime)
    }

    override val downloadedGamesCount = AtomicInteger(0)

    /** Installed games, or games waiting for or checking an update, that are not bundled. */
    override val downloadedGames: List<LobbyGameInfo>
        get() = getGamesByFilter { game ->
            gameLayer.isGameDownloadable(game) && when (gameLayer.getGameState(game)) {
                // A game in any other state is not counted as downloaded.
                GameState.Installed, GameState.CheckingUpdate, GameState.WaitingForUpdate -> true
                else -> false
            }
        }

    /**
     * A new StatFs on each read, so the figures are current; usedSpace reads two separate
     * snapshots.
     */
    private val dataDir: StatFs get() = StatFs(Environment.getDataDirectory().path)

    override val freeSpace: Long get() = dataDir.availableBytes

    override val totalSpace: Long get() = dataDir.totalBytes

    /**
     * Counts space reserved from apps as used: 64 GB total with 20 GB available gives 44 GB used.
     */
    override val usedSpace: Long get() = totalSpace - freeSpace

    override fun onWifiOnly(): Boolean = settings.isWifiUpdateOnly

    override fun setWifiOnly(wifiOnly: Boolean) {
        settings.isWifiUpdateOnly = wifiOnly
    }

    /**
     * False when downloads are allowed over Wi-Fi only and the device is not on Wi-Fi.
     */
    fun checkWifiOnly(): Boolean =
        !onWifiOnly() || com.bralevo.unified.commons.AndroidUtils.hasWiFiConnection(context)

    /**
     * True while one more game may be downloaded. A limit of 0 (never set) means no limit.
     */
    fun checkGameLimit(): Boolean =
        gameLimit <= 0 || downloadedGamesCount.get() < gameLimit

    /**
     * These properties hold no state; each read and write goes straight to settings.
     */
    override var autoRemovingPeriod: Int
        get() = settings.autoRemovingPeriod
        set(value) {
            settings.autoRemovingPeriod = value
        }

    override var autoRemovingStatus: Boolean
        get() = settings.autoRemovingStatus
        set(value) {
            settings.autoRemovingStatus = value
        }

    override var gameLimit: Int
        get() = settings.gameLimit
        set(value) {
            settings.gameLimit = value
        }

    override val maxLimit: Int get() = MAX_GAME_LIMIT

    override val minLimit: Int get() = MIN_GAME_LIMIT

    /**
     * Recounts by rebuilding downloadedGames, which queries the repository and each game's state.
     */
    override fun setInitialDownloadedGamesCount() {
        downloadedGamesCount.set(downloadedGames.size)
    }

    override fun getGamesByFilter(filter: GamesRepository.Filter): List<LobbyGameInfo> =
        gamesRepository.getLobbyGames(filter)

    /**
     * Unlike downloadedGames, bundled games count here, and games checking or waiting for an
     * update do not.
     */
    override val readyToPlayGames: List<LobbyGameInfo>
        get() = getGamesByFilter { gameLayer.getGameState(it) == GameState.Installed }

    override suspend fun getDownloadedGamesSize(): Long = getSelectedGamesSize(downloadedGames)

    override suspend fun getSelectedGamesSize(games: List<GameInfo>): Long {
        // Sizes come from the per-game values stored in app preferences and are summed as Long.
        val preferences = AppPreferences.instance(context)
        return games.sumOf { preferences.getGameSize(it.id) }
    }

    /**
     * With auto removal on, the downloaded games not played within the period (in weeks); a game
     * never played counts from 0, so it is suggested.
     */
    override suspend fun getSuggestedForRemovingGames(): List<LobbyGameInfo> {
        if (!autoRemovingStatus) {
            return emptyList()
        }
        val now = System.currentTimeMillis()
        // The period is converted from weeks to days: 2 weeks gives 14, so a game last played 15
        // days ago is suggested and one played 13 days ago is not.
        val maxDays = autoRemovingPeriod.toLong() * DAYS_IN_WEEK
        return downloadedGames.filter { getTimeDiffDays(it.lastPlayedDate, now) >= maxDays }
    }

    override suspend fun removeGames(games: List<LobbyGameInfo>) {
        games.forEach {
            gameLayer.removeGame(it)
            // Each game's event is emitted right after its removal; emit can suspend while the
            // flow's buffer is full.
            gamesStateFlow.emit(StateChangedEvent(it.id, false))
        }
        // Recounted from game states rather than decremented, so the count matches what the game
        // layer reports.
        setInitialDownloadedGamesCount()
    }
}
