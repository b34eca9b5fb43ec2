/*
 * Incoming message for a "gameAnimationStart" event; execute passes it on, with no arguments, to
 * the handler's sgHandler.gameAnimationStart().
 */
package com.bralevo.unified.html.protocols.scientificgames.model.receive

import com.google.gson.annotations.SerializedName
import com.bralevo.unified.html.protocols.MessageHandler

class GameAnimationStart(
    @SerializedName("gcmevent")
    override val type: String
) : SGMessage() {

    override fun execute(handler: MessageHandler) {
        handler.sgHandler.gameAnimationStart()
    }

}
