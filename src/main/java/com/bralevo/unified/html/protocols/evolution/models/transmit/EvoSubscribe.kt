/*
 * Outgoing command that subscribes to game lifecycle events, the same event that EvoGameLifecycle
 * decodes on receipt.
 */
package com.bralevo.unified.html.protocols.evolution.models.transmit

import com.google.gson.annotations.SerializedName

internal data class EvoSubscribe(
    @SerializedName("command")
    val command: String = "EVO:EVENT_SUBSCRIBE",
    @SerializedName("event")
    val event: String = "EVO:GAME_LIFECYCLE"
)
