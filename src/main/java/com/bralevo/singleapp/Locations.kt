/*
 * Holds country and state string lists, each empty unless given in JSON.
 */
package com.bralevo.singleapp

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Locations(
    @Json(name = "country") val country: List<String> = listOf(),
    @Json(name = "states") val state: List<String> = listOf(),
)
