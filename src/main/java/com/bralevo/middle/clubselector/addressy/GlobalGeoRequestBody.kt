package com.bralevo.middle.clubselector.addressy

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Geocodes each of [text] within the country [origin].
 */
@JsonClass(generateAdapter = true)
data class GlobalGeoRequestBody(
    @Json(name = "Key") val token: String,
    @Json(name = "Text") val text: List<String>,
    @Json(name = "Origin") val origin: String,
)
