/*
 * Outgoing message whose only field serializes under the "event" key as the stop-autoplay name.
 */
package com.bralevo.unified.html.protocols.evolution.models.transmit

import com.google.gson.annotations.SerializedName

internal data class EvoStopAutoplay(
    @SerializedName("event")
    val event: String = Type
) {
    companion object {
        const val Type = "EVO:STOP_AUTOPLAY"
    }
}
