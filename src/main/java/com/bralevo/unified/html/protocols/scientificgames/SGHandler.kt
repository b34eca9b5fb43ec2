package com.bralevo.unified.html.protocols.scientificgames

import com.bralevo.unified.commons.game.GameWrapper
import com.bralevo.unified.html.game.HtmlMessageView

/**
 * Acts on the messages of a Scientific Games game: an animation runs as a game round, which the
 * reveal or the animation's end closes.
 */
class SGHandler(
    private val view: HtmlMessageView,
    private val gameWrapper: GameWrapper,
    private val gameId: String
) {

    private fun roundState(busy: Boolean) {
        gameWrapper.busyManager.forGame(gameId).notifyRoundState(busy)
        view.isGameBusy().set(busy)
    }

    fun gameAnimationStart() = roundState(true)

    fun gameAnimationComplete() = roundState(false)

    fun gameRevealed() = roundState(false)

    fun redirect(url: String?) {
        url?.let(view::redirect)
    }

    fun reload() = view.onReload()
}
