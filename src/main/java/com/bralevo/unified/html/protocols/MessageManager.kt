/*
 * Sends each message a game page posts to the matching protocol decoder, then runs the decoded
 * message against its own three handlers. It also passes lobby events (pause, resume, balance,
 * close) on to the game. The protocol is chosen for each message: UCIP when the game's integration
 * type says so, otherwise Scientific Games when the raw text contains SGMapper.TYPE, otherwise
 * Evolution. All outgoing traffic goes through one MessageSender, whose UCIP transmitter and send
 * function the handlers share. onGameReady must be called before a close request goes to the game,
 * and after clearListener no message is handled.
 */
package com.bralevo.unified.html.protocols

import android.webkit.ValueCallback
import com.bralevo.unified.commons.game.GameWrapper
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.html.game.BaseMessageDto
import com.bralevo.unified.html.game.HtmlMessageView
import com.bralevo.unified.html.model.GameError
import com.bralevo.unified.html.protocols.evolution.EvolutionHandler
import com.bralevo.unified.html.protocols.evolution.EvolutionMapper
import com.bralevo.unified.html.protocols.scientificgames.SGHandler
import com.bralevo.unified.html.protocols.scientificgames.SGMapper
import com.bralevo.unified.html.protocols.ucip.UCIPHandler
import com.bralevo.unified.html.protocols.ucip.UCIPMapper
import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.CompletableDeferred

/**
 * The message channel between a game page and its screen: decodes what the game posts (UCIP for
 * UCIP games, else Scientific Games or Evolution messages) and sends the lobby's state to the game.
 */
class MessageManager(
    private val view: HtmlMessageView,
    gameWrapper: GameWrapper,
    integrationType: GameInfo.IntegrationType?,
    private val gameId: String,
    evaluateJavascript: (String, ValueCallback<String>?) -> Unit
) : MessageHandler {

    val sender = MessageSender(evaluateJavascript)

    override val ucipHandler = UCIPHandler(view, gameWrapper, gameId, sender.ucipTransmitter)
    override val evolutionHandler = EvolutionHandler(view, gameWrapper, gameId, sender::send)
    override val sgHandler = SGHandler(view, gameWrapper, gameId)

    private val isUcip = integrationType == GameInfo.IntegrationType.UCIP
    private var isGameReady = false
    private var isCleared = false

    fun handleMessage(dto: BaseMessageDto) {
        // Once cleared, incoming messages are dropped before they are decoded, so no handler acts
        // on them.
        if (isCleared) return
        val message: ExecutableMessage? = when {
            isUcip -> UCIPMapper.map(dto.message)
            // Non-UCIP games are told apart by content: any raw text that contains SGMapper.TYPE
            // goes to the SG decoder, and everything else goes to the Evolution one.
            dto.message.contains(SGMapper.TYPE) -> SGMapper.map(dto.message)
            else -> EvolutionMapper.map(dto.message)
        }
        Logger.v(TAG, "received $message", gameId)
        // A decoder may return null. Then nothing runs, although the message was still logged as
        // null.
        message?.execute(this)
    }

    fun onGameReady() {
        isGameReady = true
    }

    fun onPauseGame() = pauseGame(true)

    fun onResumeGame() = pauseGame(false)

    /**
     * UCIP games get both pause and resume as a command. Other games get nothing on resume, and a
     * pause only stops Evolution autoplay, which does nothing until that game has reported ready.
     */
    fun pauseGame(pause: Boolean) {
        if (isUcip) {
            sender.ucipTransmitter.pauseCommand(pause)
        } else if (pause) {
            evolutionHandler.stopAutoplay()
        }
    }

    fun sendBalance(balance: Long) {
        // Only UCIP has a balance message; for other games the balance is dropped.
        if (isUcip) sender.ucipTransmitter.balanceUpdateNotification(balance)
    }

    /**
     * All three must hold: a UCIP game, one that reported ready, and one that agreed to the close
     * game feature.
     */
    fun isCloseRequestNeeded(): Boolean = isUcip && isGameReady && ucipHandler.isCloseRequestSupported

    /** Asks the game to close; [done] completes once it agrees, at once when it is not asked. */
    fun closeGameRequest(done: CompletableDeferred<Unit>? = null) {
        if (isCloseRequestNeeded()) ucipHandler.closeGameRequest(done) else done?.complete(Unit)
    }

    fun onGameError(gameError: GameError) {
        Logger.e(TAG, "${gameError.type}: ${gameError.description}")
        // Only the FATAL type, in any letter case, reaches the screen; other errors are only
        // logged.
        if (gameError.type.equals(FATAL_ERROR, ignoreCase = true)) view.showFatalError()
    }

    /** Messages that arrive after this are ignored. */
    fun clearListener() {
        isCleared = true
    }

    private companion object {
        const val TAG = "MessageManager"
        const val FATAL_ERROR = "FATAL"
    }
}
