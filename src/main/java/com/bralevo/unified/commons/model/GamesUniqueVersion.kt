package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A game version that applies to the listed games only. */
@JsonClass(generateAdapter = true)
class GamesUniqueVersion(
    @Json(name = "version")
    val version: String,
    @Json(name = "game_codes")
    val gameCodes: Array<String>,
)
