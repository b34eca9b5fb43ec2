/*
 * Opens a lobby game in a multiple-games screen and keeps the lobby's multiple-games manager
 * informed of the screen's lifecycle. The first onResume, or a showPendingFeature call, goes
 * through checkAndOpenGame: in real mode it first calls lobby.makeGeoComplyCheck on the IO
 * dispatcher, then openGame. openGame records the game in model.gameState, which onLoggedIn later
 * reads to decide whether to close the screen.
 */
package com.bralevo.unified.multiple

import androidx.lifecycle.LifecycleCoroutineScope
import com.bralevo.unified.commons.GamesLobbyInterface
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.model.LobbyGameInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MultipleGamesPresenter(
    private val view: MultipleGamesContract.View,
    private val model: MultipleGamesContract.Model,
    private val lobby: GamesLobbyInterface,
    val uiScope: LifecycleCoroutineScope
) : MultipleGamesContract.Presenter {
    /**
     * Set to false on the first onResume, so later resumes never reopen the game.
     */
    private var isFirstStart: Boolean = true
    private var pendingKRiseGame: LobbyGameInfo? = null

    override fun onCreate() {
        lobby.getMultipleGamesManager().onMultipleGamesActivityStarted()
        lobby.getMultipleGamesManager().setGameLaunched(true)
    }


    override fun closeSoft() {
        lobby.getMultipleGamesManager().setGameLaunched(false)
    }

    /**
     * With close true, a game is opened only if pendingKRiseGame is non-null; otherwise
     * model.gameInfo is opened again. Both use the model's current mode.
     */
    override fun showPendingFeature(close: Boolean) {
        if (close) {
            pendingKRiseGame?.let { checkAndOpenGame(it, model.isRealMode) }
        } else {
            checkAndOpenGame(model.gameInfo, model.isRealMode)
        }
    }

    private fun openGame(game: LobbyGameInfo) {
        // Calls the manager, updates gameState, records the last launch, then asks the view to
        // open the game.
        lobby.getMultipleGamesManager().onGameOpened(game.id)
        model.gameState.isOpened = true
        model.gameState.gameId = game.id
        model.gameState.externalGameId = game.externalGameId
        model.gameState.gameName = game.name
        lobby.updateLastGameLaunch(game.id)
        view.openGame(game)
    }

    override fun onResume() {
        if (isFirstStart) {
            isFirstStart = false
            checkAndOpenGame(model.gameInfo, model.isRealMode)
        }
    }

    override fun onStop() = Unit
    override fun onPause() = Unit

    override fun onGameStateChanged(isGameBusy: Boolean) {
        model.gameState.isGameBusy = isGameBusy
    }

    override fun onLaunchGameInNewScreen(params: LaunchGameParams) {
        view.launchGameInNewActivity(params)
    }

    override fun onLoggedIn() {
        model.isRealMode = true
        lobby.setRealMode(true)
        val gameIsAvailable =
            model.gameState.gameId?.let { isGameAvailable(it) } ?: false
        // Closes the screen only when a game is open and the lobby no longer returns info for it.
        // The state is cleared before the view force-closes.
        if (model.gameState.isOpened && !gameIsAvailable) {
            model.gameState.gameName?.let { view.showGameUnavailableMessage(it, true) }
            model.gameState.clear()
            view.closeForceFromView()
        } else {
            view.switchGamesToLoginState()
        }
    }

    private fun isGameAvailable(gameId: String): Boolean {
        return lobby.getLobbyGameInfo(gameId) != null
    }

   /**
    * A null game returns without launching. Any failure from the check or openGame is swallowed,
    * so the game simply stays unopened. Cancellation is rethrown, wrapped with the class name from
    * stack frame 2.
    */
   private fun checkAndOpenGame(newGame: LobbyGameInfo?, isRealMode: Boolean) {
        if (newGame == null) return
        uiScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    if (isRealMode) {
                        lobby.makeGeoComplyCheck()
                    }
                }
                openGame(newGame)
            } catch (exception: Throwable) {
                if (exception is CancellationException) {
                    throw CancellationException(
                        "Cancellation of ${Thread.currentThread().stackTrace[2].className}",
                        exception
                    )
                }
            }
        }
    }
}
