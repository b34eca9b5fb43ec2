package com.bralevo.game

import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.middle.settings.Settings
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import java.util.concurrent.atomic.AtomicInteger

/**
 * Kotlin form of GameManagement.java (its suspending calls written as suspend functions): managing
 * downloaded games: storage figures, Wi-Fi-only downloading, automatic removal and a limit on the
 * number of games.
 */
interface GameManagement {
    val settings: Settings

    val downloadedGamesCount: AtomicInteger

    val downloadedGames: List<LobbyGameInfo>

    val freeSpace: Long

    val totalSpace: Long

    val usedSpace: Long

    fun onWifiOnly(): Boolean

    var autoRemovingPeriod: Int

    val maxLimit: Int

    val minLimit: Int

    fun setWifiOnly(wifiOnly: Boolean)

    fun setInitialDownloadedGamesCount()

    var autoRemovingStatus: Boolean

    var gameLimit: Int

    fun getGamesByFilter(filter: GamesRepository.Filter): List<LobbyGameInfo>

    val readyToPlayGames: List<LobbyGameInfo>

    suspend fun getDownloadedGamesSize(): Long

    suspend fun getSelectedGamesSize(games: List<GameInfo>): Long

    suspend fun getSuggestedForRemovingGames(): List<LobbyGameInfo>

    suspend fun removeGames(games: List<LobbyGameInfo>)
}
