/*
 * Turns decoded UCIP messages into calls on the game screen, the lobby and the game's busy
 * manager, and answers the game through the shared transmitter. The features agreed at
 * initialization are stored, and they decide whether a close request can be sent. A pending close
 * request is kept until the game's response arrives. Busy changes first go to this game's busy
 * manager, and then the screen's busy flag is worked out again from all of its states.
 */
package com.bralevo.unified.html.protocols.ucip

import com.bralevo.unified.commons.busy.BusyManager
import com.bralevo.unified.commons.game.GameWrapper
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.html.game.HtmlMessageView
import com.bralevo.unified.html.model.GameError
import kotlinx.coroutines.CompletableDeferred

/**
 * Acts on the UCIP messages of one game: answers its initialization with the features both sides
 * support, and passes the rest on to the game screen and the game's busy state.
 */
class UCIPHandler(
    private val view: HtmlMessageView,
    private val gameWrapper: GameWrapper,
    private val gameId: String,
    private val transmitter: UCIPTransmitter
) {
    /**
     * Empty until the game's initialization request is handled, so before that no close request
     * counts as supported.
     */
    private var features: Set<String> = emptySet()
    private var closeRequest: CompletableDeferred<Unit>? = null

    /** The game answers a close request only when it agreed to the close game feature. */
    val isCloseRequestSupported: Boolean
        get() = CLOSE_GAME_FEATURE in features

    fun initializationRequest(version: String, gameFeatures: List<String>) {
        val lobby = gameWrapper.lobby
        // The game's features are filtered against the lobby's UCIP integration features, which
        // may be null. The filtered set, not the game's own list, is stored and sent back.
        features = UCIPHelper.filterSupportedFeatures(
            gameFeatures.toSet(),
            lobby.getGameIntegrationInterface(GameInfo.IntegrationType.UCIP)?.features
        )
        transmitter.initializationResponse(features)
        view.onInitializationRequest(version, gameFeatures)
        // Sent only after the initialization response. Muting reports volume 100 with sound
        // disabled, not volume 0.
        if (view.muteOnInitialization) {
            transmitter.soundUpdateNotification(100, false)
        }
    }

    /** [done] completes on the game's answer; without it the answer closes the game. */
    fun closeGameRequest(done: CompletableDeferred<Unit>?) {
        // Stored before sending, so the response finds the request however soon it arrives.
        closeRequest = done
        transmitter.closeGameRequest()
    }

    fun closeGameResponse() {
        val request = closeRequest
        closeRequest = null
        // The field is cleared before completing, so a later response with no request pending
        // force-closes the game.
        if (request != null) request.complete(Unit) else view.forceCloseGame()
    }

    fun closeGameFrame() = view.onCloseGameCommand()

    fun soundUpdate(enabled: Boolean) = gameWrapper.lobby.setSoundEnabled(enabled)

    fun openPage(page: String, params: String?, external: Boolean) = view.openPage(page, params, external)

    fun switchGame(gameId: String, params: Map<String, String>) = view.switchToGame(gameId, params)

    fun playForReal() = view.playForReal()

    fun loadingStart() = view.showGameSplashScreen()

    fun loadingProgress(progress: Int) = view.setLoadingViewProgress(progress)

    fun loadingEnd() {
        view.hideGameSplashScreen(true)
        view.onGameLoaded()
    }

    fun gameReady() {
        view.onGameReady()
        view.onShowMenuButton()
    }

    fun busyState(change: BusyManager.GameBusyManager.() -> Unit) {
        val busyManager = gameWrapper.busyManager.forGame(gameId)
        busyManager.change()
        val state = busyManager.busyFlow.value
        // The flag is true while any one of the UI, round or autoplay states is busy. For example,
        // a round that ends during autoplay leaves the game busy.
        view.isGameBusy().set(state.isUi || state.isGameRound || state.isAutoplay)
    }

    fun autoplay(started: Boolean) {
        // The wrapper learns the autoplay state before the busy state is updated.
        gameWrapper.setAutoPlay(started)
        busyState { notifyAutoplayState(started) }
    }

    fun error(type: String, description: String) = view.onErrorReceived(GameError(type, description))

    fun openSuite(suite: String, page: String) = gameWrapper.showSuitePage(suite, page)

    fun showDiscoveryDialog() = view.showDiscoveryDialogCommand()

    companion object {
        const val CLOSE_GAME_FEATURE = "ucip.closegame"
    }
}
