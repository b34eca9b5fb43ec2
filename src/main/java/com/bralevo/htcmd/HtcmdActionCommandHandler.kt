/*
 * Handles the "command" action by parsing its "message" parameter as JSON into an HtcmdMessage.
 * The parsed message goes to the executor given to the constructor.
 */
package com.bralevo.htcmd

import com.google.gson.Gson
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.commons.webkit.HtcmdMessage

class HtcmdActionCommandHandler(private val execute: (HtcmdMessage) -> Unit)
    : HtcmdCommandEventHandler("command") {

    override fun onCommand(htcmd: Htcmd) {
        val messageJson = htcmd["message"]
        // A new Gson instance is created for each command.
        val message = Gson().fromJson(messageJson, HtcmdMessage::class.java)
        execute(message)
    }
}
