package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Region check type: 0 requires a known country, 1 lets an unknown country pass.
 */
@JsonClass(generateAdapter = true)
data class LocationCheckConfig(
    @Json(name = "type")
    val type: Int = 0
)
