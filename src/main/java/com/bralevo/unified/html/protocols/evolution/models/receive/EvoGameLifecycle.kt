/*
 * Incoming game lifecycle event. Gson fills its fields from the JSON keys named in the
 * annotations, and executing it asks the evolution handler to show a busy state.
 */
package com.bralevo.unified.html.protocols.evolution.models.receive

import com.google.gson.annotations.SerializedName
import com.bralevo.unified.html.protocols.MessageHandler
import com.bralevo.unified.html.protocols.evolution.models.EvolutionMessage

/**
 * Only interruptAllowed is read when the message is executed; the table and game fields are kept
 * as parsed but are not used here.
 */
internal class EvoGameLifecycle(
    @SerializedName("event")
    val event: String = Type,
    @SerializedName("tableId")
    val tableId: String? = null,
    @SerializedName("virtualTableId")
    val virtualTableId: String? = null,
    @SerializedName("gameType")
    val gameType: String? = null,
    @SerializedName("gameVertical")
    val gameVertical: String? = null,
    @SerializedName("interruptAllowed")
    val interruptAllowed: Boolean = true
) : EvolutionMessage(event) {

    override fun execute(handler: MessageHandler) {
        handler.evolutionHandler.showBusy(interruptAllowed)
    }

    companion object {
        const val Type = "EVO:GAME_LIFECYCLE"
    }
}
