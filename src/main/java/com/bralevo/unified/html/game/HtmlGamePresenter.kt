/*
 * Drives an HTML game screen. It starts the local web server for downloaded games, resolves the
 * game url in a coroutine and hands it to the view. It maps load failures to error screens and
 * routes page links, menu actions and back presses to the view, lobby or navigator. Only the
 * latest load job runs, and onDestroy cancels it and clears the page command handlers.
 */
package com.bralevo.unified.html.game

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.bralevo.game.download.LocalGameServer
import com.bralevo.game.dynamicload.ModuleResource
import com.bralevo.unified.commons.GamesLobbyInterface
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.game.GameContract
import com.bralevo.unified.commons.menu.Action
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Loads the game's url into the screen and answers what the page and the player do.
 */
class HtmlGamePresenter(
    private val model: HtmlGameContract.Model,
    private val view: HtmlGameContract.View,
    private val navigator: GameContract.Navigator,
    private val lobby: GamesLobbyInterface,
    private val scope: CoroutineScope,
    private val activity: FragmentActivity
) : HtmlGameContract.Presenter {

    private var loadJob: Job? = null
    /**
     * Set by setBlockedBackButton; while true, back presses are ignored.
     */
    private var isBackButtonBlocked = false

    override fun onViewCreated(context: Context) {
        // A downloaded game is played from its module folder through the local web server.
        if (model.isWebServerRequired()) {
            // The server serves the version folder of this game's technology and id; stopServer
            // stops it.
            LocalGameServer.start(ModuleResource.getVersionDir(context, model.getGameTechnology(), model.getGameId()))
        }
        // With one-click launch the game loads once it is installed (onGameInstalled).
        if (!lobby.isOneClickGameLaunchEnabled()) loadGame()
    }

    override fun loadGame() {
        // Cancels an earlier load, so reload and install callbacks never race and only the newest
        // url reaches the view.
        loadJob?.cancel()
        // the lobby's game mode (in-game regulation panel, timers) follows the game that loads
        lobby.setRealMode(model.isRealMode())
        loadJob = scope.launch {
            try {
                val url = model.getGameUrl()
                // An empty url, for example a game with no url of its own whose technology url
                // resolves to nothing, shows the fatal error.
                if (url.isEmpty()) view.showFatalError() else view.loadGame(url)
            } catch (e: CancellationException) {
                // Rethrown so a cancelled load ends quietly instead of falling through to the
                // generic handler and showing an error.
                throw e
            } catch (e: HtmlGameContract.NoInternetException) {
                // No connection gets its own error screen, which the general Exception branch
                // would otherwise cover.
                view.showNoInternetError()
            } catch (e: Exception) {
                Logger.e(TAG, "game url of ${model.getGameId()}", e)
                view.showFatalError()
            }
        }
    }

    override fun reload() = loadGame()

    override fun onGameInstalled() = loadGame()

    /** Real play needs a login; after it the game reloads in real mode (onLoggedIn). */
    override fun playForReal() {
        // A logged-out player is sent to login first; onLoggedIn then reloads the game.
        if (model.isLoggedIn()) navigator.onPlayForReal() else view.showLogin()
    }

    /**
     * Reloads through the view with true, after a login.
     */
    override fun onLoggedIn() = view.reloadGame(true)

    override fun onMenuItemClick(action: Action, game: LobbyGameInfo, lobbyId: String?) {
        when (action.actionType) {
            ActionType.Home -> view.closeGame()
            ActionType.Login -> view.showLogin()
            ActionType.Logout -> view.logout()
            ActionType.OpenCashier -> view.openDeposit()
            // This item opens a page only when a lobbyId is given; otherwise it does nothing.
            ActionType.OpenUrl -> lobbyId?.let { openUrl(ExternalPageParams(it)) }
            else -> Logger.d(TAG, "menu action ${action.actionType} not handled in game", model.getGameId())
        }
    }

    override fun onPause() = Unit

    override fun onResume() = Unit

    override fun onBackButtonClicked() {
        // The view is told to confirm the exit unless the player chose not to see the exit dialog
        // again.
        if (!isBackButtonBlocked) view.closeGame(!lobby.getGamePreferences().getNotShowExitDialogAgain())
    }

    override fun onWebViewError() = view.showFatalError()

    override fun onDestroy() {
        loadJob?.cancel()
        // Clears the page command handlers registered through the model's registrar on the web
        // view client.
        model.getHtcmdListenersRegistrar().clearAllHandlers()
    }

    override fun onPageTimeout() = view.showNoInternetError()

    override fun openPage(url: String, icon: String?, isDialog: Boolean) {
        scope.launch {
            // The string is first looked up as a url name. When the lobby has no url for it, the
            // string itself is opened as the url.
            lobby.openUrl(activity, ExternalPageParams(url = model.getUrl(url) ?: url))
        }
    }

    /** A link to another game switches to it; a deposit link opens the deposit page. */
    override fun shouldOverrideUrlLoading(url: String?): Boolean {
        // Game links are checked before deposit links, so a url that names another known game
        // always switches to it. The current game's own id does not count.
        model.isUrlToGame(url)?.let {
            view.switchToGame(it, emptyMap())
            return true
        }
        if (lobby.isDepositUrl(url)) {
            view.openDeposit()
            return true
        }
        return false
    }

    override fun isRedirectMode() = model.isRedirectMode()

    override fun openUrl(params: ExternalPageParams) = lobby.openUrl(activity, params)

    override fun saveWindowSessionId(sessionId: String?, windowId: String?) {
        // Nothing is saved unless both ids are present.
        if (sessionId != null && windowId != null) lobby.getGamePreferences().saveWindowSessionId(sessionId, windowId)
    }

    override fun removeWindowSessionId(id: String?) {
        id?.let(lobby.getGamePreferences()::removeWindowSessionId)
    }

    override fun onPageStarted() = Unit

    override fun isRealityCheckDisabled() = !model.isRealityCheckEnabled()

    /** UCIP games tell when they have loaded; other pages have once they finish. */
    override fun onPageFinished(url: String) {
        model.setCurrentUrl(url)
        // For UCIP games the splash stays up after the page finishes, because those games report
        // their own load.
        if (model.getIntegrationType() != GameInfo.IntegrationType.UCIP) {
            view.hideGameSplashScreen(true)
            view.onGameLoaded()
        }
    }

    override fun isBlockedBackButton() = isBackButtonBlocked

    override fun setBlockedBackButton(isBlocked: Boolean) {
        isBackButtonBlocked = isBlocked
    }

    override fun stopServer() {
        // Mirrors onViewCreated: the server is stopped only for games that needed it.
        if (model.isWebServerRequired()) LocalGameServer.stop()
    }

    override fun sendEvent(urlCode: String?) {
        // A null code sends nothing.
        urlCode?.let { lobby.analytics.sendEvent(Events.just(it)) }
    }

    private companion object {
        const val TAG = "HtmlGamePresenter"
    }
}
