package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The value and type of a player tag the lobby sets at an event (login, deposit, rating). */
@JsonClass(generateAdapter = true)
class PlayerTagValue(
    @Json(name = "value")
    val value: String? = null,
    @Json(name = "type")
    val type: String? = null,
)
