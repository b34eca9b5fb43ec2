/*
 * One game entry from the list response: its id and a numeric confidence.
 */
package com.bralevo.middle.vaix

import com.squareup.moshi.Json

data class DynamicGameResponse(
    @Json(name = "confidence")
    val confidence: Double,
    @Json(name = "game_id")
    val game_id: String
)
