package com.bralevo.middle.model.config.promotions

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * How many promotion items show at once on one kind of device, by orientation.
 */
@JsonClass(generateAdapter = true)
data class VisibleItems(
    @Json(name = "portrait") val portrait: Float? = null,
    @Json(name = "landscape") val landscape: Float? = null,
)
