/*
 * Incoming message that tells the evolution handler to close. The mapper builds it for both the
 * unload event and the session-invalid event.
 */
package com.bralevo.unified.html.protocols.evolution.models.receive

import com.bralevo.unified.html.protocols.MessageHandler
import com.bralevo.unified.html.protocols.evolution.models.EvolutionMessage

internal class EvoUnload : EvolutionMessage(Type) {

    override fun execute(handler: MessageHandler) {
        handler.evolutionHandler.close()
    }

    companion object {
        const val Type = "EVO:APPLICATION_UNLOAD"
    }
}
