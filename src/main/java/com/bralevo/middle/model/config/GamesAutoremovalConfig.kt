package com.bralevo.middle.model.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * How many days an unplayed downloaded game is kept by default.
 */
@JsonClass(generateAdapter = true)
class GamesAutoremovalConfig(
    @Json(name = "default_value") val defaultValue: Int = 0,
)
