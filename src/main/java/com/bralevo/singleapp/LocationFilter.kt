/*
 * Holds blocked and allowed location lists read from JSON, each empty by default.
 */
package com.bralevo.singleapp

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationFilter(
    @Json(name = "black_list") val blackList: Locations = Locations(),
    @Json(name = "white_list") val whiteList: Locations = Locations(),
)
