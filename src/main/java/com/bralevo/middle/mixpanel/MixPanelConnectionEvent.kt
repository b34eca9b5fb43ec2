package com.bralevo.middle.mixpanel

import com.squareup.moshi.JsonClass

/**
 * A MixPanel event about one connection to a back-end service: its name and what happened.
 */
@JsonClass(generateAdapter = true)
data class MixPanelConnectionEvent(
    val name: String?,
    val details: MixPanelConnectionDetails,
)
