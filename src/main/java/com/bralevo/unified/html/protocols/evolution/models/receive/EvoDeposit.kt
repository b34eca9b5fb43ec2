/*
 * Incoming message with no payload. Executing it asks the evolution handler to show the deposit
 * screen, and its event name is fixed by the constructor.
 */
package com.bralevo.unified.html.protocols.evolution.models.receive

import com.bralevo.unified.html.protocols.MessageHandler
import com.bralevo.unified.html.protocols.evolution.models.EvolutionMessage

internal class EvoDeposit : EvolutionMessage(Type) {

    override fun execute(handler: MessageHandler) {
        handler.evolutionHandler.showDeposit()
    }

    companion object {
        const val Type = "EVO:SHOW_DEPOSIT"
    }
}
