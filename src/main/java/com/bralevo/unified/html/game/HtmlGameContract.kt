/*
 * Defines the contract for an HTML game screen as three nested interfaces plus an exception. View
 * declares screen actions such as loading, switching and closing games, splash and error display,
 * and navigation to account pages. Presenter takes lifecycle, page and back-button callbacks from
 * the screen, while Model answers queries about URLs, play mode and installed games.
 */
package com.bralevo.unified.html.game

import android.content.Context
import com.bralevo.unified.commons.game.GameContract
import com.bralevo.unified.commons.menu.Action
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.commons.webkit.HtcmdListenerRegistrar

interface HtmlGameContract : GameContract {

    interface View : GameContract.View {
        fun switchToGame(code: String, urlParams: Map<String, String>)
        fun loadGame(url: String)
        fun onGameLoaded()
        fun showNoInternetError()
        fun showFatalError()
        /**
         * Calling with no argument passes force as false.
         */
        fun forceCloseGame(force: Boolean = false)
        fun openWithdrawal()
        fun openDeposit()
        fun openTransactions()
        fun openGameHistory(lastPlayedGameCode: String)
        fun showLogin()
        fun showGameSwitchUnavailable()
        fun closeGame()
        fun closeGame(force: Boolean)
        fun logout()
        fun showGameSplashScreen()
        /**
         * Without an argument byEvent is false.
         */
        fun hideGameSplashScreen(byEvent: Boolean = false)
        fun showBlankPage()
        fun reloadGame(forceReload: Boolean)

        /**
         * These four overrides give every View fixed answers: messages are never skipped, and
         * dialogs and waiting messages are allowed, unless an implementer overrides them again.
         */
        override fun shouldSkipMessage(): Boolean = false
        override fun allowShowFSB2Dialog(): Boolean = true
        override fun canShowMessage(): Boolean = true
        override fun canShowWaitingMessages(): Boolean = true
    }

    interface Presenter {
        fun loadGame()
        fun playForReal()
        fun reload()
        fun onGameInstalled()
        fun onLoggedIn()
        /**
         * lobbyId may be null, while the action and game are required.
         */
        fun onMenuItemClick(action: Action, game: LobbyGameInfo, lobbyId: String?)
        fun onViewCreated(context: Context)
        fun onPause()
        fun onResume()
        fun onBackButtonClicked()
        fun onWebViewError()
        fun onDestroy()
        fun onPageTimeout()
        fun openPage(url: String, icon: String?, isDialog: Boolean)
        fun shouldOverrideUrlLoading(url: String?): Boolean
        fun isRedirectMode(): Boolean
        fun openUrl(params: ExternalPageParams)
        fun saveWindowSessionId(sessionId: String?, windowId: String?)
        fun removeWindowSessionId(id: String?)

        fun onPageStarted()

        fun isRealityCheckDisabled(): Boolean

        fun onPageFinished(url: String)
        fun isBlockedBackButton(): Boolean
        fun setBlockedBackButton(isBlocked: Boolean)
        fun stopServer()
        fun sendEvent(urlCode: String?)
    }

    interface Model {
        /**
         * Suspends and may return null for a name, unlike getGameUrl which always yields a String.
         */
        suspend fun getUrl(name: String): String?
        suspend fun getGameUrl(): String
        fun getGameTechnology(): GameInfo.GameTechnology
        fun isRealMode(): Boolean
        fun setRealMode(isReal: Boolean)
        fun isLiveGame(): Boolean
        fun isGameExists(code: String): Boolean
        fun isIgtMode(): Boolean
        fun isRealityCheckEnabled(): Boolean
        fun getGameId(): String
        fun isWebServerRequired(): Boolean
        fun getIntegrationType(): GameInfo.IntegrationType?
        fun getHtcmdListenersRegistrar(): HtcmdListenerRegistrar
        fun isGameInstalled(gameId: String?): Boolean
        fun isLoggedIn(): Boolean
        fun isUrlToGame(currentUrl: String?): String?
        fun setCurrentUrl(url: String)
        fun isRedirectMode(): Boolean
        fun isGpasGame() : Boolean
    }


    /**
     * errorCode is a plain constructor parameter, not a property, so it cannot be read back from
     * the thrown object; the class extends Throwable directly rather than Exception.
     */
    class NoInternetException(errorCode: Int) : Throwable() {
        /**
         * The no-argument form passes 0 as the error code.
         */
        constructor() : this(0)
    }
}
