package com.bralevo.unified.html.protocols.evolution

import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.commons.game.GameWrapper
import com.bralevo.unified.html.game.HtmlMessageView
import com.bralevo.unified.html.protocols.evolution.models.transmit.EvoStopAutoplay
import com.bralevo.unified.html.protocols.evolution.models.transmit.EvoSubscribe

/**
 * Acts on the messages of an Evolution live game: on ready it subscribes to the game's round
 * events, and a round that may not be interrupted keeps the game busy.
 */
class EvolutionHandler(
    private val view: HtmlMessageView,
    private val gameWrapper: GameWrapper,
    private val gameId: String,
    private val send: (Any) -> Unit
) {
    private var isSubscribed = false

    fun applicationReady() {
        send(EvoSubscribe())
        isSubscribed = true
        view.onGameLoaded()
        view.onGameReady()
    }

    fun showBusy(interruptAllowed: Boolean) {
        gameWrapper.busyManager.forGame(gameId).notifyRoundState(!interruptAllowed)
        view.isGameBusy().set(!interruptAllowed)
    }

    fun showDeposit() = view.openDeposit()

    fun showResponsibleGaming() = view.openPage(UrlType.KRISE.id, null, false)

    fun close() = view.forceCloseGame()

    /** Only a game that said it is ready is an Evolution game to tell. */
    fun stopAutoplay() {
        if (isSubscribed) send(EvoStopAutoplay())
    }
}
