package com.bralevo.unified.commons.game

import android.content.Intent
import com.bralevo.unified.commons.GamesLobbyInterface
import com.bralevo.unified.commons.busy.BusyManager

/**
 * Contract between the lobby and the wrapped game: launching, soft and forced closing, login, real
 * mode and auto-play state.
 */
interface GameWrapper : NavigationValidator {

    val busyManager: BusyManager
    /**
     * Retrieves the game identifier currently active in foreground
     */
    val gameIdInForeground: String

    /**
     * The [GamesLobbyInterface]
     */
    var lobby: GamesLobbyInterface

    /**
     * Whether this game wrapper is intended to launch a single game
     */
    val isSingleGameLaunch: Boolean

    /**
     * Launches a game
     * @param launchGameParams
     *          The parameters of this game launch
     */
    fun launchGame(launchGameParams: LaunchGameParams)

    /**
     * Closes the game softly
     */
    suspend fun closeSoft(timeOut: Int = 10000, intent: Intent? = null)

    /**
     * Force-closes the game from the wrapper
     * @param noGamesRestartNeeded
     *          Whether other games shouldn't restart
     */
    fun closeForceFromWrapper(noGamesRestartNeeded: Boolean = false)

    /**
     * Updates the real mode
     */
    fun updateRealMode(isRealMode: Boolean)

    fun showLogin()

    fun logOut()

    fun onGameStateChanged(isForeground: Boolean)

    fun showSuitePage(suite: String, page: String)

    /**
     * Whether the given game is on stage
     */
    fun isGameOnStage(gameId: String?): Boolean

    /**
     * Sets auto-play for wrapper game
     */
    fun setAutoPlay(autoPlay: Boolean)

    /**
     * Notifies if there is a wrapper game in auto-play
     */
    fun isAutoPlay(): Boolean

    /**
     * Notifies if there is a wrapper game trying to relogin
     */
    fun isTryReLogin(): Boolean

    fun isIPChangeReLoginProcessing(): Boolean
}
