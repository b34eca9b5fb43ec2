package com.bralevo.middle.model.config.filters

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A named list of games that a filter selects.
 */
@JsonClass(generateAdapter = true)
data class FilterData(
    @Json(name = "id") val filterId: String = "",
    @Json(name = "game_ids") val gameIds: List<String> = emptyList(),
)
