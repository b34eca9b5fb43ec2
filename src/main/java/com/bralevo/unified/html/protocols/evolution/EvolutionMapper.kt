/*
 * Turns a JSON string from the embedded game page into a message object that can later be executed
 * against a handler. The event name is read from the "event" field with org.json and looked up in
 * a fixed table of classes. Gson then builds an instance of that class from the whole string. Any
 * parse error, missing or unknown event, or failed cast returns null instead of throwing.
 */
package com.bralevo.unified.html.protocols.evolution

import com.google.gson.Gson
import com.bralevo.unified.html.protocols.evolution.models.EvolutionMessage
import com.bralevo.unified.html.protocols.evolution.models.receive.EvoDeposit
import com.bralevo.unified.html.protocols.evolution.models.receive.EvoGameLifecycle
import com.bralevo.unified.html.protocols.evolution.models.receive.EvoReady
import com.bralevo.unified.html.protocols.evolution.models.receive.EvoResponsibleGaming
import com.bralevo.unified.html.protocols.evolution.models.receive.EvoUnload
import org.json.JSONObject

internal object EvolutionMapper {
    private const val TYPE = "event"
    /**
     * Both APPLICATION_UNLOAD and SESSION_INVALID map to EvoUnload, so an invalid session is
     * handled exactly like an unload.
     */
    private val messageTypes = hashMapOf<String, Class<*>>(
        Type.APPLICATION_READY to EvoReady::class.java,
        Type.APPLICATION_UNLOAD to EvoUnload::class.java,
        Type.SESSION_INVALID to EvoUnload::class.java,
        Type.SHOW_DEPOSIT to EvoDeposit::class.java,
        Type.SHOW_RESPONSIBLE_GAMING to EvoResponsibleGaming::class.java,
        Type.GAME_LIFECYCLE to EvoGameLifecycle::class.java
    )

    private val gson = Gson()

    fun map(messageJson: String): EvolutionMessage? =
        try {
            val jsonObject = JSONObject(messageJson)
            val type = jsonObject.getString(TYPE)
            // An unknown event leaves the lookup null, and the resulting exception is caught
            // below, so the caller gets null.
            gson.fromJson(messageJson, messageTypes[type]) as EvolutionMessage
        } catch (ex: Exception) {
            // Malformed or unknown messages are ignored
            null
        }

    /**
     * Each key must match the received "event" value exactly, including case.
     */
    private object Type {
        const val APPLICATION_READY = "EVO:APPLICATION_READY"
        const val APPLICATION_UNLOAD = "EVO:APPLICATION_UNLOAD"
        const val SESSION_INVALID = "EVO:SESSION_INVALID"
        const val SHOW_DEPOSIT = "EVO:SHOW_DEPOSIT"
        const val SHOW_RESPONSIBLE_GAMING = "EVO:SHOW_RESPONSIBLE_GAMING"
        const val GAME_LIFECYCLE = "EVO:GAME_LIFECYCLE"
    }
}
