package com.bralevo.middle.model.config.lobby.style

import com.squareup.moshi.JsonClass

/**
 * One stop of a gradient: its colour and its position from 0 to 1.
 */
@JsonClass(generateAdapter = true)
class GradientItemStyle {
    var color: String? = null
    var location: Float? = null
}
