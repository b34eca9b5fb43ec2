/*
 * Settings bound to JSON keys enabled, formatted_string and id, each falling back to its declared
 * default when absent.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServerTimeZoneConfig(
    @Json(name = "enabled")
    val isEnabled: Boolean = false,
    @Json(name = "formatted_string")
    val formattedString: String = "z",
    @Json(name = "id")
    val id: String = ""
)
