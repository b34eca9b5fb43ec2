/*
 * Declares the UCIP messages a game sends. Each subclass turns one decoded message into one call
 * on the UCIP handler of the MessageHandler it runs against. Missing text fields reach the handler
 * as empty values. Messages whose key field (page, gameId, action or suite) is missing do nothing.
 * Messages the lobby only receives extend DefaultMessage.
 */
package com.bralevo.unified.html.protocols.ucip.model.receive

import com.google.gson.annotations.SerializedName
import com.bralevo.unified.html.protocols.ExecutableMessage
import com.bralevo.unified.html.protocols.MessageHandler

/**
 * A UCIP message sent by the game (g2w), named by its "_type"; Gson fills the fields the message carries.
 */
abstract class UCIPMessage : ExecutableMessage() {
    @SerializedName("_type")
    val type: String? = null

    /**
     * Prints only the type, and this is what MessageManager logs for each received message.
     */
    override fun toString(): String = "Message[\"_type\":$type]"
}

class InitializationRequest(
    val version: String? = null,
    val features: List<String>? = null
) : UCIPMessage() {
    /**
     * A missing version or feature list reaches the handler as empty.
     */
    override fun execute(handler: MessageHandler) =
        handler.ucipHandler.initializationRequest(version.orEmpty(), features.orEmpty())
}

class CloseGameFrameCommand : UCIPMessage() {
    override fun execute(handler: MessageHandler) = handler.ucipHandler.closeGameFrame()
}

class CloseGameResponse : UCIPMessage() {
    override fun execute(handler: MessageHandler) = handler.ucipHandler.closeGameResponse()
}

class SoundUpdateNotificationReceive(val volume: Int = 100, val enabled: Boolean = true) : UCIPMessage() {
    /**
     * Sound counts as on only when volume is above zero and enabled is true. For example, volume 0
     * with enabled true turns the lobby's sound off. Missing fields default to 100 and true.
     */
    override fun execute(handler: MessageHandler) = handler.ucipHandler.soundUpdate(volume > 0 && enabled)
}

class OpenPageCommand(
    val page: String? = null,
    val params: String? = null,
    val external: Boolean = false
) : UCIPMessage() {
    override fun execute(handler: MessageHandler) {
        // Without a page nothing opens; params pass through as they are, possibly null.
        page?.let { handler.ucipHandler.openPage(it, params, external) }
    }
}

class SwitchGameCommand(val gameId: String? = null, val params: Map<String, String>? = null) : UCIPMessage() {
    override fun execute(handler: MessageHandler) {
        // Without a gameId nothing happens; missing params become an empty map.
        gameId?.let { handler.ucipHandler.switchGame(it, params.orEmpty()) }
    }
}

class PlayForRealCommand : UCIPMessage() {
    override fun execute(handler: MessageHandler) = handler.ucipHandler.playForReal()
}

class LoadingStartNotification : UCIPMessage() {
    override fun execute(handler: MessageHandler) = handler.ucipHandler.loadingStart()
}

/**
 * A missing progress reads as 0.
 */
class LoadingProgressNotification(val progress: Int = 0) : UCIPMessage() {
    override fun execute(handler: MessageHandler) = handler.ucipHandler.loadingProgress(progress)
}

class LoadingEndNotification : UCIPMessage() {
    override fun execute(handler: MessageHandler) = handler.ucipHandler.loadingEnd()
}

class GameReadyNotification : UCIPMessage() {
    override fun execute(handler: MessageHandler) = handler.ucipHandler.gameReady()
}

class UiStateNotification(val busy: Boolean = false) : UCIPMessage() {
    /**
     * The UI state is one of the three states the handler combines into the screen's busy flag.
     */
    override fun execute(handler: MessageHandler) = handler.ucipHandler.busyState { notifyUiState(busy) }
}

class ErrorNotification(val errorType: String? = null, val description: String? = null) : UCIPMessage() {
    override fun execute(handler: MessageHandler) =
        handler.ucipHandler.error(errorType.orEmpty(), description.orEmpty())
}

/** Round start and end both decode here; the "_type" tells which. */
class GameRoundNotification : UCIPMessage() {
    /**
     * Only a type ending in StartNotification marks a round as running; any other type, or none at
     * all, ends it.
     */
    override fun execute(handler: MessageHandler) =
        handler.ucipHandler.busyState { notifyRoundState(type?.endsWith("StartNotification") == true) }
}

class AutoPlayStartNotification : UCIPMessage() {
    override fun execute(handler: MessageHandler) = handler.ucipHandler.autoplay(true)
}

class AutoPlayEndNotification : UCIPMessage() {
    override fun execute(handler: MessageHandler) = handler.ucipHandler.autoplay(false)
}

class CustomActionCommand(val action: String? = null, val params: String? = null) : UCIPMessage() {
    override fun execute(handler: MessageHandler) {
        // A custom action opens as an internal page named by the action.
        action?.let { handler.ucipHandler.openPage(it, params, false) }
    }
}

class OpenGameSuiteCommand(val suite: String? = null, val page: String? = null) : UCIPMessage() {
    override fun execute(handler: MessageHandler) {
        // A missing page becomes empty, while a missing suite does nothing.
        suite?.let { handler.ucipHandler.openSuite(it, page.orEmpty()) }
    }
}

class ShowDiscoveryDialogCommand : UCIPMessage() {
    override fun execute(handler: MessageHandler) = handler.ucipHandler.showDiscoveryDialog()
}

/** Messages the lobby takes note of and needs not act on. */
open class DefaultMessage : UCIPMessage() {
    override fun execute(handler: MessageHandler) = Unit
}

class GameChangeNotification : DefaultMessage()

class BetUpdateNotification : DefaultMessage()

/**
 * The lobby's own balance goes the other way, through the transmitter's balance update.
 */
class BalanceUpdateNotification : DefaultMessage()

class PauseNotification : DefaultMessage()
