package com.bralevo.unified.html.protocols

import android.webkit.ValueCallback
import com.google.gson.Gson
import com.bralevo.unified.html.protocols.ucip.UCIPTransmitter

/**
 * Posts messages to the game page as JSON, the way the game posts its own (window.postMessage).
 */
class MessageSender(private val evaluateJavascript: (String, ValueCallback<String>?) -> Unit) {

    val ucipTransmitter = UCIPTransmitter(::send)

    fun send(message: Any) {
        evaluateJavascript("window.postMessage(${gson.toJson(message)}, '*');", null)
    }

    private companion object {
        val gson = Gson()
    }
}
