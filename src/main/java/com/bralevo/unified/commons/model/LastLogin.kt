package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * How the last login date comes from the server (format and time zone) and how the header shows it.
 */
@JsonClass(generateAdapter = true)
data class LastLogin(
    @Json(name = "header_time_format")
    val headerTimeFormat: String = "dd/MM/yyyy HH:mm",
    @Json(name = "response_time_format")
    val responseTimeFormat: String = "yyyy-MM-dd HH:mm:ss",
    @Json(name = "response_time_zone")
    val responseTimeZone: String = "UTC"
)
