/*
 * Incoming "reload" message; Gson fills type from "gcmevent", and execute calls sgHandler.reload()
 * on the given handler.
 */
package com.bralevo.unified.html.protocols.scientificgames.model.receive

import com.google.gson.annotations.SerializedName
import com.bralevo.unified.html.protocols.MessageHandler

class Reload(
    @SerializedName("gcmevent")
    override val type: String,
    @SerializedName("url")
    val url: String?
) : SGMessage() {

    override fun execute(handler: MessageHandler) {
        handler.sgHandler.reload()
    }

}
